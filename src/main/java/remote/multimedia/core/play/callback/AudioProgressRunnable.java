/*
 * Carries one progress value and, when run, writes it into the player's seek bar, so a progress
 * update can be handed across threads as a Runnable.
 */
package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

public final class AudioProgressRunnable implements Runnable {
    public final AudioVideoPlayActivity.ProcessorCallback listener;

    public final int progress;

    public AudioProgressRunnable(AudioVideoPlayActivity.ProcessorCallback listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        listener.activity.sbSchedule.setProgress(progress);
    }
}
