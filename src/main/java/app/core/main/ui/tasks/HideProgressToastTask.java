package app.core.main.ui.tasks;

import android.app.Activity;

import base.main.main.base.Utils;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity$1;

public final class HideProgressToastTask implements Runnable {
    public final ScreenshotActivity$1 owner;

    public HideProgressToastTask(ScreenshotActivity$1 listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        ScreenshotActivity$1 listener = owner;
        // Hides the progress overlay first; 8 is View.GONE, so it stops taking layout space before
        // the toast.
        listener.this$0.flProgress.setVisibility(8);
        Activity activity = listener.this$0;
        Utils.showToast(activity, activity.getString(2131755165));
    }
}
