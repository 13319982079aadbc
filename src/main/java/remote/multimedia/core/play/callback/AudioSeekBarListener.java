/*
 * Keeps the audio seek bar and remote playback in step. During a drag isSeeking is set and the
 * time label follows the bar. On release the final position is queued as command 0x2104 on the
 * activity's thread pool.
 */
package remote.multimedia.core.play.callback;

import android.widget.SeekBar;

import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;

import lib.share.core.common.CommonUtils;

public class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioVideoPlayActivity activity;

    public AudioSeekBarListener(AudioVideoPlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The position is sent as a 4-byte big-endian int; for example, progress 300 becomes 00 00
        // 01 2C.
        final byte[] data = new byte[4];
        CommonUtils.writeBigEndianInt(progress, data, 0);
        activity.threadPool.execute(new AudioVideoSendRunnable(activity, data, 0x2104, 0));
        activity.isSeeking = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.textCurrentTime.setText(activity.mediaLoader.formatTime(progress));
    }
}
