package cn.galtalin.jkf.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.widget.MouseTouchpadView;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.screen.cast.common.settings.AppSettings;
import remote.control.core.support.input.MouseEventSender;
import app.remote.control.input.touch.TouchGestureDetector;
import app.remote.control.input.touch.TouchGestureListener;

public class MouseFragment extends BaseFragment {
    public static final int NO_FLAG = 0;
    @BindView(R.id.mouse_touchpad_view)
    public MouseTouchpadView mouseTouchpadView;
    @BindView(R.id.touch_point)
    public ImageView touchPoint;

    public PadMoveListener touchListener = new PadMoveListener(this);

    /**
     * Sensitivity is read on every move, so a change in the dialog takes effect at once.
     * LongPressTask reaches the fragment through {@link #fragment}.
     */
    public static class PadMoveListener implements TouchGestureListener {
        public final MouseFragment fragment;

        /** The fractions of a unit not sent yet; they add up until they make a whole one. */
        public float restX;
        public float restY;

        public PadMoveListener(MouseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onMove(float xDiff, float yDiff) {
            AppSettings sensitivityStore = AppSettings.getInstance(fragment.getContext());
            // The stored value 0 gives a multiplier of 1. With a stored value of 2, xDiff 2.7 is
            // cut to 2, times 3, so 6 is sent.
            int multiple = sensitivityStore.prefs.getInt(sensitivityStore.mouseSensitivityKey, 0) + 1;
            // The fraction cut off is kept and added to the next move, so slow drags still move
            // (0.6 then 0.6 sends 0, then 1).
            restX += xDiff;
            restY += yDiff;
            int x = Float.valueOf(restX).intValue();
            int y = Float.valueOf(restY).intValue();
            restX -= x;
            restY -= y;
            fragment.sendMouseEvent(16387, x * multiple, y * multiple);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mouse_settings;
    }

    @Override
    public void initViews(View view) {
        TouchGestureDetector mouseManager = new TouchGestureDetector(getContext());
        mouseManager.listener = touchListener;
        mouseTouchpadView.setMouseManager(mouseManager);
        mouseTouchpadView.setTouchPoint(touchPoint);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 发送鼠标事件
     *
     * @param deltaFlags 事件的flag
     * @param deltaX     对应事件中位移的x值
     * @param deltaY     对应事件中位移的y值
     */
    public void sendMouseEvent(final int deltaFlags, final int deltaX, final int deltaY) {
        // The event is sent on a pool thread, not the UI thread that delivers the touch.
        ThreadPoolManager.getInstance().execute(new MouseEventSender(deltaX, deltaY, deltaFlags));
    }
}
