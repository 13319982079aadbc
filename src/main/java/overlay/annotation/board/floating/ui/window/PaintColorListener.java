/*
 * Sets the annotation view's paint color to match whichever of the five color buttons in the group
 * is checked, resolving the color through the context stored at construction.
 */
package overlay.annotation.board.floating.ui.window;

import android.content.Context;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import cn.galtalin.jkf.screenshare.phone.R;
import cn.galtalin.jkf.screenshare.phone.annotation.AnnotationView;

/**
 * 设置画笔颜色
 *
 * @see AnnotationView
 */
public final class PaintColorListener implements RadioGroup.OnCheckedChangeListener {
    public final AnnotationView annotationView;
    public final Context context;

    public PaintColorListener(final AnnotationView annotationView, Context context) {
        this.annotationView = annotationView;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int viewId) {
        // Each known button id maps to one color resource id, which getColor then resolves for the
        // stored context.
        int id = 0;
        switch (viewId) {
            case R.id.gsvm_board_teal:
                id = 2131099692;
                break;
            case R.id.gsvm_board_yellow:
                id = 2131099693;
                break;
            case R.id.gsvm_board_red:
                id = 2131099694;
                break;
            case R.id.gsvm_board_blue:
                id = 2131099695;
                break;
            case R.id.gsvm_board_green:
                id = 2131099696;
                break;
            // Any other id, such as -1 when the group's check is cleared, returns early and leaves
            // the current paint color unchanged.
            default:
                return;
        }

        annotationView.setPaintColor(ContextCompat.getColor(context, id));
    }
}
