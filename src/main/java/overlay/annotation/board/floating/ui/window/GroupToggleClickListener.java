/*
 * Toggles a color radio group between shown and gone each time the view it is attached to is
 * clicked.
 */
package overlay.annotation.board.floating.ui.window;

import android.view.View;

import cn.galtalin.jkf.screenshare.phone.annotation.ColorRadioGroup;

/**
 * 显隐指定 RadioGroup
 *
 * @see ColorRadioGroup
 */
public final class GroupToggleClickListener implements View.OnClickListener {
    public final ColorRadioGroup group;

    public GroupToggleClickListener(final ColorRadioGroup group) {
        this.group = group;
    }

    @Override
    public final void onClick(final View view) {
        // Any state other than visible, including invisible, counts as hidden and becomes visible.
        if (group.getVisibility() == View.VISIBLE) {
            group.setVisibility(View.GONE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
    }
}
