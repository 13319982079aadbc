package app.core.main.ui.tasks;

import android.app.Activity;

import cn.galtalin.jkf.screenshare.phone.MainActivity$7;
import app.core.share.util.AppUtils;

public final class ShowWarningToastTask implements Runnable {
    public final MainActivity$7 owner;

    public ShowWarningToastTask(MainActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The owning activity supplies the toast context and resolves the message text.
        Activity activity = this.owner.this$0;
        AppUtils
                .showToast(activity, activity.getString(2131755187));
    }
}
