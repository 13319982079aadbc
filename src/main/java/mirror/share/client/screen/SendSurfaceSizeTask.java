/*
 * Packs a width and a height into an eight-byte big-endian payload and, when run, sends it through
 * the activity's TCP manager under message 16391.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

import java.util.Objects;

import lib.share.core.common.CommonUtils;

public final class SendSurfaceSizeTask implements Runnable {
    public final TvScreenActivity activity;
    public final int width;
    public final int height;

    public SendSurfaceSizeTask(TvScreenActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Throws NullPointerException before any buffer is built when the task was created without
        // an activity.
        Objects.requireNonNull(this.activity);
        // Each value takes four bytes: width at offset 0 and height at offset 4, filling
        // all 8 bytes.
        byte[] payload = new byte[8];
        CommonUtils.writeBigEndianInt(this.width, payload, 0);
        CommonUtils.writeBigEndianInt(this.height, payload, 4);
        this.activity.tcpManager.sendData(16391, payload, 0, payload.length);
    }
}
