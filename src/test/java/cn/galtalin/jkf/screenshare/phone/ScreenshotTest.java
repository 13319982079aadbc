/*
 * Tests ScreenshotActivity, opened from the main screen after connecting to the local Receiver. A
 * screenshot request sends 20480, and the receiver's PNG must land byte for byte in the app's
 * screenshot directory and become the current list item. The failure paths (no file, an answer the
 * app cannot use) must hide the progress overlay and add nothing. Deleting removes the current,
 * newest file first and then the older one.
 */
package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import lib.share.core.common.CommonUtils;
import receiver.Receiver;

public class ScreenshotTest extends ReceiverTestBase {

    private ScreenshotActivity openScreenshots() throws Exception {
        launchAndConnect();
        // Clicks the main-screen view with this literal id. startedActivity then checks that it
        // opened ScreenshotActivity.
        click(main, 2131296346);
        return startedActivity(main, ScreenshotActivity.class);
    }

    @Test
    public void takeScreenshotDownloadsIntoList() throws Exception {
        ScreenshotActivity shot = openScreenshots();
        // An empty screenshot directory shows the no-screenshot text.
        assertEquals(View.VISIBLE, shot.textNoScreenshot.getVisibility());
        click(shot, R.id.screen_shot_text);
        assertNotNull(receiver.await(20480, 5000));
        waitUntil(() -> shot.adapter.getItemCount() == 1);
        // The download is saved as screenshot_1.png and must equal the receiver's file of that
        // name under its screenshot folder.
        File file = new File(CommonUtils.getScreenshotDirectory(shot), "screenshot_1.png");
        assertArrayEquals(Files.readAllBytes(new File(receiver.getDir(), "screenshot/screenshot_1.png").toPath()),
                Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), shot.photoList.get(shot.currentPosition).getPath());
        assertEquals(View.GONE, shot.flProgress.getVisibility());
        assertEquals(View.GONE, shot.textNoScreenshot.getVisibility());
    }

    @Test
    public void missingFileToastsAndHidesProgress() throws Exception {
        // With screenshotFiles off, the request ends in the screenshot_failed toast and an empty
        // list.
        receiver.screenshotFiles = false;
        ScreenshotActivity shot = openScreenshots();
        click(shot, R.id.screen_shot_text);
        waitUntil(() -> shot.getString(R.string.screenshot_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shot.flProgress.getVisibility());
        assertEquals(0, shot.adapter.getItemCount());
        // the receiver ends screenshot mode, then the connection
        receiver.send(20482, new byte[0]);
        // An empty 20482 shows screenshot_ended, and the later "close" finishes the screen.
        waitUntil(() -> shot.getString(R.string.screenshot_ended).equals(ShadowToast.getTextOfLatestToast()));
        receiver.command("close");
        waitUntil(shot::isFinishing);
    }

    @Test
    public void malformedAnswerHidesProgressAndWritesNothing() throws Exception {
        ScreenshotActivity shot = openScreenshots();
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        // The 20481 reply carries "oops" as its argument.
        receiver.command("20481 s:oops");
        // the app answers 8207 with its client info on the thread that handled the 20481
        receiver.send(8207, new byte[0]);
        // The client info that answers 8207 shows that the thread handling 20481 has finished with
        // it, so the checks below see its effects.
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        // Runs anything that thread posted to the main looper before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shot.flProgress.getVisibility());
        assertEquals(0, shot.adapter.getItemCount());
        assertEquals(0, new File(CommonUtils.getScreenshotDirectory(shot)).listFiles().length);
    }

    @Test
    public void deleteRemovesNewestAndRefreshes() throws Exception {
        File dir = new File(CommonUtils.getScreenshotDirectory(RuntimeEnvironment.getApplication()));
        File older = new File(dir, "a.png");
        File newer = new File(dir, "b.png");
        Files.write(older.toPath(), receiver.screenPng(1));
        Files.write(newer.toPath(), receiver.screenPng(2));
        // setLastModified reports failure by returning false. The old time makes b.png sort as
        // newest, so it is shown first.
        assertTrue(older.setLastModified(1_000_000L));
        ScreenshotActivity shot = openScreenshots();
        assertEquals(newer.getPath(), shot.photoList.get(0).getPath());
        click(shot, R.id.delete_text);
        // Delete removes the current file, and the list moves on to the older one.
        assertFalse(newer.exists());
        assertEquals(shot.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shot.adapter.getItemCount());
        assertEquals(older.getPath(), shot.photoList.get(shot.currentPosition).getPath());
        click(shot, R.id.delete_text);
        // Deleting the last file leaves an empty list and shows the no-screenshot text again.
        assertEquals(0, shot.adapter.getItemCount());
        assertEquals(View.VISIBLE, shot.textNoScreenshot.getVisibility());
    }
}
