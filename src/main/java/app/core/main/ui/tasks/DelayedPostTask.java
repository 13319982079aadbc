/*
 * Waits 2500 ms on a Handler, then runs DismissProgressTask for the same projection callback.
 */
package app.core.main.ui.tasks;

import android.os.Handler;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import java.util.Objects;

public final class DelayedPostTask implements Runnable {
    public final MainActivity.ProjectionCallback owner;

    public DelayedPostTask(MainActivity.ProjectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The no-argument Handler binds to the calling thread's Looper, so run needs a looper
        // thread such as the main thread.
        Objects.requireNonNull(owner);
        (new Handler()).postDelayed(new DismissProgressTask(owner), 2500L);
    }
}
