/*
 * Dialog callback that finishes the owner's activity whether the user cancels or confirms, so both
 * choices close the screen.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import cn.galtalin.jkf.tvscreen.TvScreenActivity.TvScreenProcessor;

public class ExitDialogListener implements TipDialog.Callback {

    public final TvScreenProcessor owner;

    public ExitDialogListener(TvScreenProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void cancel() {
        owner.activity.finish();
    }

    @Override
    public void confirm() {
        owner.activity.finish();
    }
}
