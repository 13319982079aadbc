/*
 * Closes the progress display of the projection callback's activity; DelayedPostTask posts it
 * after a 2500 ms delay.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

public final class DismissProgressTask implements Runnable {
    public final MainActivity.ProjectionCallback owner;

    public DismissProgressTask(MainActivity.ProjectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MainActivity.dismissProgress(this.owner.activity);
    }
}
