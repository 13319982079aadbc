/*
 * Holds the drawing state the touch listener shares: the overlay view that owns the path, the id
 * of the one pointer allowed to draw, and a surface size that must be positive before a stroke
 * changes. clearView detaches the view, and finishStroke commits the open path to the view's
 * bitmap.
 */
package mirror.share.client.screen;

import android.content.Context;
import android.view.WindowManager;

import cn.galtalin.jkf.screenshare.phone.annotation.AnnotationView;

public class AnnotationTracker {
    public static AnnotationTracker instance;

    public AnnotationView annotationView;

    /**
     * -1 means no stroke is open; any negative value lets the next DOWN claim drawing.
     */
    public int activePointerId = -1;
    public int surfaceWidth = -1, surfaceHeight = -1;

    public Context context;
    public WindowManager windowManager;

    public AnnotationTracker(Context context) {
        this.context = context;
    }

    /**
     * The view is removed only when a window manager is set, but the reference is dropped either
     * way, which stops local drawing until a new view is assigned.
     */
    public void clearView() {
        if (annotationView != null) {
            if (windowManager != null) {
                windowManager.removeView(annotationView);
            }
            annotationView = null;
        }
    }

    // Ends the stroke of the pointer that started it and paints it onto the view's canvas
    public void finishStroke(int pointerId) {
        if (activePointerId != pointerId) {
            return;
        }

        if (annotationView != null && surfaceHeight > 0 && surfaceWidth > 0) {
            activePointerId = -1;
            // The closing lineTo reaches the last accepted point, which the midpoint curves stop
            // short of. The path is then drawn onto the bitmap and reset so the next stroke starts
            // empty.
            annotationView.path.lineTo(annotationView.lastX, annotationView.lastY);
            annotationView.bitmapCanvas.drawPath(annotationView.path, annotationView.strokePaint);
            annotationView.path.reset();
            annotationView.invalidate();
        }
    }
}
