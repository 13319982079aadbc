/*
 * Redraws the device dialog of the NSD callback's activity, then refreshes its device info if the
 * given device matches the current TCP device.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

import java.util.Objects;

public final class CheckDeviceTask implements Runnable {
    public final MainActivity.NsdCallback owner;
    public final DeviceItem device;

    public CheckDeviceTask(MainActivity.NsdCallback owner, DeviceItem device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        MainActivity.refreshDeviceDialog(owner.activity);
        //判斷正確device
        DeviceItem currentDevice = owner.activity.tcpManager.device;
        if (currentDevice != null) {
            // Objects.equals lets two null addresses count as a match without throwing.
            if (Objects.equals(device.address, currentDevice.address)) {
                MainActivity.updateDeviceInfo(owner.activity);
            }
        }
    }
}
