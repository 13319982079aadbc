package cn.galtalin.jkf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.remote.control.input.touch.TouchGestureDetector;

/**
 * The touchpad of the mouse page (MouseFragment). Every touch goes to the TouchGestureDetector,
 * which turns it into mouse moves and long presses for the receiver; while a finger is down the
 * touch-point image (a sibling in the same parent) follows it.
 */
public class MouseTouchpadView extends View {
    public TouchGestureDetector mouseManager;
    public ImageView touchPoint;

    public MouseTouchpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMouseManager(TouchGestureDetector mouseManager) {
        this.mouseManager = mouseManager;
    }

    public void setTouchPoint(ImageView touchPoint) {
        this.touchPoint = touchPoint;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Sideways moves drive the cursor, so the ViewPager must not take them as a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Centred on the finger, in the parent's coordinates.
                touchPoint.setX(getX() + event.getX() - touchPoint.getWidth() / 2f);
                touchPoint.setY(getY() + event.getY() - touchPoint.getHeight() / 2f);
                touchPoint.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchPoint.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
        return mouseManager.onTouchEvent(event);
    }
}
