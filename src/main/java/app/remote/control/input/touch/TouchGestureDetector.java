package app.remote.control.input.touch;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    public Handler handler;

    public enum AudioPlayStateRunnable {
        MOVE, DRAG, NULL,
    }

    public AudioPlayStateRunnable state = AudioPlayStateRunnable.NULL;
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
}
