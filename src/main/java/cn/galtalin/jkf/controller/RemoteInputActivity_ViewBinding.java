/*
 * Binds RemoteInputActivity's input field and back button for ButterKnife, sending back clicks
 * through a debouncing listener to onViewClicked. unbind nulls target first, so a second call
 * throws, then clears editInput and the back view's listener.
 */
package cn.galtalin.jkf.controller;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galtalin.jkf.widget.RemoteEditText;

public class RemoteInputActivity_ViewBinding implements Unbinder {
    public RemoteInputActivity target;

    public View backView;

    @UiThread
    public RemoteInputActivity_ViewBinding(final RemoteInputActivity target, View source) {
        this.target = target;

        View view;
        target.editInput = Utils.findRequiredViewAsType(source, R.id.input_remote_et_input, "field 'editInput'", RemoteEditText.class);
        view = Utils.findRequiredView(source, R.id.box_controller_img_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemoteInputActivity target = this.target;
        // target doubles as the bound state: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editInput = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
