/*
 * Runnable that encodes one int into a four-byte buffer with the big-endian writer and sends it as
 * message code 16385 through the activity's TCP manager.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

import java.util.Objects;

import lib.share.core.common.CommonUtils;

public final class SendIntRunnable implements Runnable {
    public final TvScreenActivity activity;
    public final int value;

    @Override
    public final void run() {
        Objects.requireNonNull(activity);
        byte[] payload = new byte[4];
        CommonUtils.writeBigEndianInt(value, payload, 0);
        activity.tcpManager.sendData(16385, payload, 0, 4);
    }

    public SendIntRunnable(TvScreenActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }
}
