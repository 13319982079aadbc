/*
 * Binds UpdateDialog's views and clicks; ButterKnife.bind on the dialog constructs it. The
 * constructor looks up each view by id in source, throws if one is missing or of the wrong type,
 * and routes clicks on both buttons to onViewClicked. unbind undoes all of this and may run only
 * once.
 */
package cn.galtalin.jkf.setting.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateDialog_ViewBinding implements Unbinder {
  public UpdateDialog target;

  public View cancelView;
  public View updateView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;
    target.textUpdateInfo = Utils.findRequiredViewAsType(source, 2131296717, "field 'textUpdateInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, 2131296332, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, 2131296332, "field 'btnCancel'", Button.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so one double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296374, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, 2131296374, "field 'btnUpdate'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textUpdateInfo = null;
    target.btnCancel = null;
    target.btnUpdate = null;

    // Removing the listeners drops their references to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
