/*
 * Closes the main activity's current TCP connection through its module and handle. It then asks
 * the activity to connect to the given device, in that order.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.core.lib.socket.TcpManager;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public final class DisconnectTask implements Runnable {
    public final MainActivity activity;
    /**
     * Device passed to connectDevice after the old handle is disconnected.
     */
    public final DeviceItem device;

    @Override
    public final void run() {
        TcpManager tcpManager = activity.tcpManager;
        // Drop the current connection before connecting to the given device
        tcpManager.module.disconnect(tcpManager.handle);
        activity.connectDevice(device);
    }

    public DisconnectTask(MainActivity activity, DeviceItem device) {
        this.activity = activity;
        this.device = device;
    }
}
