package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

import java.util.Objects;

import lib.share.core.common.CommonUtils;

public final class SendCoordinatesTask implements Runnable {
    public final TvScreenActivity activity;
    public final int firstValue;
    public final int secondValue;

    public SendCoordinatesTask(TvScreenActivity activity, int firstValue, int secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.activity);
        // Each value takes four bytes: firstValue at offset 0 and secondValue at offset 4, filling
        // all 8 bytes.
        byte[] payload = new byte[8];
        CommonUtils.writeBigEndianInt(this.firstValue, payload, 0);
        CommonUtils.writeBigEndianInt(this.secondValue, payload, 4);
        this.activity.tcpManager.sendData(16391, payload, 0, payload.length);
    }
}
