/*
 * Sends the current rotation as a 4-byte big-endian int with command 0x2108, then reloads the
 * current photo on the UI thread so the new angle is drawn.
 */
package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import lib.share.core.common.CommonUtils;

public final class PhotoRotateRunnable implements Runnable {
    public final PhotoPlayActivity activity;

    public PhotoRotateRunnable(PhotoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte[] data = new byte[4];
        CommonUtils.writeBigEndianInt(activity.rotation, data, 0);
        activity.sendToRemote(0x2108, data, 0);
        // The photo is looked up after the send, using the position that PhotoPageChangeListener
        // records.
        PhotoBean bean = activity.photos.get(activity.currentPosition);
        activity.runOnUiThread(new PhotoLoadRunnable(activity, bean));
    }
}
