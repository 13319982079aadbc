/*
 * Shows a toast on the socket callback's activity, with text read from a string resource by its
 * numeric ID.
 */
package app.core.main.ui.tasks;

import android.app.Activity;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import lib.share.core.common.CommonUtils;

public final class ShowErrorToastTask implements Runnable {
    public final MainActivity.MainSocketCallback owner;

    public ShowErrorToastTask(MainActivity.MainSocketCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Activity activity = this.owner.activity;
        // getString throws Resources.NotFoundException if the ID is absent from the app's
        // resources.
        CommonUtils
                .showToast(activity, activity.getString(2131755189));
    }
}
