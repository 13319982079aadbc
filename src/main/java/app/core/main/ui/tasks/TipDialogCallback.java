package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity.WirelessMessageProcessor;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;

/**
 * Both dialog buttons finish dialogOwner.activity, so closing the tip either way always leaves that
 * screen.
 */
public class TipDialogCallback implements TipDialog.Callback {

    public final WirelessMessageProcessor dialogOwner;

    public TipDialogCallback(WirelessMessageProcessor dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void cancel() {
        dialogOwner.activity.finish();
    }

    @Override
    public void confirm() {
        dialogOwner.activity.finish();
    }
}
