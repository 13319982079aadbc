package app.core.main.ui.tasks;

import android.app.Activity;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import app.core.main.util.Utils;

/**
 * Posted from the service connection; hides the progress indicator, then shows a fixed status
 * toast.
 */
public final class StatusToastTask implements Runnable {
    public final MainActivity.ServiceConnectionImpl outer;
    @Override
    public final void run() {
        MainActivity.ServiceConnectionImpl outer = this.outer;
        MainActivity.dismissProgress(outer.activity);
        Activity activity = outer.activity;
        Utils.showToast(activity, activity.getString(2131755185));
    }

    public StatusToastTask(MainActivity.ServiceConnectionImpl outer) {
        this.outer = outer;
    }
}
