/*
 * Binding helper for SelectDeviceDialog. The constructor assigns the dialog's list and text views
 * and routes clicks on cancelView and okView to onViewClicked. It keeps both views so unbind can
 * detach their listeners and clear the dialog's fields.
 */
package cn.galtalin.jkf.screenshare.phone.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectDeviceDialog_ViewBinding implements Unbinder {
  public SelectDeviceDialog target;

  public View cancelView;

  public View okView;

  @UiThread
  public SelectDeviceDialog_ViewBinding(SelectDeviceDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing or mistyped view fails here, and the quoted text names
    // the field or method.
    target.rvDeviceList = Utils.findRequiredViewAsType(source, 2131296604, "field 'rvDeviceList'", RecyclerView.class);
    target.textInternet = Utils.findRequiredViewAsType(source, 2131296689, "field 'textInternet'", TextView.class);
    view = Utils.findRequiredView(source, 2131296332, "method 'onViewClicked'");
    cancelView = view;
    // Both click views call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131296358, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SelectDeviceDialog target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceList = null;
    target.textInternet = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
