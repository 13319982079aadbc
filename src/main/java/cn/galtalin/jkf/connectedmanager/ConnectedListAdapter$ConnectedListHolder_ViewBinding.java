/*
 * Looks up the four views of one connected-user row by id and stores them on the holder, then
 * clears them all again on unbind. A binding keeps its target until unbind, and unbind can succeed
 * only once.
 */
package cn.galtalin.jkf.connectedmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConnectedListAdapter$ConnectedListHolder_ViewBinding implements Unbinder {
  public ConnectedListAdapter.ConnectedListHolder target;

  @UiThread
  public ConnectedListAdapter$ConnectedListHolder_ViewBinding(ConnectedListAdapter.ConnectedListHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.textNumber, "field 'textNumber'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.imageLock = Utils.findRequiredViewAsType(source, R.id.imageLock, "field 'imageLock'", ImageView.class);
    target.imageSpeaker = Utils.findRequiredViewAsType(source, R.id.imageSpeaker, "field 'imageSpeaker'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectedListAdapter.ConnectedListHolder target = this.target;
    // target is nulled on the first call, so a second unbind fails loudly here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNumber = null;
    target.textName = null;
    target.imageLock = null;
    target.imageSpeaker = null;
  }
}
