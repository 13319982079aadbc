/*
 * Moves the expanded floating panel with the finger and ties its touches to the controller's
 * auto-collapse countdown. A down event cancels the pending collapse and records the raw screen
 * position. Each move shifts the shared layout params by the change since the previous event and
 * applies them, and up or cancel schedules the collapse again. While the controller is pinned,
 * touches are ignored, and every path returns false so the panel's own views still get the events.
 */
package app.connect.manager.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragTouchListener implements View.OnTouchListener {
    public int downX;
    public int downY;
    public final FloatingWindowController controller;

    public DragTouchListener(FloatingWindowController floatingWindowController) {
        this.controller = floatingWindowController;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.controller.pinned) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Hold off the auto-collapse while the panel is being touched.
            this.controller.handler.removeCallbacks(this.controller.collapseRunnable);
            this.downX = (int) motionEvent.getRawX();
            this.downY = (int) motionEvent.getRawY();
            return false;
        }
        // ACTION_UP and ACTION_CANCEL fall through to restart the 30-second timer.
        // ACTION_MOVE moves the panel.
        if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                // The stored position is replaced on each move, so deltas are step by step: a raw
                // x going from 100 to 112 gives dx 12, and the panel's x grows by 12.
                int dx = rawX - this.downX;
                int dy = rawY - this.downY;
                this.downX = rawX;
                this.downY = rawY;
                WindowManager.LayoutParams layoutParams = this.controller.layoutParams;
                layoutParams.x += dx;
                layoutParams.y += dy;
                this.controller.windowManager.updateViewLayout(view, layoutParams);
                return false;
            }
            if (action != MotionEvent.ACTION_CANCEL) {
                return false;
            }
        }
        this.controller.scheduleAutoCollapse();
        return false;
    }
}
