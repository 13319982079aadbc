package app.remote.control.input.touch;

import cn.galtalin.jkf.controller.fragment.MouseFragment;

public final class LongPressTask implements Runnable {
    public final TouchGestureDetector detector;

    public LongPressTask(TouchGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        // Send event code 16386 to the fragment that owns the listener, then cancel pending callbacks.
        ((MouseFragment.PadMoveListener) detector.listener).fragment.sendMouseEvent(16386, 0, 0);
        // A null token clears every pending callback and message on this handler.
        detector.handler.removeCallbacksAndMessages(null);
    }
}
