/*
 * Attaches the date header, button, image, name and size views of a photo list row to a
 * PhotoListAdapter.PhotoListViewHolder and clears them again. The constructor finds each view by
 * id in the row and stores it on the holder. unbind drops the holder reference first and then
 * nulls all five fields. ButterKnife.bind in the holder's constructor creates this binding before
 * any data is bound.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.multimedia.R;

public class PhotoListAdapter$PhotoListViewHolder_ViewBinding implements Unbinder {
  public PhotoListAdapter.PhotoListViewHolder target;

  @UiThread
  public PhotoListAdapter$PhotoListViewHolder_ViewBinding(
      PhotoListAdapter.PhotoListViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of a different class throws, naming the
    // field in the message.
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.btnScreen = Utils.findRequiredViewAsType(source, R.id.btn_screen, "field 'btnScreen'", Button.class);
    target.imagePhoto = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'imagePhoto'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textSize = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'textSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListAdapter.PhotoListViewHolder target = this.target;
    // A second unbind sees the null set below and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDate = null;
    target.btnScreen = null;
    target.imagePhoto = null;
    target.textName = null;
    target.textSize = null;
  }
}
