package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity$1;

/**
 * Applies a progress value to sbSchedule on the UI thread; SeekBar clamps values past its range.
 */
public final class AudioProgressRunnable implements Runnable {
    public final AudioVideoPlayActivity$1 listener;

    public final int progress;

    public AudioProgressRunnable(AudioVideoPlayActivity$1 listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        AudioVideoPlayActivity$1 listener = this.listener;
        int progress = this.progress;
        listener.this$0.sbSchedule.setProgress(progress);
    }
}
