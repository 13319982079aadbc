/*
 * Calls onButtonStop on the push test activity held by the wrapped socket callback.
 * ConnectServerTask takes the same stop path when a connection fails.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.PushTestActivity;

public final class StopButtonTask implements Runnable {
    public final PushTestActivity.PushSocketCallback outer;
    @Override
    public final void run() {
        PushTestActivity activity = outer.activity;
        activity.onButtonStop();
    }

    public StopButtonTask(PushTestActivity.PushSocketCallback outer) {
        this.outer = outer;
    }
}
