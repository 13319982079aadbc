/*
 * Moves the floating button as the user drags it: a press records the raw screen position, and
 * each move shifts the controller's shared layout params by the change since the previous event
 * and re-applies them to the button.
 */
package overlay.annotation.board.floating.ui.window;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动悬浮按钮
 */
public class DragTouchListener implements View.OnTouchListener {
    public final FloatWindowController floatWindow;
    public int lastX;
    public int lastY;

    public DragTouchListener(final FloatWindowController floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // The offset is subtracted, so a drag from raw x 100 to raw x 130 gives dx 30 and
                // lowers params.x by 30.
                floatWindow.params.x -= dx;
                floatWindow.params.y -= dy;
                floatWindow.windowManager.updateViewLayout(floatWindow.buttonView, floatWindow.params);
                break;
        }

        // Returning false leaves the event unconsumed, so the button's click handling still runs
        // and can open the panel.
        return false;
    }
}
