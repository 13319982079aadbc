/*
 * Shows a toast with one fixed string resource on the main activity through CommonUtils.showToast,
 * at whatever moment the runnable is executed.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import lib.share.core.common.CommonUtils;

public final class ShowToastTask implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        CommonUtils.showToast(activity, activity.getString(2131755183));
    }

    public ShowToastTask(MainActivity activity) {
        this.activity = activity;
    }
}
