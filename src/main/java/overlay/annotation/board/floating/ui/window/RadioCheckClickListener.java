/*
 * Checks the clicked view's id in a color radio group and then calls the group's change listener
 * itself with that id.
 */
package overlay.annotation.board.floating.ui.window;

import android.view.View;
import android.widget.RadioGroup;

import cn.galtalin.jkf.screenshare.phone.annotation.ColorRadioGroup;

/**
 * 选中指定 RadioButton
 *
 * @see ColorRadioGroup
 */
public final class RadioCheckClickListener implements View.OnClickListener {
    public final ColorRadioGroup group;

    public RadioCheckClickListener(final ColorRadioGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(final View view) {
        group.check(view.getId());
        // 主动通知选中变化
        RadioGroup.OnCheckedChangeListener listener = group.checkedChangeListener;
        // The listener is read from the group's field and may be null, in which case only the
        // check happens.
        if (listener != null) {
            listener.onCheckedChanged(group, view.getId());
        }
    }
}
