/*
 * Applies a play state to the player screen. State 0 unchecks the play/pause toggle and state 1
 * checks it, and each also sets the playing label from its own string resource.
 */
package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

public final class AudioPlayStateRunnable implements Runnable {
    public final AudioVideoPlayActivity.ProcessorCallback listener;

    public final int state;

    public AudioPlayStateRunnable(AudioVideoPlayActivity.ProcessorCallback listener, int state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final void run() {
        // Any state other than 0 or 1 leaves both views unchanged.
        if (state == 0) {
            listener.activity.checkPlayPause.setChecked(false);
            listener.activity.textPlaying.setText(listener.activity.getString(2131755149));
        } else if (state == 1) {
            listener.activity.checkPlayPause.setChecked(true);
            listener.activity.textPlaying.setText(listener.activity.getString(2131755142));
        }
    }
}
