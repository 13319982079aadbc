package remote.control.core.support.input;

import android.view.MotionEvent;
import android.view.View;

import cn.galtalin.jkf.controller.fragment.TouchFragment;

public final class TouchListener implements View.OnTouchListener {
    public final TouchFragment fragment;

    public TouchListener(TouchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TouchFragment f = this.fragment;
        // This index only matters for down and up events. Move events walk every pointer instead.
        int index = event.getActionIndex();

        // 按下、抬起、移动分别以不同命令发送
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                f.sendTouchEvent(16392, (int) event.getX(index),
                        (int) event.getY(index), index, event.getPointerId(index));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A release sends only the pointer index, with zeros for the position and id.
                f.sendTouchEvent(16394, 0, 0, index, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    // A move sends the loop index with id zero, while a down sends the real
                    // pointer id.
                    f.sendTouchEvent(16393,
                            (int) event.getX(i), (int) event.getY(i), i, 0);
                }
                break;
            default:
                break;
        }
        // The event is always consumed, so later move and up events keep arriving here.
        return true;
    }
}
