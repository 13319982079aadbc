package app.connect.manager.floating;

import app.connect.manager.util.AppUtils;

/**
 * Reports the second setting as command 4103: a 4-byte big-endian 1 or 0, so disabled sends 00 00
 * 00 00.
 */
public final class ReportDeviceListTask implements Runnable {
    public final FloatingWindowController owner;

    public ReportDeviceListTask(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatingWindowController ctrl = this.owner;
        byte[] payload = new byte[4];
        if (ctrl.settings.isSecondEnabled()) {
            AppUtils.writeBigEndianInt(1, payload, 0);
        } else {
            AppUtils.writeBigEndianInt(0, payload, 0);
        }
        ctrl.sender.send(4103, payload, 0, payload.length);
    }
}
