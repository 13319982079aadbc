/*
 * Keeps the activity's pressed flag in step with the finger: a down event sets it and an up event
 * clears it. The audio send loop reads this flag to decide between reading and sleeping.
 */
package app.core.main.ui.tasks;

import android.view.MotionEvent;
import android.view.View;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

import java.util.Objects;

public final class WirelessTouchListener implements View.OnTouchListener {
    public final WirelessTalkActivity owner;

    public WirelessTouchListener(WirelessTalkActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Objects.requireNonNull(owner);
        int action = event.getAction();
        // Other actions, such as move or cancel, leave the flag as it is.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                owner.pressed = false;
            }
        } else {
            owner.pressed = true;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
