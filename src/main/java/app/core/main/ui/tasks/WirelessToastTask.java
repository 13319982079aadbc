package app.core.main.ui.tasks;

import android.app.Activity;

import base.main.main.base.Utils;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity$2;

/**
 * Shows a toast from a string resource on the activity that owns the listener.
 */
public final class WirelessToastTask implements Runnable {
    public final WirelessTalkActivity$2 owner;

    public WirelessToastTask(WirelessTalkActivity$2 listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        Activity activity = owner.this$0;
        Utils.showToast(activity, activity.getString(2131755104));
    }
}
