/*
 * Makes the progress layout flProgress of the screenshot activity visible. It reaches the activity
 * through the wrapped message processor.
 */
package app.core.main.ui.tasks;

import android.view.View;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity.ScreenshotMessageProcessor;

public final class ShowProgressTask implements Runnable {
    public final ScreenshotMessageProcessor outer;
    @Override
    public final void run() {
        outer.activity.flProgress.setVisibility(View.VISIBLE);
    }

    public ShowProgressTask(ScreenshotMessageProcessor outer) {
        this.outer = outer;
    }
}
