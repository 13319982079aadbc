/*
 * Runnable that reads the mirror-split setting from its controller when it runs, not when it is
 * built, and sends that value once through the controller's tcpManager as one 4-byte message
 * starting at offset 0.
 */
package app.connect.manager.floating;

import lib.share.core.common.CommonUtils;

/**
 * Reports the first switch (mirrorSplit) as command 4103: a 4-byte big-endian 1 or 0, so disabled
 * sends 00 00 00 00.
 */
public final class ReportMirrorSplitTask implements Runnable {
    public final FloatingWindowController owner;

    public ReportMirrorSplitTask(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatingWindowController ctrl = this.owner;
        byte[] payload = new byte[4];
        if (ctrl.settings.isMirrorSplit()) {
            CommonUtils.writeBigEndianInt(1, payload, 0);
        } else {
            CommonUtils.writeBigEndianInt(0, payload, 0);
        }
        ctrl.tcpManager.sendData(4103, payload, 0, payload.length);
    }
}
