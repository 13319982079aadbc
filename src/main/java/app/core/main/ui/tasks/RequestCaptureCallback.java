/*
 * When the mirror split step reports completion through onDone, this callback asks the main
 * activity to request screen capture.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.mirror.core.MirrorSplitCallback.Callback;

public final class RequestCaptureCallback implements Callback {
    public final MainActivity activity;

    @Override
    public final void onDone() {
        activity.requestScreenCapture();
    }

    public RequestCaptureCallback(MainActivity activity) {
        this.activity = activity;
    }
}
