/*
 * Stores the dialog's seek bar, found by its id, in the dialog's field, and also requires the
 * title view to be present. unbind clears the field again.
 */
package cn.galtalin.jkf.controller.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.R;

public class MouseSensitivityDialog_ViewBinding implements Unbinder {
    public MouseSensitivityDialog target;

    @UiThread
    public MouseSensitivityDialog_ViewBinding(MouseSensitivityDialog target, View source) {
        this.target = target;

        target.mouseSensitivity = Utils.findRequiredViewAsType(source, R.id.mouse_sensitivity, "field 'mouseSensitivity'", SeekBar.class);
        Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MouseSensitivityDialog target = this.target;
        // Clearing the target before the field makes any later unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mouseSensitivity = null;
    }
}
