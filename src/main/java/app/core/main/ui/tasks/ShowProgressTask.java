package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity$3;

public final class ShowProgressTask implements Runnable {
    public final ScreenshotActivity$3 outer;
    @Override
    public final void run() {
        // 0 is View.VISIBLE, so this shows the progress frame.
        outer.activity.flProgress.setVisibility(0);
    }

    public ShowProgressTask(ScreenshotActivity$3 outer) {
        this.outer = outer;
    }
}
