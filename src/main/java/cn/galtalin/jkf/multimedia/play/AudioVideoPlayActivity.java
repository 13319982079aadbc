/*
 * Drives a remote playback screen for one video or audio item. onCreate reads the item and its
 * list position from the launching Intent, builds the matching layout state, registers
 * ProcessorCallback with the shared TcpManager module and asks FileShareManager to send the file.
 * User actions become numbered commands with four-byte payloads, which sendCommand hands to the
 * shared thread pool. Events coming back through ProcessorCallback are posted to the UI thread or
 * close the screen. onDestroy sends the closing command and unregisters the callback, so the
 * shared module stops calling into this activity.
 */
package cn.galtalin.jkf.multimedia.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.multimedia.bean.AudioBean;
import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.VideoBean;
import cn.galtalin.jkf.widget.MarqueeTextView;

import common.core.base.media.loader.MediaLoader;
import remote.multimedia.core.play.callback.AudioSeekBarListener;
import remote.multimedia.core.play.callback.AudioVideoSendRunnable;
import remote.multimedia.core.play.callback.AudioPlayStateRunnable;
import remote.multimedia.core.play.callback.AudioProgressRunnable;
import app.core.lib.socket.ListenerHelper;
import app.core.lib.socket.SocketEventListener;
import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.core.core.fileshare.FileShareManager;

public class AudioVideoPlayActivity extends AppCompatActivity {

    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.image_video_playing)
    public ImageView imageVideoPlaying;
    @BindView(R.id.group_audio_play)
    public Group groupAudioPlay;
    @BindView(R.id.text_playing)
    public TextView textPlaying;
    @BindView(R.id.text_name)
    public MarqueeTextView textName;
    @BindView(R.id.checkPlayPause)
    public CheckBox checkPlayPause;
    @BindView(R.id.sbSchedule)
    public SeekBar sbSchedule;
    @BindView(R.id.textCurrentTime)
    public TextView textCurrentTime;
    @BindView(R.id.textTotalTime)
    public TextView textTotalTime;
    @BindView(R.id.playingImage)
    public ImageView playingImage;
    @BindView(R.id.pausingImage)
    public ImageView pausingImage;
    /**
     * Parcelable item from the Intent; the switch casts it to VideoBean or AudioBean according to
     * intentType, so a mismatched pair throws ClassCastException.
     */
    public BaseBean mediaBean;
    public TcpManager tcpManager;
    public ThreadPoolManager threadPool;
    public FileShareManager fileShareManager;
    public MediaLoader mediaLoader;
    /**
     * Read by ProcessorCallback.onProgress before posting; while true, incoming progress is
     * dropped so it does not overwrite the user's drag.
     */
    public boolean isSeeking = false;
    /**
     * 3000, also the default when the extra is missing, selects the video layout and 3001 the
     * audio layout; the same value is passed on to sendFile.
     */
    public int intentType;
    /**
     * Total length taken from the bean, also used as the seek bar maximum.
     */
    public int duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取布局
        setContentView(R.layout.activity_audio_video_play);
        // Binding must follow setContentView so the annotated views exist; every later line relies
        // on those fields being set.
        ButterKnife.bind(this);
        CommonUtils.setTransparentStatusBar(this, R.color.multimedia_start_play);
        Intent intent = getIntent();
        intentType = intent.getIntExtra("intent_type", 3000);
        mediaBean = intent.getParcelableExtra("intent_audios_videos");
        int position = intent.getIntExtra("intent_position", 0);
        mediaLoader = MediaLoader.getInstance(this);
        fileShareManager = FileShareManager.getInstance();
        threadPool = ThreadPoolManager.getInstance();
        tcpManager = TcpManager.getInstance();
        // processorCallback is a field initializer, so it is already built here; registering
        // before sendFile lets events for this playback reach it.
        tcpManager.module.setMultimediaProcessor(processorCallback);

        // Stays empty for any intent type other than 3000 or 3001, which also leaves duration at 0
        // and sends no file.
        String title = "";
        textName.setText(mediaBean.getName());
        switch (intentType) {
            case 3000:
                title = getString(R.string.play_video);
                // Video mode shows the video image and hides both audio state images.
                imageVideoPlaying.setVisibility(View.VISIBLE);
                playingImage.setVisibility(View.GONE);
                pausingImage.setVisibility(View.GONE);
                VideoBean videoBean = (VideoBean) mediaBean;
                textTotalTime.setText(videoBean.getShowDuration());
                duration = videoBean.getDuration();
                sbSchedule.setMax(duration);
                fileShareManager.sendFile(this, position, videoBean.getName(), intentType);
                break;

            case 3001:
                title = getString(R.string.play_audio);
                groupAudioPlay.setVisibility(View.VISIBLE);
                playingImage.setVisibility(View.VISIBLE);
                AudioBean audioBean = (AudioBean) mediaBean;
                textTotalTime.setText(audioBean.getShowDuration());
                duration = audioBean.getDuration();
                sbSchedule.setMax(duration);
                fileShareManager.sendFile(this, position, audioBean.getName(), intentType);
                break;
            default:
                break;
        }
        textTitle.setText(title);
        // Attached after setup, so the listener only ever sees a bar already sized to this item.
        sbSchedule.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
    }

    /**
     * Queues the send on the shared thread pool instead of the caller's thread; msg may be null,
     * as onDestroy shows, and offset is passed through unchanged.
     */
    public final void sendCommand(int commandType, byte[] msg, int offset) {
        threadPool.execute(new AudioVideoSendRunnable(this, msg, commandType, offset));
    }

    @Override
    public void onDestroy() {
        // The closing command is queued before the callback is removed, then the module is told to
        // drop this activity's listener so later events cannot reach a destroyed screen.
        sendCommand(8450, null, 0);
        tcpManager.module.setMultimediaProcessor(null);
        super.onDestroy();
    }

    /**
     * Holds a reference to this activity until onDestroy unregisters it from the module.
     */
    public SocketEventListener processorCallback = new ProcessorCallback(this);

    /**
     * The receiver's playback events for this screen: 8453 play state (onPlayState), 8452 progress
     * (onProgress), 8455 complete (onComplete), disconnect or 8450 (onPlayerClosed), 8451 (onPageSelected).
     */
    public static class ProcessorCallback implements SocketEventListener {
        public final AudioVideoPlayActivity activity;

        public ProcessorCallback(AudioVideoPlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPlayState(int state) {
            // View updates are posted with runOnUiThread so they run on the main thread whichever
            // thread delivers the event.
            activity.runOnUiThread(new AudioPlayStateRunnable(this, state));
        }

        @Override
        public void onProgress(int progress) {
            // progress updates are ignored while the user drags the seek bar
            if (!activity.isSeeking) {
                activity.runOnUiThread(new AudioProgressRunnable(this, progress));
            }
        }

        @Override
        public void onComplete() {
            // Closing here still goes through onDestroy, which sends 8450 and unregisters.
            activity.finish();
        }
        @Override
        public void onPlayerClosed() {
            activity.finish();
        }
        @Override
        public void onPageSelected(int position) {
            // Forwarded to ListenerHelper together with this callback rather than handled here.
            ListenerHelper.dispatchPageSelected(this, position);
        }
    }

    @OnClick({R.id.text_tips, R.id.checkPlayPause, R.id.btnVolumeDecrease, R.id.btnVolumeIncrease, R.id.btnStop})
    public void onViewClicked(View view) {
        // text_tips and btnStop both finish the activity, which in turn sends the closing command
        // from onDestroy.
        switch (view.getId()) {
            case R.id.text_tips:
            case R.id.btnStop:
                finish();
                break;
            case R.id.checkPlayPause:
                byte[] buff = new byte[4];
                // CompoundButton flips its checked state before the click listener runs, so
                // isChecked is the new state: checked shows pause_playing and sends payload 1,
                // unchecked shows keep_playing and sends 0.
                if (checkPlayPause.isChecked()) {
                    textPlaying.setText(getString(R.string.pause_playing));
                    CommonUtils.writeBigEndianInt(1, buff, 0);
                } else {
                    textPlaying.setText(getString(R.string.keep_playing));
                    CommonUtils.writeBigEndianInt(0, buff, 0);
                }
                sendCommand(8453, buff, 0);
                break;
            case R.id.btnVolumeDecrease:
                // Both volume buttons use command 8454; only the payload differs, 0 for the
                // decrease button and 1 for increase.
                byte[] msg0 = new byte[4];
                CommonUtils.writeBigEndianInt(0, msg0, 0);
                sendCommand(8454, msg0, 0);
                break;
            case R.id.btnVolumeIncrease:
                byte[] msg1 = new byte[4];
                CommonUtils.writeBigEndianInt(1, msg1, 0);
                sendCommand(8454, msg1, 0);
                break;
            default:
                break;
        }
    }
}
