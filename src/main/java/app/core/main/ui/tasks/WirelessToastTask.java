/*
 * Shows a toast on the wireless talk activity held by its camera listener, with text from a string
 * resource; it is meant to be posted to the UI thread.
 */
package app.core.main.ui.tasks;

import android.app.Activity;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity.CameraListener;

public final class WirelessToastTask implements Runnable {
    public final CameraListener owner;

    public WirelessToastTask(CameraListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        Activity activity = owner.activity;
        CommonUtils.showToast(activity, activity.getString(2131755104));
    }
}
