/*
 * Tests casting a video and an audio file from the main screen to the receiver. cast connects,
 * opens the list screen, taps the row's button once the screen has been open long enough, and
 * returns the player the list started; on the way it checks the 8449 JSON for the file type and
 * the two HTTP fetches the receiver makes, a listing and then the file's bytes and content type.
 * The video test then drives play/pause, volume and seeking, checks the codes these send, and lets
 * receiver commands move the player.
 */
package cn.galtalin.jkf.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import cn.galtalin.jkf.multimedia.play.AudioVideoPlayActivity;
import receiver.Receiver;

public class AudioVideoCastTest extends MediaTestBase {
    /**
     * The content written as the media file; the receiver's fetch has to return exactly these
     * bytes.
     */
    private final byte[] bytes = "a media file".getBytes(StandardCharsets.UTF_8);

    @Test
    public void videoPlayerSendsItsControlsAndFollowsTheReceiver() throws Exception {
        ContentValues values = new ContentValues();
        // A duration of 83000 ms is 83 s, shown as "01:23".
        values.put(MediaStore.Video.Media.DURATION, 83000);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", bytes, values);
        ActivityController<AudioVideoPlayActivity> controller = cast(2131296349, VideoActivity.class, R.id.btn_select,
                3000, "video/mpeg");
        AudioVideoPlayActivity player = controller.get();
        assertEquals("01:23", player.textTotalTime.getText().toString());

        click(player, R.id.checkPlayPause);
        // The first play/pause click sends 8453 with the value 0.
        assertEquals(0, receiver.await(8453, 5000).intAt(0));
        click(player, R.id.btnVolumeIncrease);
        // Each volume click sends 8454 with a value: 1 after increase, then 0 after decrease.
        assertEquals(1, receiver.await(8454, 5000).intAt(0));
        click(player, R.id.btnVolumeDecrease);
        assertEquals(0, receiver.await(8454, 5000).intAt(0));
        SeekBar seekBar = player.sbSchedule;
        // The listener is called by hand around setProgress, as a user's drag would call it, and
        // the seek goes out on the stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(30000, receiver.await(8452, 5000).intAt(0));
        // 30000 ms shows as "00:30".
        assertEquals("00:30", player.textCurrentTime.getText().toString());

        // From the receiver, 8452 with the int 45000 must move the seek bar there.
        receiver.command("8452 i:45000");
        waitUntil(() -> seekBar.getProgress() == 45000);
        receiver.command("8453 i:1");
        waitUntil(() -> player.checkPlayPause.isChecked());
        // The receiver's 8455 makes the player finish, and destroying it sends 8450.
        receiver.command("8455");
        waitUntil(player::isFinishing);
        controller.pause().stop().destroy();
        assertTrue(receiver.await(8450, 5000) != null);
    }

    @Test
    public void audioButtonCastsAnAudioFileTheReceiverFetches() throws Exception {
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", bytes, new ContentValues());
        AudioVideoPlayActivity player = cast(2131296342, AudioActivity.class, R.id.btn_screen, 3001, "audio/mpeg").get();
        assertEquals("song.mp3", player.textName.getText().toString());
        // Code 8450 from the receiver closes the audio player as well.
        receiver.command("8450");
        waitUntil(player::isFinishing);
    }

    /** Opens the list screen from the main screen, taps its only row; the stand-in gets 8449 and fetches the file. */
    private ActivityController<AudioVideoPlayActivity> cast(int button, Class<? extends Activity> screen, int rowButton,
            int type, String mime) throws Exception {
        launchAndConnect();
        click(main, button);
        Activity list = startedActivity(main, screen);
        // The row is tapped only after more than 1500 ms since the screen opened, and once its
        // button exists.
        long opened = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - opened > 1500 && list.findViewById(rowButton) != null);
        click(list, rowButton);
        ActivityController<AudioVideoPlayActivity> player = startedController(list, AudioVideoPlayActivity.class);
        // The 8449 text is JSON naming the file type each caller expects, 3000 for video and 3001
        // for audio.
        String json = receiver.await(8449, 5000).text();
        assertTrue(json, json.contains("\"fileType\":" + type));
        // The first fetch returns a listing with "files"; the second is the file itself.
        assertTrue(receiver.awaitFetch(5000).text().contains("\"files\""));
        Receiver.Fetch file = receiver.awaitFetch(5000);
        assertArrayEquals(file.toString(), bytes, file.body);
        assertEquals(mime, file.contentType);
        return player;
    }
}
