package mirror.share.client.screen;

import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import cn.galtalin.jkf.tvscreen.TvScreenActivity.TvScreenProcessor;

import java.util.Objects;

public final class ShowTipDialogTask implements Runnable {
    public final TvScreenProcessor activity;
    public final int type;

    @Override // java.lang.Runnable
    public final void run() {
        TvScreenProcessor TvScreenActivity_1 = this.activity;
        int error = this.type;
        Objects.requireNonNull(TvScreenActivity_1);
        TipDialog tipDialog = new TipDialog(TvScreenActivity_1.activity);
        // Only type 1 gets the second tip string; every other value, including 0 and negatives,
        // shows the first.
        if (error != 1) {
            tipDialog.tipText = TvScreenActivity_1.activity.getString(2131755195);
        } else {
            tipDialog.tipText = TvScreenActivity_1.activity.getString(2131755196);
        }
        tipDialog.buttonText = TvScreenActivity_1.activity.getString(2131755197);
        // Neither the back key nor a touch outside closes the dialog, so the user has to press its
        // button, which runs ExitDialogListener.
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.callback = new ExitDialogListener(TvScreenActivity_1);
        tipDialog.show();
    }

    public ShowTipDialogTask(TvScreenProcessor tvScreenActivity$1, int type) {
        this.activity = tvScreenActivity$1;
        this.type = type;
    }
}
