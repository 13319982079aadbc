/*
 * Binds MainActivity to its inflated layout: three activity fields are assigned, and the screen
 * area plus thirteen more views each get a debouncing click listener that forwards to
 * target.onViewClicked. Each clickable view is also kept in a field of this binder, so that unbind
 * can later detach its listener. Build it on the UI thread once the layout exists, and call unbind
 * exactly once; after that the target and every stored view are null.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound fields and clicks; unbind sets it to null, and that null is
     * how a second unbind call is detected.
     */
    public MainActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; apart from clScreen, the
     * activity has no field for them.
     */
    public View viewClScreen;
    public View viewBtn1;
    public View viewBtnClose;
    public View viewRight;
    public View viewLeft;
    public View viewBtn2;
    public View viewBtn3;
    public View viewBtn4;
    public View viewBtn5;
    public View viewBtn6;
    public View viewBtn7;
    public View viewBtn8;
    public View viewBtn9;
    public View viewBtn0;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not in source, and the quoted description
        // appears in that error message.
        target.textDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'textDeviceInfo'", TextView.class);
        // cl_screen is both a field and a click target, so it is looked up once as a plain View
        // and then checked as a ConstraintLayout.
        view = Utils.findRequiredView(source, R.id.cl_screen, "field 'clScreen' and method 'onViewClicked'");
        target.clScreen = Utils.castView(view, R.id.cl_screen, "field 'clScreen'", ConstraintLayout.class);
        viewClScreen = view;
        // DebouncingOnClickListener is ButterKnife's listener that drops a second click arriving
        // in the same instant. Each listener uses the constructor's target parameter, not
        // this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view calls this same method, so onViewClicked must tell the views
                // apart by v's id.
                target.onViewClicked(v);
            }
        });
        target.textScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'textScreen'", TextView.class);
        // Views from here on are bound for clicks only, which is why each description names just
        // the method and no field is assigned.
        view = Utils.findRequiredView(source, R.id.btn_1, "method 'onViewClicked'");
        viewBtn1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right, "method 'onViewClicked'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.left, "method 'onViewClicked'");
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_2, "method 'onViewClicked'");
        viewBtn2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_3, "method 'onViewClicked'");
        viewBtn3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_4, "method 'onViewClicked'");
        viewBtn4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_5, "method 'onViewClicked'");
        viewBtn5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_6, "method 'onViewClicked'");
        viewBtn6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_7, "method 'onViewClicked'");
        viewBtn7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_8, "method 'onViewClicked'");
        viewBtn8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_9, "method 'onViewClicked'");
        viewBtn9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last binding; each view added here also needs a field above and a matching clear in
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_0, "method 'onViewClicked'");
        viewBtn0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version so the listeners below are still
     * removed.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Keeps a local copy because this.target is cleared before the activity's fields are.
        MainActivity target = this.target;
        // A second unbind fails fast instead of touching views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's view references so it no longer holds views after unbind.
        target.textDeviceInfo = null;
        target.clScreen = null;
        target.textScreen = null;

        // Listeners are removed before the reference is dropped, because each listener still holds
        // the activity and would keep calling into it.
        viewClScreen.setOnClickListener(null);
        viewClScreen = null;
        viewBtn1.setOnClickListener(null);
        viewBtn1 = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewBtn2.setOnClickListener(null);
        viewBtn2 = null;
        viewBtn3.setOnClickListener(null);
        viewBtn3 = null;
        viewBtn4.setOnClickListener(null);
        viewBtn4 = null;
        viewBtn5.setOnClickListener(null);
        viewBtn5 = null;
        viewBtn6.setOnClickListener(null);
        viewBtn6 = null;
        viewBtn7.setOnClickListener(null);
        viewBtn7 = null;
        viewBtn8.setOnClickListener(null);
        viewBtn8 = null;
        viewBtn9.setOnClickListener(null);
        viewBtn9 = null;
        viewBtn0.setOnClickListener(null);
        viewBtn0 = null;
    }
}
