/*
 * Binds ControllerActivity's views and clicks for ButterKnife. The constructor fills the
 * activity's three view fields and wires seven clickable views to onViewClicked, keeping each view
 * so unbind can detach it. unbind clears target first, then nulls the activity fields and removes
 * every listener; a second unbind finds target null and throws.
 */
package cn.galtalin.jkf.controller;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ControllerActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it as its "already cleared"
     * marker.
     */
    public ControllerActivity target;

    public View backView;
    public View volumeDownView;
    public View volumeUpView;
    public View keyAView;
    public View keyBView;
    public View remoteInputView;
    public View sensitivityView;

    @UiThread
    public ControllerActivity_ViewBinding(final ControllerActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn, and each one is also saved in its own field for
        // unbind.
        View view;
        // findRequiredViewAsType throws if the id is missing or has another type; the description
        // string names the field in that error.
        target.controllerViewPager = Utils.findRequiredViewAsType(source, R.id.box_controller_vp_main, "field 'controllerViewPager'", ViewPager.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, androidx.appcompat.R.id.radio, "field 'radioGroup'", RadioGroup.class);
        target.volumeProgress = Utils.findRequiredViewAsType(source, R.id.box_controller_sb_volume_progress, "field 'volumeProgress'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.box_controller_img_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.box_controller_iv_volume_down, "method 'onViewClicked'");
        volumeDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.box_controller_iv_volume_up, "method 'onViewClicked'");
        volumeUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.box_controller_bt_key_a, "method 'onViewClicked'");
        keyAView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.box_controller_bt_key_b, "method 'onViewClicked'");
        keyBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.box_controller_bt_remote_input, "method 'onViewClicked'");
        remoteInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.box_controller_bt_sensitivity, "method 'onViewClicked'");
        sensitivityView = view;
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
        ControllerActivity target = this.target;
        // Guards against a double unbind; the later null assignments would otherwise act on
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so they no longer hold views of the destroyed layout.
        target.controllerViewPager = null;
        target.radioGroup = null;
        target.volumeProgress = null;

        // Each saved view drops its listener, which holds the activity, before the field is
        // cleared.
        backView.setOnClickListener(null);
        backView = null;
        volumeDownView.setOnClickListener(null);
        volumeDownView = null;
        volumeUpView.setOnClickListener(null);
        volumeUpView = null;
        keyAView.setOnClickListener(null);
        keyAView = null;
        keyBView.setOnClickListener(null);
        keyBView = null;
        remoteInputView.setOnClickListener(null);
        remoteInputView = null;
        sensitivityView.setOnClickListener(null);
        sensitivityView = null;
    }
}
