/*
 * Hides the owning activity's progress overlay and then shows a toast whose text comes from one of
 * that activity's string resources, so it must run on the UI thread.
 */
package app.core.main.ui.tasks;

import android.app.Activity;
import android.view.View;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity.DownloadListener;

public final class HideProgressToastTask implements Runnable {
    public final DownloadListener owner;

    public HideProgressToastTask(DownloadListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        DownloadListener listener = owner;
        // Hides the progress overlay first, so it stops taking layout space before the toast.
        listener.activity.flProgress.setVisibility(View.GONE);
        // The same activity supplies both the toast's context and the resource lookup.
        Activity activity = listener.activity;
        CommonUtils.showToast(activity, activity.getString(2131755165));
    }
}
