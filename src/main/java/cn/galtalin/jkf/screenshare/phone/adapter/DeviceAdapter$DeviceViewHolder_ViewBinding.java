/*
 * Sets the name label and selection icon of one device row onto a DeviceAdapter.DeviceViewHolder,
 * and unbind nulls them again. Both views must exist in the row with the given types, or the
 * constructor throws. unbind works only once.
 */
package cn.galtalin.jkf.screenshare.phone.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.screenshare.phone.R;
import cn.galtalin.jkf.widget.LimitMarqueeTextView;

public class DeviceAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  public DeviceAdapter.DeviceViewHolder target;

  @UiThread
  public DeviceAdapter$DeviceViewHolder_ViewBinding(DeviceAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.textDeviceName = Utils.findRequiredViewAsType(source, R.id.text_device_name, "field 'textDeviceName'", LimitMarqueeTextView.class);
    target.imageSelect = Utils.findRequiredViewAsType(source, R.id.image_select, "field 'imageSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DeviceViewHolder target = this.target;
    // Only one unbind is allowed: target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDeviceName = null;
    target.imageSelect = null;
  }
}
