package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.core.main.MirrorSplitCallback;

import java.util.concurrent.locks.Lock;

/**
 * When the mirror split callback reports done, screen capture is requested from the activity.
 */
public final class SettingsPanel implements MirrorSplitCallback.Callback {
    public final MainActivity activity;

    @Override
    public final void onDone() {
        MainActivity activity = this.activity;
        Lock lock = MainActivity.connectLock;
        activity.requestScreenCapture();
    }

    public SettingsPanel(MainActivity activity) {
        this.activity = activity;
    }
}
