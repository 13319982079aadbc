/*
 * Binds a TipDialog to its layout: the constructor looks up the OK button, tip text and cancel
 * button in the source view, stores them on the dialog, and routes clicks on both buttons through
 * debounced listeners to the dialog's onViewClicked. unbind reverses this by clearing the dialog's
 * fields and detaching both listeners.
 */
package cn.galtalin.jkf.screenshare.phone.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galtalin.jkf.screenshare.phone.R;

public class TipDialog_ViewBinding implements Unbinder {
  public TipDialog target;

  /**
   * Kept so unbind can detach the listener, because the dialog itself only holds btnOk as a Button
   * field.
   */
  public View viewBtnOk;

  public View viewBtnCancel;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    // btnOk and btn_cancel both call onViewClicked, so the handler must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    // The cancel button has no field on the dialog; it is only looked up so a click listener can
    // be attached.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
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
    TipDialog target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.textTip = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
