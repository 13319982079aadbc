/*
 * Turns each touch on the view into a packet for the remote side through the activity's
 * sendTouchEvent, using one set of opcodes in annotation mode and another otherwise. In annotation
 * mode it also draws the stroke locally through the shared AnnotationTracker. A down event may
 * claim the single drawing pointer and start the path, moves extend it with smoothed curves, and
 * up or cancel events let finishStroke paint it onto the view's bitmap. For each pointer the local
 * drawing step runs before its packet is sent, and every event is consumed by returning true.
 */
package mirror.share.client.screen;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;
import cn.galtalin.jkf.screenshare.phone.annotation.AnnotationView;

import java.util.Objects;

/**
 * Forwards touch events to the remote screen; in annotation mode the strokes are also drawn locally.
 */
public final class AnnotationTouchListener implements View.OnTouchListener {
    /**
     * Read on every event for its mode flag, mode buttons, overlayManager and sendTouchEvent; the
     * listener keeps no state of its own.
     */
    public final TvScreenActivity activity;

    public AnnotationTouchListener(TvScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TvScreenActivity activity = this.activity;
        // A null activity throws NullPointerException here, before any of its fields are read.
        Objects.requireNonNull(activity);
        // Only the DOWN and UP branches use this index, for the pointer that changed; MOVE and
        // CANCEL walk every pointer instead.
        int pointerIndex = motionEvent.getActionIndex();
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Make sure the button of the current mode is shown as selected
                if (activity.annotationMode) {
                    if (!activity.btnAnnotation.isSelected()) {
                        activity.selectModeButton(true);
                    }
                } else if (!activity.btnTouch.isSelected()) {
                    activity.selectModeButton(false);
                }

                // The opcode depends only on annotationMode as read at this moment and is passed
                // to sendTouchEvent unchanged.
                int pointerAction = activity.annotationMode ? 28674 : 16392;
                if (activity.annotationMode) {
                    AnnotationTracker overlayManager = activity.overlayManager;
                    // Coordinates are truncated to int, so 12.7 becomes 12, both for the path and
                    // for the packet.
                    int x = (int) motionEvent.getX(pointerIndex);
                    int y = (int) motionEvent.getY(pointerIndex);
                    int pointerId = motionEvent.getPointerId(pointerIndex);
                    // Only one pointer draws at a time. A new pointer starts a stroke only when
                    // none is active, and only once surfaceWidth and surfaceHeight are positive.
                    if (overlayManager.activePointerId < 0) {
                        AnnotationView annotationView = overlayManager.annotationView;
                        if (annotationView != null
                                && overlayManager.surfaceWidth > 0
                                && overlayManager.surfaceHeight > 0) {
                            // Claiming the id means only this pointer's later MOVE and UP events
                            // change the path. A second finger's DOWN sees activePointerId >= 0
                            // and draws nothing, but its packet is still sent.
                            overlayManager.activePointerId = pointerId;
                            float startX = x;
                            float startY = y;
                            // The stroke starts at the touch point; lastX and lastY always hold
                            // the last point added to the path.
                            annotationView.path.moveTo(startX, startY);
                            annotationView.lastX = startX;
                            annotationView.lastY = startY;
                            annotationView.invalidate();
                        }
                    }
                }

                // Sent for every DOWN, whether or not a stroke was started, so the remote side
                // sees every pointer in both modes.
                activity.sendTouchEvent(pointerAction, (int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex), pointerIndex, motionEvent.getPointerId(pointerIndex));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // UP sends 0,0 instead of the pointer's position, so only the index and id
                // identify which pointer lifted.
                pointerAction = activity.annotationMode ? 28676 : 16394;
                if (activity.annotationMode) {
                    // finishStroke ignores ids other than the active one, so lifting a finger that
                    // is not drawing leaves the open stroke alone.
                    activity.overlayManager.finishStroke(motionEvent.getPointerId(pointerIndex));
                }

                activity.sendTouchEvent(pointerAction, 0, 0, pointerIndex, motionEvent.getPointerId(pointerIndex));
                break;
            case MotionEvent.ACTION_CANCEL:
                pointerAction = activity.annotationMode ? 28676 : 16394;
                // CANCEL names no single changed pointer, so each pointer in the event is ended
                // and reported with its own index and id.
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    if (activity.annotationMode) {
                        activity.overlayManager.finishStroke(motionEvent.getPointerId(i));
                    }

                    activity.sendTouchEvent(pointerAction, 0, 0, i, motionEvent.getPointerId(i));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                pointerAction = activity.annotationMode ? 28675 : 16393;
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    if (activity.annotationMode) {
                        AnnotationTracker overlayManager = activity.overlayManager;
                        int pointerX = (int) motionEvent.getX(i);
                        int pointerY = (int) motionEvent.getY(i);
                        int pointerId = motionEvent.getPointerId(i);
                        if (overlayManager.activePointerId == pointerId) {
                            AnnotationView annotationView = overlayManager.annotationView;
                            if (annotationView != null
                                    && overlayManager.surfaceWidth > 0
                                    && overlayManager.surfaceHeight > 0) {
                                float x = pointerX;
                                float y = pointerY;
                                float dx = Math.abs(x - annotationView.lastX);
                                float dy = Math.abs(y - annotationView.lastY);
                                // Only extend the stroke once the pointer moved at least 4 px
                                if (dx >= 4.0F || dy >= 4.0F) {
                                    Path path = annotationView.path;
                                    float previousX = annotationView.lastX;
                                    float previousY = annotationView.lastY;
                                    // The previous point becomes the control point and the curve
                                    // ends at the midpoint to the new point. For example, last
                                    // (10,10) and new (20,14) give dx 10 >= 4 and a curve to
                                    // (15,12); finishStroke's lineTo later covers the rest up to
                                    // lastX/lastY.
                                    path.quadTo(previousX, previousY,
                                            (x + previousX) / 2.0F, (y + previousY) / 2.0F);
                                    annotationView.lastX = x;
                                    annotationView.lastY = y;
                                }
                                // Runs even when the move was below the threshold, so the view is
                                // redrawn on every move of the active pointer.
                                annotationView.invalidate();
                            }
                        }
                    }
                    // Each pointer's position is sent on every move; the 4 px threshold applies
                    // only to the local path.
                    activity.sendTouchEvent(pointerAction, (int) motionEvent.getX(i), (int) motionEvent.getY(i), i, motionEvent.getPointerId(i));
                }
                break;
        }
        return true;
    }
}
