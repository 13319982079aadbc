/*
 * Runnable that opens MainActivity from a LaunchActivity and then finishes the launch screen, so
 * going back from the main screen does not return to it.
 */
package app.core.main.ui.tasks;

import android.content.Intent;

import cn.galtalin.jkf.screenshare.phone.LaunchActivity;
import cn.galtalin.jkf.screenshare.phone.MainActivity;

public final class LaunchRedirectTask implements Runnable {
    public final LaunchActivity activity;

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Comes after startActivity so the next screen is already requested before this one
        // closes.
        activity.finish();
    }

    public LaunchRedirectTask(LaunchActivity activity) {
        super();
        this.activity = activity;
    }
}
