/*
 * A fragment whose whole root view receives touches: initViews attaches a TouchListener built with
 * this fragment, and sendTouchEvent runs a TouchEventSender for one event on the shared thread
 * pool, off the calling thread.
 */
package cn.galtalin.jkf.controller.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.galtalin.jkf.R;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import remote.control.core.support.input.TouchListener;
import remote.control.core.support.input.TouchEventSender;

public class TouchFragment extends BaseFragment {
    public final static int STATE_IDLE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.frag_touch;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The parameter order here is action, x, y, index, id, but TouchEventSender takes x, y, index,
     * id, action, so keep the mapping when editing either side.
     */
    public final void sendTouchEvent(int action, int x, int y, int touchIndex, int id) {
        ThreadPoolManager.getInstance().execute(new TouchEventSender(x, y, touchIndex, id, action));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View view) {
        view.setOnTouchListener(new TouchListener(this));
    }
}
