/*
 * Holds the arguments of one tcpManager.sendData call until an executor runs it. The byte array is
 * stored as given, so a change to it before run would be sent.
 */
package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

/**
 * Sends one command with an optional payload through activity.tcpManager; queued on the sender
 * executor.
 */
public final class AudioVideoSendRunnable implements Runnable {
    public final AudioVideoPlayActivity activity;

    public final byte[] data;

    public final int command;

    public final int offset;

    public AudioVideoSendRunnable(AudioVideoPlayActivity activity, byte[] data, int command, int offset) {
        this.activity = activity;
        this.data = data;
        this.command = command;
        this.offset = offset;
    }

    @Override
    public final void run() {
        // A null payload is passed with length 0. Otherwise the length is data.length whatever the
        // offset; every caller here passes offset 0.
        if (data == null) {
            activity.tcpManager.sendData(command, null, offset, 0);
        } else {
            activity.tcpManager.sendData(command, data, offset, data.length);
        }
    }
}
