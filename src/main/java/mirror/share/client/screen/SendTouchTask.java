package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

import java.util.Objects;

import lib.share.core.common.CommonUtils;

public final class SendRectTask implements Runnable {
    public final TvScreenActivity activity;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int opcode;

    public SendRectTask(TvScreenActivity activity, int left, int top, int right, int bottom, int opcode) {
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.opcode = opcode;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.activity);
        // Sixteen bytes hold four 4-byte ints in the order left, top, right, bottom, at offsets 0,
        // 4, 8 and 12.
        byte[] payload = new byte[16];
        CommonUtils.writeBigEndianInt(this.left, payload, 0);
        CommonUtils.writeBigEndianInt(this.top, payload, 4);
        CommonUtils.writeBigEndianInt(this.right, payload, 8);
        CommonUtils.writeBigEndianInt(this.bottom, payload, 12);
        // The opcode comes from the caller, so the same layout can go out under any opcode.
        this.activity.tcpManager.sendData(this.opcode, payload, 0, payload.length);
    }
}
