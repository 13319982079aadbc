package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity.ScreenshotMessageProcessor;

public final class ShowProgressTask implements Runnable {
    public final ScreenshotMessageProcessor outer;
    @Override
    public final void run() {
        // 0 is View.VISIBLE, so this shows the progress frame.
        outer.activity.flProgress.setVisibility(0);
    }

    public ShowProgressTask(ScreenshotMessageProcessor outer) {
        this.outer = outer;
    }
}
