/*
 * Reads the setting when the task runs, not when it is constructed, so it reports whatever value
 * is stored at execution time. The payload always has exactly four bytes.
 */
package app.connect.manager.floating;

import lib.share.core.common.CommonUtils;

/**
 * Reports the checkbox (mirrorSplitType) as command 4105: a 4-byte big-endian 1 or 0, so enabled
 * sends 00 00 00 01.
 */
public final class ReportStatusTask implements Runnable {

    public final FloatingWindowController owner;

    public ReportStatusTask(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatingWindowController ctrl = this.owner;
        byte[] payload = new byte[4];
        if (ctrl.settings.isMirrorSplitType()) {
            CommonUtils.writeBigEndianInt(1, payload, 0);
        } else {
            CommonUtils.writeBigEndianInt(0, payload, 0);
        }
        ctrl.tcpManager.sendData(4105, payload, 0, payload.length);

    }
}
