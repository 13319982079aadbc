/*
 * Shows a toast on the socket callback's activity; the text comes from a string resource whose ID
 * differs from the one in ShowErrorToastTask.
 */
package app.core.main.ui.tasks;

import android.app.Activity;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import lib.share.core.common.CommonUtils;

public final class ShowWarningToastTask implements Runnable {
    public final MainActivity.MainSocketCallback owner;

    public ShowWarningToastTask(MainActivity.MainSocketCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Activity activity = this.owner.activity;
        CommonUtils
                .showToast(activity, activity.getString(2131755187));
    }
}
