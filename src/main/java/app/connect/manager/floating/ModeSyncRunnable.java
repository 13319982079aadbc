/*
 * Sends the current mirror loop setting through the shared TcpManager each time it runs. It reads
 * the stored setting, not the switch, so it sends whatever AppSettings holds at that moment.
 */
package app.connect.manager.floating;

import lib.share.core.common.CommonUtils;

public final class ModeSyncRunnable implements Runnable {
    public final FloatingWindowController controller;

    public ModeSyncRunnable(FloatingWindowController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FloatingWindowController controller = this.controller;
        // Sends the second switch state as a 4-byte flag (1 or 0) with command 4104.
        byte[] payload = new byte[4];
        if (controller.settings.isMirrorLoop()) {
            CommonUtils.writeBigEndianInt(1, payload, 0);
        } else {
            CommonUtils.writeBigEndianInt(0, payload, 0);
        }
        // Offset 0 and length 4 send the whole payload.
        controller.tcpManager.sendData(4104, payload, 0, 4);
    }
}
