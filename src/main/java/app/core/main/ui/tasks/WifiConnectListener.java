/*
 * Holds a reference to the main activity for use as the Wi-Fi auto-connect manager's connect
 * callback.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.utils.WifiAutoConnectManager;

public final class WifiConnectListener implements WifiAutoConnectManager.ConnectCallback {
    public final MainActivity activity;

    public WifiConnectListener(MainActivity activity) {
        this.activity = activity;
    }
}
