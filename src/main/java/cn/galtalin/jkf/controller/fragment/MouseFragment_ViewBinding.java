/*
 * Connects the mouse page's touchpad and pointer image fields to views found by id, and clears
 * both on unbind. Each lookup throws if its view is missing or has the wrong type.
 */
package cn.galtalin.jkf.controller.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.widget.MouseTouchpadView;

public class MouseFragment_ViewBinding implements Unbinder {
    public MouseFragment target;

    @UiThread
    public MouseFragment_ViewBinding(MouseFragment target, View source) {
        this.target = target;

        target.mouseTouchpadView = Utils.findRequiredViewAsType(source, R.id.mouse_touchpad_view, "field 'mouseTouchpadView'", MouseTouchpadView.class);
        target.touchPoint = Utils.findRequiredViewAsType(source, R.id.touch_point, "field 'touchPoint'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MouseFragment target = this.target;
        // Clearing the target first makes any later unbind throw instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mouseTouchpadView = null;
        target.touchPoint = null;
    }
}
