/*
 * Runnable that builds and shows a tip dialog on the processor's activity. Type 1 picks one
 * message string and any other value picks another. The dialog cannot be cancelled, and its button
 * callback is an ExitDialogListener created from the same processor.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import cn.galtalin.jkf.tvscreen.TvScreenActivity.TvScreenProcessor;

import java.util.Objects;

public final class ShowTipDialogTask implements Runnable {
    public final TvScreenProcessor processor;
    public final int type;

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(processor);
        TipDialog tipDialog = new TipDialog(processor.activity);
        // Only the exact value 1 selects the second text; 0, negative numbers and every other
        // value share the first.
        if (type != 1) {
            tipDialog.tipText = processor.activity.getString(2131755195);
        } else {
            tipDialog.tipText = processor.activity.getString(2131755196);
        }
        tipDialog.buttonText = processor.activity.getString(2131755197);
        // With both back-press and outside-touch cancelling turned off, the dialog can only be
        // closed through its button callback.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.callback = new ExitDialogListener(processor);
        tipDialog.show();
    }

    public ShowTipDialogTask(TvScreenProcessor processor, int type) {
        this.processor = processor;
        this.type = type;
    }
}
