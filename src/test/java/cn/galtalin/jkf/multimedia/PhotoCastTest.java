/*
 * Tests casting photos and binding list rows. The first test stores two PNGs, opens the photo
 * screen, switches its layout and taps the red photo's button. It checks the 8449 JSON and the
 * receiver's two fetches, then checks that a page change sends 8451, that rotate sends 8456, that
 * the receiver's 8451 moves the pager without being sent back, and that closing the player sends
 * 8450. The second test binds one holder from each of three list adapters to two items of one
 * group and checks that only the first shows its header.
 */
package cn.galtalin.jkf.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.galtalin.jkf.multimedia.adapter.AudioListAdapter;
import cn.galtalin.jkf.multimedia.adapter.PhotoListAdapter;
import cn.galtalin.jkf.multimedia.adapter.VideoListAdapter;
import cn.galtalin.jkf.multimedia.bean.AudioBean;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.bean.VideoBean;
import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;
import receiver.Receiver;

public class PhotoCastTest extends MediaTestBase {

    @Test
    public void photoButtonCastsAPhotoTheReceiverFetches() throws Exception {
        // A 40x30 PNG, red by its colour argument; the fetch must return these exact bytes.
        byte[] red = Receiver.png(40, 30, 0xff0000, 0);
        String path = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "red.png", red, new ContentValues());
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "blue.png", Receiver.png(40, 30, 0xff, 0), new ContentValues());
        launchAndConnect();
        click(main, 2131296345);
        PhotoActivity photos = startedActivity(main, PhotoActivity.class);
        // Both stored images are listed before the layout switch.
        assertEquals(2, photos.rvPhotoList.getAdapter().getItemCount());
        photos.checkLayout.performClick();
        // After the layout toggle the list uses PhotoListAdapter.
        assertTrue(photos.rvPhotoList.getAdapter() instanceof PhotoListAdapter);
        // The next tap waits until more than 1500 ms have passed since the last recorded click.
        waitUntil(() -> System.currentTimeMillis() - photos.lastClickTime > 1500);
        // The list order is not assumed: first is the index of the red photo, 0 or 1.
        int first = photos.photos.get(0).getPath().equals(path) ? 0 : 1;
        photos.rvPhotoList.getChildAt(first).findViewById(R.id.btn_screen).performClick();
        ActivityController<PhotoPlayActivity> player = startedController(photos, PhotoPlayActivity.class);
        PhotoPlayActivity play = player.get();

        String json = receiver.await(8449, 5000).text();
        assertTrue(json, json.contains("\"fileType\":3002") && json.contains("127.0.0.1:8881/fileshare"));
        assertTrue(receiver.awaitFetch(5000).text().contains("red.png"));
        Receiver.Fetch file = receiver.awaitFetch(5000);
        assertArrayEquals(file.toString(), red, file.body);
        assertEquals("image/png", file.contentType);

        // 1 - first is the other photo; moving there sends its index in 8451.
        play.vpPhotoList.setCurrentItem(1 - first);
        assertEquals(1 - first, receiver.await(8451, 5000).intAt(0));
        play.findViewById(R.id.btn_rotate).performClick();
        // One rotate click sends 90.
        assertEquals(90, receiver.await(8456, 5000).intAt(0));
        receiver.command("8451 i:" + first);
        waitUntil(() -> play.vpPhotoList.getCurrentItem() == first);
        player.pause().stop().destroy();
        waitUntil(() -> receiver.received(8450).size() == 1);
        // Only the 8451 from setCurrentItem is counted; the page the receiver chose is not echoed.
        assertEquals("the receiver's page is not sent back", 1, receiver.received(8451).size());
    }

    /** A row bound first to a group's first item, then (recycled) to the next one, hides its header. */
    @Test
    public void listHeadersShowOnlyOnTheFirstRowOfAGroup() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        AudioListAdapter audio = new AudioListAdapter(context, Arrays.asList(
                new AudioBean("a.mp3", "/a.mp3", 1, "00:01", "A"), new AudioBean("b.mp3", "/b.mp3", 1, "00:01", "A")));
        AudioListAdapter.AudioListViewHolder song = (AudioListAdapter.AudioListViewHolder) audio.onCreateViewHolder(parent, 0);
        PhotoListAdapter photos = new PhotoListAdapter(context, Arrays.asList(
                new PhotoBean("/a.png", "a.png", "2024-01-02", "1 B", 1), new PhotoBean("/b.png", "b.png", "2024-01-02", "1 B", 2)));
        PhotoListAdapter.PhotoListViewHolder photo = (PhotoListAdapter.PhotoListViewHolder) photos.onCreateViewHolder(parent, 0);
        VideoBean first = new VideoBean();
        VideoBean second = new VideoBean();
        first.path = "/a.mp4";
        second.path = "/b.mp4";
        first.time = second.time = "2024-01-02";
        VideoListAdapter videos = new VideoListAdapter(context, Arrays.asList(first, second));
        VideoListAdapter.VideoListViewHolder video = (VideoListAdapter.VideoListViewHolder) videos.onCreateViewHolder(parent, 0);
        // Each adapter rebinds the same holder, so position 1 checks that binding hides the header
        // that position 0 showed.
        for (int position = 0; position < 2; position++) {
            audio.onBindViewHolder(song, position);
            photos.onBindViewHolder(photo, position);
            videos.onBindViewHolder(video, position);
            int header = position == 0 ? View.VISIBLE : View.GONE;
            assertEquals(header, song.textLetter.getVisibility());
            assertEquals(header, photo.textDate.getVisibility());
            assertEquals(header, video.textDate.getVisibility());
        }
    }
}
