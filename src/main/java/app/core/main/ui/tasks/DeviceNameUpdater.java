package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

/**
 * Refreshes the device dialog, then applies a reported name to the current device.
 */
public final class DeviceNameUpdater implements Runnable {
    public final MainActivity.NsdCallback outer;
    public final String address;
    public final String newName;

    @Override
    public final void run() {
        // The dialog list is refreshed whether or not the rename applies.
        MainActivity.refreshDeviceDialog(outer.activity);
        DeviceItem device = outer.activity.tcpManager.device;
        // Only the current device is renamed, and only when its name really changed
        if (device != null && device.address.equals(address)
                && !device.name.equals(newName)) {
            device.name = newName;
            // Refresh runs only after a real change, so a repeated name redraws nothing.
            MainActivity.updateDeviceInfo(outer.activity);
        }
    }

    public DeviceNameUpdater(MainActivity.NsdCallback outer, String address, String newName) {
        this.outer = outer;
        this.address = address;
        this.newName = newName;
    }
}
