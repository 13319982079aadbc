package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity$1;

public final class HideProgressRefreshTask implements Runnable {
    public final ScreenshotActivity$1 owner;

    public HideProgressRefreshTask(ScreenshotActivity$1 listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        ScreenshotActivity$1 listener = owner;
        // Hides the progress overlay as View.GONE, then refreshes the list with the flag set to
        // true.
        listener.this$0.flProgress.setVisibility(8);
        listener.this$0.refreshList(true);
    }
}
