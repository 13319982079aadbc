/*
 * Runnable that sends message code 28673 with no payload (null buffer, offset 0, length 0) through
 * the activity's TCP manager.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

public final class ClearAnnotationTask implements Runnable {
    public final TvScreenActivity activity;

    @Override
    public final void run() {
        activity.tcpManager.sendData(28673, null, 0, 0);
    }

    public ClearAnnotationTask(TvScreenActivity activity) {
        this.activity = activity;
    }
}
