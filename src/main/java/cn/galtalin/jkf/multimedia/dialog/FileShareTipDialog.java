package cn.galtalin.jkf.multimedia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import cn.galtalin.jkf.multimedia.R;

import app.screen.cast.common.settings.AppSettings;

/**
 * Tip shown before a document is shared to the receiver. "Share" runs fileShareTipListener; with
 * "Don't remind me again" ticked it also stores fileShareNotRemindKey, so later taps share at once.
 */
public class FileShareTipDialog {

    /**
     * Told when the user confirms the share.
     */
    public interface FileShareTipListener {
        void onShare();
    }

    public final Context context;
    public FileShareTipListener fileShareTipListener;

    public FileShareTipDialog(Context context) {
        this.context = context;
    }

    public void show() {
        final CheckBox notRemind = new CheckBox(context);
        notRemind.setText(R.string.file_share_not_remind);
        new AlertDialog.Builder(context)
                .setTitle(R.string.file_share_tip_title)
                .setMessage(R.string.file_share_tip)
                .setView(notRemind)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.file_share_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (notRemind.isChecked()) {
                            AppSettings settings = AppSettings.getInstance(context);
                            settings.putBoolean(settings.fileShareNotRemindKey, true);
                        }
                        fileShareTipListener.onShare();
                    }
                })
                .show();
    }
}
