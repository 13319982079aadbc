/*
 * Shows one drawable through an image matrix built from two parts. baseMatrix fits and centres the
 * drawable in the padded view, and zoomMatrix holds the user's pinch and drag. applyMatrix
 * multiplies the two into drawMatrix and installs the result. resetZoom recomputes the fit and
 * drops the zoom whenever the image or the view size changes. onTouchEvent first feeds every event
 * to the scale detector and then handles the one-finger drag itself.
 */
package cn.galtalin.jkf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the screenshot preview: the picture is fitted and centred, can be pinched up to
 * four times its fitted size and dragged while enlarged. A new image starts fitted again.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper bound of zoom relative to the fitted size; the lower bound 1 is the fitted image
     * itself.
     */
    public static final float MAX_SCALE = 4f;

    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    /**
     * Scale over the fitted size, kept within 1 to MAX_SCALE by onScale.
     */
    public float zoom = 1f;
    /**
     * Last finger position, used to turn each move event into a drag distance.
     */
    public float lastX;
    public float lastY;
    public ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The clamped target becomes a relative step. For example, at zoom 3.5 with a
                // gesture factor of 1.5 the target is capped at 4, so the matrix is scaled by 4 /
                // 3.5 ≈ 1.14 around the pinch focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set an image before the matrices exist.
        if (baseMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so any zoom made against the old fit is dropped.
        resetZoom();
    }

    /**
     * Fits the drawable into the view, centred, and drops any zoom.
     */
    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // Padding is subtracted so the image is fitted into the content area only.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no laid-out size yet, or a drawable without an intrinsic size, the
        // base matrix stays identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio. For example, a 2000x1000 image in a 1000x1000 area is
            // scaled by 0.5 and shifted down by 250.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public void applyMatrix() {
        // At zoom 1 any leftover drag offset is cleared, so the fitted image snaps back to the
        // centre.
        if (zoom <= 1f) {
            zoomMatrix.reset();
        }
        drawMatrix.set(baseMatrix);
        // zoomMatrix is applied after the fit, so pinch focus points and drag distances work in
        // view coordinates.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track the pointers of a pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger drags the enlarged picture; a pinch is left to the scale detector.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // The position is updated even when no drag happens, so a drag that starts right
                // after a pinch does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture, including the moves after ACTION_DOWN, coming to
        // this view.
        return true;
    }
}
