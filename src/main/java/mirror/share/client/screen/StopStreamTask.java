package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

public final class SendControlTask implements Runnable {
    public final TvScreenActivity activity;

    public SendControlTask(TvScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Same empty-payload form as SendCommandTask, but under opcode 9.
        activity.tcpManager.sendData(9, null, 0, 0);
    }
}
