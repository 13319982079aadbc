package app.core.main.ui.tasks;

import android.app.Activity;

import base.main.main.base.Utils;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity$3;

/**
 * Shows a toast from a string resource on the activity that owns the listener.
 */
public final class ScreenshotToastTask implements Runnable {
    public final ScreenshotActivity$3 owner;

    public ScreenshotToastTask(ScreenshotActivity$3 listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        Activity activity = owner.this$0;
        Utils.showToast(activity, activity.getString(2131755166));
    }
}
