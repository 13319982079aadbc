/*
 * Attaches the icon, name, size and button views of a file row to a
 * FileListAdapter.FileListViewHolder and releases them again. The constructor finds each view by
 * id and writes it into the holder. unbind drops the holder reference first and then nulls the
 * four fields. ButterKnife.bind in the holder's constructor is what creates this binding.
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

public class FileListAdapter$FileListViewHolder_ViewBinding implements Unbinder {
  public FileListAdapter.FileListViewHolder target;

  @UiThread
  public FileListAdapter$FileListViewHolder_ViewBinding(
      FileListAdapter.FileListViewHolder target, View source) {
    this.target = target;

    // A required lookup: if the row lacks the id or the view has another class, this throws and
    // names the field.
    target.imageFile = Utils.findRequiredViewAsType(source, R.id.image_file, "field 'imageFile'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textSize = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'textSize'", TextView.class);
    target.btnScreen = Utils.findRequiredViewAsType(source, R.id.btn_screen, "field 'btnScreen'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListAdapter.FileListViewHolder target = this.target;
    // A repeated unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFile = null;
    target.textName = null;
    target.textSize = null;
    target.btnScreen = null;
  }
}
