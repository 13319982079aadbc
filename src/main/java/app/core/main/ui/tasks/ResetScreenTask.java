/*
 * Puts the main activity's screen tile back to a fixed background drawable and label. These are
 * the same views ConnectingStateTask changes, set from different resource IDs.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

public final class ResetScreenTask implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        activity.clScreen.setBackground(activity.getDrawable(2131231001));
        activity.textScreen.setText(activity.getString(2131755174));
    }

    public ResetScreenTask(MainActivity activity) {
        this.activity = activity;
    }
}
