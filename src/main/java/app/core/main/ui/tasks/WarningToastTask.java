/*
 * Shows a toast with a fixed string resource on the main activity. It differs from ShowToastTask
 * only in the resource ID used.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import lib.share.core.common.CommonUtils;

public final class WarningToastTask implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        CommonUtils.showToast(activity, activity.getString(2131755192));
    }

    public WarningToastTask(MainActivity activity) {
        this.activity = activity;
    }
}
