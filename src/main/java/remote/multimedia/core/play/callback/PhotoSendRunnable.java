/*
 * Defers one sender.sendData call for the photo screen, in the same way as AudioVideoSendRunnable.
 * A null payload goes with length 0; otherwise the length is the whole array whatever the offset.
 */
package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

public final class PhotoSendRunnable implements Runnable {
    public final PhotoPlayActivity activity;

    public final byte[] data;

    public final int command;

    public final int offset;

    public PhotoSendRunnable(PhotoPlayActivity activity, byte[] data, int command, int offset) {
        this.activity = activity;
        this.data = data;
        this.command = command;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if (data == null) {
            activity.sender.sendData(command, null, offset, 0);
        } else {
            activity.sender.sendData(command, data, offset, data.length);
        }
    }
}
