/*
 * Hides the owning activity's progress overlay and then asks that activity to refresh its list
 * with the argument true; it touches views, so it must run on the UI thread.
 */
package app.core.main.ui.tasks;

import android.view.View;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity.DownloadListener;

public final class HideProgressRefreshTask implements Runnable {
    public final DownloadListener owner;

    public HideProgressRefreshTask(DownloadListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        DownloadListener listener = owner;
        listener.activity.flProgress.setVisibility(View.GONE);
        listener.activity.refreshList(true);
    }
}
