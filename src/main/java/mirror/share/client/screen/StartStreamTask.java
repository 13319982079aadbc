/*
 * Runnable that sends opcode 8 with no payload, passing null with offset 0 and length 0, through
 * the activity's tcpManager.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

public final class StartStreamTask implements Runnable {
    public final TvScreenActivity activity;

    public StartStreamTask(TvScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tcpManager.sendData(8, null, 0, 0);
    }
}
