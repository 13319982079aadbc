package lib.common.base.ui.dialog;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Dismiss listener of a reused bottom sheet dialog: puts its behavior back to the collapsed state,
 * so a sheet that was dragged away opens normally the next time it is shown.
 */
public class BehaviorDismissListener implements DialogInterface.OnDismissListener {
    public final BottomSheetBehavior behavior;

    public BehaviorDismissListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
