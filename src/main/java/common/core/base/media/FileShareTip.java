package common.core.base.media;

import cn.galtalin.jkf.multimedia.FileActivity;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.dialog.FileShareTipDialog;

/**
 * What FileShareTipDialog does when the user confirms: shares the tapped document (its position
 * in the share index and its name, type 3004), as FileActivity does when the tip is turned off.
 */
public class FileShareTip implements FileShareTipDialog.FileShareTipListener {
    public final FileActivity activity;
    public final int position;
    public final BaseBean item;

    public FileShareTip(FileActivity activity, int position, BaseBean item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onShare() {
        activity.fileShareManager.sendFile(activity, position, item.getName(), 3004);
    }
}
