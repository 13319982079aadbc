/*
 * Applies a new name, reported through the search listener, to the current TCP device. The device
 * dialog is always redrawn first, and device info is refreshed only after a rename.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public final class UpdateDeviceStateTask implements Runnable {
    public final MainActivity.SearchListener owner;
    public final String address;
    public final String newName;

    public UpdateDeviceStateTask(MainActivity.SearchListener owner, String address, String newName) {
        this.owner = owner;
        this.address = address;
        this.newName = newName;
    }

    @Override
    public final void run() {
        MainActivity.refreshDeviceDialog(owner.activity);
        //判斷正確device
        DeviceItem device = owner.activity.tcpManager.device;
        // Renames only the current device at the given address, and redraws only when
        // the name really changed.
        if (device != null && device.address.equals(address) && !device.name.equals(newName)) {
            // This changes the DeviceItem in place, so every holder of this same object sees the
            // new name.
            device.name = newName;
            MainActivity.updateDeviceInfo(owner.activity);
        }

    }
}
