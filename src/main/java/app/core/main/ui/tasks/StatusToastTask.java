/*
 * Dismisses the main activity's progress dialog, then shows a toast with a fixed string resource.
 * It reaches the activity through the wrapped service connection.
 */
package app.core.main.ui.tasks;

import android.app.Activity;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import lib.share.core.common.CommonUtils;

public final class StatusToastTask implements Runnable {
    public final MainActivity.ScreenServiceConnection outer;
    @Override
    public final void run() {
        // The dialog is dismissed first, so it is no longer showing when the toast appears.
        MainActivity.dismissProgress(outer.activity);
        Activity activity = outer.activity;
        CommonUtils.showToast(activity, activity.getString(2131755185));
    }

    public StatusToastTask(MainActivity.ScreenServiceConnection outer) {
        this.outer = outer;
    }
}
