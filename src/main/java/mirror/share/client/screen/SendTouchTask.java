/*
 * Runnable that packs one pointer's x, y, index and id into a 16-byte payload and sends it through
 * the activity's tcpManager with the opcode the caller chose.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

import java.util.Objects;

import lib.share.core.common.CommonUtils;

public final class SendTouchTask implements Runnable {
    public final TvScreenActivity activity;
    public final int x;
    public final int y;
    public final int pointerIndex;
    public final int pointerId;
    public final int opcode;

    public SendTouchTask(TvScreenActivity activity, int x, int y, int pointerIndex, int pointerId, int opcode) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.pointerIndex = pointerIndex;
        this.pointerId = pointerId;
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        // Checked before the payload is built, so a null activity throws here rather than at
        // tcpManager.
        Objects.requireNonNull(this.activity);
        // Sixteen bytes hold four 4-byte ints in the order x, y, pointerIndex, pointerId, at offsets 0,
        // 4, 8 and 12.
        byte[] payload = new byte[16];
        // Each value fills four bytes from its offset. The receiver reads fields by position, so
        // changing an offset or the order would shift every field after it.
        CommonUtils.writeBigEndianInt(this.x, payload, 0);
        CommonUtils.writeBigEndianInt(this.y, payload, 4);
        CommonUtils.writeBigEndianInt(this.pointerIndex, payload, 8);
        CommonUtils.writeBigEndianInt(this.pointerId, payload, 12);
        this.activity.tcpManager.sendData(this.opcode, payload, 0, payload.length);
    }
}
