/*
 * Runs the same steps as the NSD variant for the search listener: it redraws the device dialog,
 * then refreshes device info when the given device's address equals the current TCP device's
 * address.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

import java.util.Objects;

public final class CheckSearchedDeviceTask implements Runnable {
    public final MainActivity.SearchListener owner;
    public final DeviceItem device;

    public CheckSearchedDeviceTask(MainActivity.SearchListener owner, DeviceItem device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        MainActivity.refreshDeviceDialog(owner.activity);
        //判斷正確device
        DeviceItem currentDevice = owner.activity.tcpManager.device;
        // With no current device there is nothing to match, so only the dialog redraw happens.
        if (currentDevice != null) {
            if (Objects.equals(device.address, currentDevice.address)) {
                MainActivity.updateDeviceInfo(owner.activity);
            }
        }
    }
}
