package app.remote.control.input.touch;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    public Handler handler;

    public enum GestureState {
        MOVE, DRAG, NULL,
    }

    public GestureState state = GestureState.NULL;
    public TouchGestureListener listener;
    public float touchSlop;
    public int clickCount = 0;
    public long lastDownTime = 0;
    public long lastUpTime = 0;
    public PointF downPoint;
    public PointF lastPoint;

    public TouchGestureDetector(Context context) {
        // Density-scaled pixel distance from the platform view configuration.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Handler() binds to the calling thread's Looper, so construct this on a thread that has
        // one or it throws.
        handler = new Handler();
        downPoint = new PointF();
        lastPoint = new PointF();
    }

    /**
     * Turns the touchpad's events into mouse actions. A finger held still for the long-press
     * timeout fires LongPressTask (16386). A finger moved past the touch slop moves the cursor: each
     * move event hands its distance from the previous one to listener.onMove (16387). A move after
     * the long press has fired is a DRAG, before it a MOVE; both forward the distance.
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacksAndMessages(null);
                state = GestureState.NULL;
                lastDownTime = event.getEventTime();
                downPoint.set(x, y);
                lastPoint.set(x, y);
                handler.postDelayed(new LongPressTask(this), ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == GestureState.NULL) {
                    if (Math.hypot(x - downPoint.x, y - downPoint.y) <= touchSlop) {
                        break;
                    }
                    state = event.getEventTime() - lastDownTime >= ViewConfiguration.getLongPressTimeout()
                            ? GestureState.DRAG : GestureState.MOVE;
                    handler.removeCallbacksAndMessages(null);
                }
                listener.onMove(x - lastPoint.x, y - lastPoint.y);
                lastPoint.set(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacksAndMessages(null);
                lastUpTime = event.getEventTime();
                state = GestureState.NULL;
                break;
            default:
                break;
        }
        return true;
    }
}
