/*
 * Holds a reference to the main activity for use as the device selection dialog's listener.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.dialog.SelectDeviceDialog;

public final class DeviceSelectListener implements SelectDeviceDialog.SelectListener {
    public final MainActivity activity;

    public DeviceSelectListener(MainActivity activity) {
        this.activity = activity;
    }
}
