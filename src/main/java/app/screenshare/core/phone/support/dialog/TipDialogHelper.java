/*
 * handle accepts a TipDialog callback and returns without using it.
 */
package app.screenshare.core.phone.support.dialog;

import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;

public final class TipDialogHelper {
    public static void handle( TipDialog.Callback callback) {
    }
}
