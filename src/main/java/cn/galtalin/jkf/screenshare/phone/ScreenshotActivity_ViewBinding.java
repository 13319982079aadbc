/*
 * Connects ScreenshotActivity to its layout. The constructor looks up each bound view by id and
 * stores it in the activity's field. It also gives the four clickable views a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses all of this, clearing
 * the activity's fields and the listeners, and it can succeed only once.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galtalin.jkf.widget.ZoomImageView;

public class ScreenshotActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  public ScreenshotActivity target;

  @UiThread
  public ScreenshotActivity_ViewBinding(ScreenshotActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a mismatched layout fails here rather than later.
    target.imageNoScreenshot = Utils.findRequiredViewAsType(source, R.id.image_no_screenshot, "field 'imageNoScreenshot'", ImageView.class);
    target.textNoScreenshot = Utils.findRequiredViewAsType(source, R.id.text_no_screenshot, "field 'textNoScreenshot'", TextView.class);
    target.imageScreenshotShow = Utils.findRequiredViewAsType(source, R.id.image_screenshot_show, "field 'imageScreenshotShow'", ZoomImageView.class);
    target.rvScreenshotList = Utils.findRequiredViewAsType(source, R.id.rv_screenshot_list, "field 'rvScreenshotList'", RecyclerView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    View view;
    // Each clickable view is found once, cast into its activity field, and kept in this binding so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.screen_shot_text, "field 'screenShotText' and method 'onViewClicked'");
    target.screenShotText = Utils.castView(view, R.id.screen_shot_text, "field 'screenShotText'", TextView.class);
    screenShotTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_text, "field 'deleteText' and method 'onViewClicked'");
    target.deleteText = Utils.castView(view, R.id.delete_text, "field 'deleteText'", TextView.class);
    deleteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_text, "field 'watchText' and method 'onViewClicked'");
    target.watchText = Utils.castView(view, R.id.watch_text, "field 'watchText'", TextView.class);
    watchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_view has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onViewClicked'");
    backView = view;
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
    // The field is copied to a local and nulled before any clearing, so a repeated call fails with
    // IllegalStateException.
    ScreenshotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageNoScreenshot = null;
    target.textNoScreenshot = null;
    target.imageScreenshotShow = null;
    target.rvScreenshotList = null;
    target.flProgress = null;
    target.screenShotText = null;
    target.deleteText = null;
    target.watchText = null;

    // Removing each listener drops the reference to target that the listener holds.
    screenShotTextView.setOnClickListener(null);
    screenShotTextView = null;
    deleteTextView.setOnClickListener(null);
    deleteTextView = null;
    watchTextView.setOnClickListener(null);
    watchTextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }

  public View screenShotTextView;

  public View deleteTextView;

  public View watchTextView;

  public View backView;
}
