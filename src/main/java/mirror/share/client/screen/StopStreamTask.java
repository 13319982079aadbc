/*
 * Runnable that, when run, sends message 9 with an empty payload through the activity's TCP
 * manager; it keeps no state besides that activity.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

public final class StopStreamTask implements Runnable {
    public final TvScreenActivity activity;

    public StopStreamTask(TvScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Same empty-payload form as StartStreamTask, but under opcode 9.
        activity.tcpManager.sendData(9, null, 0, 0);
    }
}
