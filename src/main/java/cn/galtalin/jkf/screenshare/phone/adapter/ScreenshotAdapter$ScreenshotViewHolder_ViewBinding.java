/*
 * Sets the screenshot image view of one thumbnail row onto a
 * ScreenshotAdapter.ScreenshotViewHolder and nulls it again in unbind. The constructor throws if
 * the view is missing or is not an ImageView.
 */
package cn.galtalin.jkf.screenshare.phone.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.screenshare.phone.R;

public class ScreenshotAdapter$ScreenshotViewHolder_ViewBinding implements Unbinder {
  public ScreenshotAdapter.ScreenshotViewHolder target;

  @UiThread
  public ScreenshotAdapter$ScreenshotViewHolder_ViewBinding(ScreenshotAdapter.ScreenshotViewHolder target,
      View source) {
    this.target = target;

    target.imageScreenshot = Utils.findRequiredViewAsType(source, R.id.image_screenshot, "field 'imageScreenshot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotAdapter.ScreenshotViewHolder target = this.target;
    // target is nulled right below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageScreenshot = null;
  }
}
