package app.core.main.ui.tasks;

import android.app.Activity;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import app.core.main.util.Utils;

/**
 * Shows one fixed toast, using the activity as context and string source.
 */
public final class ShowToastTask implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        Activity activity = this.activity;
        Utils.showToast(activity, activity.getString(2131755183));
    }

    public ShowToastTask(MainActivity activity) {
        this.activity = activity;
    }
}
