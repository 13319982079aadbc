package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.MainActivity$1;

public final class ActivityStartTask implements Runnable {
    public final MainActivity$1 owner;

    public ActivityStartTask(MainActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // DelayedPostTask posts this 2500 ms later to dismiss the progress display.
        MainActivity.dismissProgress(this.owner.this$0);
    }
}
