/*
 * Attaches the single image view of a photo grid cell to a PhotoChartAdapter.PhotoChartViewHolder
 * and releases it on unbind. ButterKnife.bind in the holder's constructor creates this object, so
 * imagePhoto is set before the adapter loads a picture into it.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.multimedia.R;

public class PhotoChartAdapter$PhotoChartViewHolder_ViewBinding implements Unbinder {
  public PhotoChartAdapter.PhotoChartViewHolder target;

  @UiThread
  public PhotoChartAdapter$PhotoChartViewHolder_ViewBinding(
      PhotoChartAdapter.PhotoChartViewHolder target, View source) {
    this.target = target;

    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imagePhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoChartAdapter.PhotoChartViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePhoto = null;
  }
}
