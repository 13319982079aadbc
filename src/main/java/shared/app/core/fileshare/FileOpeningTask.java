package shared.app.core.fileshare;

import cn.galtalin.jkf.multimedia.FileActivity;
import cn.galtalin.jkf.multimedia.R;

import lib.share.core.common.CommonUtils;

/**
 * Posted to the UI thread when the receiver sends 8457 (it is opening the shared document): tells
 * the user with a toast.
 */
public final class FileOpeningTask implements Runnable {
    public final FileActivity.FileShareListener listener;

    public FileOpeningTask(FileActivity.FileShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FileActivity activity = listener.activity;
        CommonUtils.showToast(activity, activity.getString(R.string.file_share_opening));
    }
}
