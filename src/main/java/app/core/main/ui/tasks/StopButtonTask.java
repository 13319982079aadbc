package app.core.main.ui.tasks;

import android.widget.Button;

import cn.galtalin.jkf.screenshare.phone.PushTestActivity;

/**
 * Calls the activity's onButtonStop through the reference held by the enclosing callback.
 */
public final class StopButtonTask implements Runnable {
    public final PushTestActivity.PushSocketCallback outer;
    @Override
    public final void run() {
        PushTestActivity activity = outer.activity;
        Button btnStop = activity.btnStop;
        activity.onButtonStop();
    }

    public StopButtonTask(PushTestActivity.PushSocketCallback outer) {
        this.outer = outer;
    }
}
