package app.connect.manager.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Drags the expanded panel and holds off the auto-collapse while it is touched. It does nothing
 * while pinned.
 */
public class DragTouchListener implements View.OnTouchListener {
    public int downX;
    public int downY;
    public final FloatingWindowController controller;

    public DragTouchListener(FloatingWindowController floatingWindowController) {
        this.controller = floatingWindowController;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A pinned panel cannot be dragged, and its collapse timer is left untouched.
        if (this.controller.pinned) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action == 0) {
            // Hold off the auto-collapse while the panel is being touched.
            this.controller.handler.removeCallbacks(this.controller.collapseRunnable);
            this.downX = (int) motionEvent.getRawX();
            this.downY = (int) motionEvent.getRawY();
            return false;
        }
        // Action 1 (ACTION_UP) and 3 (ACTION_CANCEL) fall through to restart the 30-second timer.
        // Action 2 (ACTION_MOVE) moves the panel.
        if (action != 1) {
            if (action == 2) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                // The delta is taken from the last event, so each move shifts the panel only by
                // the new distance.
                int i2 = rawX - this.downX;
                int i3 = rawY - this.downY;
                this.downX = rawX;
                this.downY = rawY;
                WindowManager.LayoutParams layoutParams = this.controller.layoutParams;
                layoutParams.x += i2;
                layoutParams.y += i3;
                this.controller.windowManager.updateViewLayout(view, layoutParams);
                return false;
            }
            if (action != 3) {
                return false;
            }
        }
        this.controller.scheduleAutoCollapse();
        return false;
    }
}
