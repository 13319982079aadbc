package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

/**
 * Runnable whose sole effect is refreshing the device dialog of the wrapped activity.
 */
public final class RefreshDeviceDialogTask implements Runnable {
    public final MainActivity.NsdCallback outer;

    @Override
    public final void run() {
        MainActivity.refreshDeviceDialog(outer.activity);
    }

    public RefreshDeviceDialogTask(MainActivity.NsdCallback outer) {
        this.outer = outer;
    }
}
