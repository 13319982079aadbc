/*
 * Binds seven navigation, input-switch, volume and screenshot buttons in a fragment's layout to
 * the fragment's one click handler, and releases them again. The constructor looks up each view by
 * id in the source view, keeps it in a field and attaches a debouncing listener that forwards to
 * target.onViewClicked, so the handler must tell the buttons apart by the view it receives. unbind
 * is meant to run once after construction; it clears the target, then detaches every listener and
 * field, and a second call throws.
 */
package cn.galtalin.jkf.controller.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.galtalin.jkf.R;

public class PressKeyFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  public PressKeyFragment target;

  public View backBtnView;

  public View homeBtnView;

  public View menuBtnView;

  public View switchInputBtnView;

  public View volumeMinusBtnView;

  public View volumePlusBtnView;

  public View screenshotBtnView;

  @UiThread
  public PressKeyFragment_ViewBinding(final PressKeyFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView fails if the layout has no view with this id; the quoted
    // text names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    backBtnView = view;
    // The anonymous listener captures target, so each bound view keeps the fragment reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_backhome, "method 'onViewClicked'");
    homeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onViewClicked'");
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switchinput, "method 'onViewClicked'");
    switchInputBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume_down, "method 'onViewClicked'");
    volumeMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume_up, "method 'onViewClicked'");
    volumePlusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_screenshot, "method 'onViewClicked'");
    screenshotBtnView = view;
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
    // Checked before anything else, so a repeated unbind fails fast instead of calling
    // setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's reference to the fragment held by the anonymous
    // listener; nulling the field then drops this binding's reference to the view.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    homeBtnView.setOnClickListener(null);
    homeBtnView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    switchInputBtnView.setOnClickListener(null);
    switchInputBtnView = null;
    volumeMinusBtnView.setOnClickListener(null);
    volumeMinusBtnView = null;
    volumePlusBtnView.setOnClickListener(null);
    volumePlusBtnView = null;
    screenshotBtnView.setOnClickListener(null);
    screenshotBtnView = null;
  }
}
