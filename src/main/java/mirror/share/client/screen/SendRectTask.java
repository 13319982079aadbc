package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

import java.util.Objects;

import mirror.share.client.util.ByteUtils;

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
        ByteUtils.writeBigEndianInt(this.left, payload, 0);
        ByteUtils.writeBigEndianInt(this.top, payload, 4);
        ByteUtils.writeBigEndianInt(this.right, payload, 8);
        ByteUtils.writeBigEndianInt(this.bottom, payload, 12);
        // The opcode comes from the caller, so the same layout can go out under any opcode.
        this.activity.connection.send(this.opcode, payload, 0, payload.length);
    }
}
