/*
 * Attaches the four views of an audio row to an AudioListAdapter.AudioListViewHolder and later
 * detaches them. The constructor finds each view in the row by its id and stores it in the
 * matching holder field. unbind then clears the reference to the holder and sets those fields back
 * to null. ButterKnife.bind in the holder's constructor creates this object, so the fields are
 * filled before the adapter binds any data.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.multimedia.R;

public class AudioListAdapter$AudioListViewHolder_ViewBinding implements Unbinder {
  public AudioListAdapter.AudioListViewHolder target;

  @UiThread
  public AudioListAdapter$AudioListViewHolder_ViewBinding(
      AudioListAdapter.AudioListViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong class, throws an error that
    // names the field.
    target.textLetter = Utils.findRequiredViewAsType(source, R.id.text_letter, "field 'textLetter'", TextView.class);
    target.btnScreen = Utils.findRequiredViewAsType(source, R.id.btn_screen, "field 'btnScreen'", Button.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'textDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListAdapter.AudioListViewHolder target = this.target;
    // Clearing target before the fields means a second unbind finds null and throws, so each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLetter = null;
    target.btnScreen = null;
    target.textName = null;
    target.textDuration = null;
  }
}
