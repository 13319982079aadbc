/*
 * Connects TvScreenActivity to its layout. The constructor looks up each required view by id,
 * fills the activity's five view fields, and gives eight buttons a debouncing click listener that
 * forwards to onViewClicked. unbind undoes this by nulling the activity's fields, removing each
 * button's listener and dropping the references kept here.
 */
package cn.galtalin.jkf.tvscreen;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TvScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind; a second unbind is then rejected.
   */
  public TvScreenActivity target;

  /**
   * Kept only so unbind can remove the listeners; the last five of these buttons have no field in
   * the activity.
   */
  public View btnHideView;
  public View btnTouchView;
  public View btnAnnotationView;
  public View closeView;
  public View actionView;
  public View altActionView;
  public View clearView;
  public View screenshotView;

  @UiThread
  public TvScreenActivity_ViewBinding(final TvScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is absent, and the cast throws
    // when the type is wrong; the quoted description goes into that error message.
    target.tvScreenSurface = Utils.findRequiredViewAsType(source, R.id.tv_screen_surface, "field 'tvScreenSurface'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.btn_hide, "field 'btnHide' and method 'onViewClicked'");
    target.btnHide = Utils.castView(view, R.id.btn_hide, "field 'btnHide'", ImageButton.class);
    btnHideView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset is posted back on the
    // main thread, so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupTools = Utils.findRequiredViewAsType(source, R.id.group_tools, "field 'groupTools'", Group.class);
    view = Utils.findRequiredView(source, R.id.btn_touch, "field 'btnTouch' and method 'onViewClicked'");
    target.btnTouch = Utils.castView(view, R.id.btn_touch, "field 'btnTouch'", ImageButton.class);
    btnTouchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_annotation, "field 'btnAnnotation' and method 'onViewClicked'");
    target.btnAnnotation = Utils.castView(view, R.id.btn_annotation, "field 'btnAnnotation'", ImageButton.class);
    btnAnnotationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Buttons without an activity field are looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onViewClicked'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alt_action, "method 'onViewClicked'");
    altActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_screenshot, "method 'onViewClicked'");
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TvScreenActivity target = this.target;
    // Throws instead of running twice, because the references below are already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so any later call fails at the check above.
    this.target = null;

    target.tvScreenSurface = null;
    target.btnHide = null;
    target.groupTools = null;
    target.btnTouch = null;
    target.btnAnnotation = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    btnHideView.setOnClickListener(null);
    btnHideView = null;
    btnTouchView.setOnClickListener(null);
    btnTouchView = null;
    btnAnnotationView.setOnClickListener(null);
    btnAnnotationView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    altActionView.setOnClickListener(null);
    altActionView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    screenshotView.setOnClickListener(null);
    screenshotView = null;
  }
}
