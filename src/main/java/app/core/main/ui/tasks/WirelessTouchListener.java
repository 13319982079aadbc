package app.core.main.ui.tasks;

import android.view.MotionEvent;
import android.view.View;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

import java.util.Objects;

public final class WirelessTouchListener implements View.OnTouchListener {
    public final WirelessTalkActivity owner;

    public WirelessTouchListener(WirelessTalkActivity owner2) {
        this.owner = owner2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        WirelessTalkActivity owner2 = this.owner;
        Objects.requireNonNull(owner2);
        // Only ACTION_DOWN (0) sets pressed and ACTION_UP (1) clears it; other actions leave it
        // unchanged.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                owner2.pressed = false;
            }
        } else {
            owner2.pressed = true;
        }
        // Returns false so the view still handles the event itself.
        return false;
    }
}
