/*
 * Builds and shows a tip dialog on the wireless talk activity, which it reaches through its
 * message processor. The dialog's text and button label come from string resources. Back presses
 * and touches outside the dialog are both turned off, and a callback tied to the same processor is
 * attached. Every field is set before show is called, and showing a dialog needs the UI thread.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity.WirelessMessageProcessor;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;

public final class WirelessTipDialogTask implements Runnable {
    public final WirelessMessageProcessor owner;

    public WirelessTipDialogTask(WirelessMessageProcessor listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        WirelessMessageProcessor listener = this.owner;
        // Each run replaces the activity's tipDialog reference with a new dialog.
        listener.activity.tipDialog = new TipDialog(listener.activity);
        WirelessTalkActivity activity = listener.activity;
        activity.tipDialog.tipText = activity.getString(2131755214);
        listener.activity.tipDialog.buttonText = listener.activity.getString(2131755197);
        listener.activity.tipDialog.setCancelable(false);
        listener.activity.tipDialog.setCanceledOnTouchOutside(false);
        listener.activity.tipDialog.callback = new TipDialogCallback(listener);
        listener.activity.tipDialog.show();
    }
}
