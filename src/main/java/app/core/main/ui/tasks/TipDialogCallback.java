package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity$3;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;

/**
 * Both dialog buttons finish dialogOwner.this$0, so closing the tip either way always leaves that
 * screen.
 */
public class TipDialogCallback implements TipDialog.Callback {

    public final WirelessTalkActivity$3 dialogOwner;

    public TipDialogCallback(WirelessTalkActivity$3 dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void cancel() {
        dialogOwner.this$0.finish();
    }

    @Override
    public void confirm() {
        dialogOwner.this$0.finish();
    }
}
