/*
 * Shares a document from the main screen's document button. Two files are stored, but only one row
 * is listed; tapping its button first shows a tip dialog, where the "don't remind" box is ticked
 * before confirming. The 8449 JSON must name the file with type 3004, and the receiver then
 * fetches a listing and the file's bytes. A second tap sends at once with no tip, and the
 * receiver's 8457 and 8458 each show their toast on the file screen.
 */
package cn.galtalin.jkf.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import receiver.Receiver;

public class FileCastTest extends MediaTestBase {

    @Test
    public void documentButtonSharesADocumentAfterTheTipThenAtOnce() throws Exception {
        byte[] text = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        // The name is taken from the path the media store gave the file, not from the display name
        // passed in.
        String name = new File(addMedia(MediaStore.Files.getContentUri("external"), "notes.txt", text,
                new ContentValues())).getName();
        addMedia(MediaStore.Files.getContentUri("external"), "notes.bin", text, new ContentValues());
        launchAndConnect();
        click(main, 2131296344);
        FileActivity files = startedActivity(main, FileActivity.class);
        // One row, although two files were added, so notes.bin is not listed.
        waitUntil(() -> files.rvFileList.getChildCount() == 1);
        click(files, R.id.btn_screen);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) tip.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setChecked(true);
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm button posted.
        ShadowLooper.idleMainLooper();

        String json = receiver.await(8449, 5000).text();
        assertTrue(json, json.contains("\"fileName\":\"" + name) && json.contains("\"fileType\":3004"));
        assertTrue(receiver.awaitFetch(5000).text().contains(name));
        Receiver.Fetch file = receiver.awaitFetch(5000);
        assertArrayEquals(file.toString(), text, file.body);

        click(files, R.id.btn_screen);
        assertTrue("no tip once 'don't remind' was ticked", receiver.await(8449, 5000) != null);
        receiver.command("8457");
        // 8457 from the receiver shows the opening toast, and 8458 below the accepted toast.
        waitUntil(() -> files.getString(R.string.file_share_opening).equals(ShadowToast.getTextOfLatestToast()));
        receiver.command("8458");
        waitUntil(() -> files.getString(R.string.file_share_accepted).equals(ShadowToast.getTextOfLatestToast()));
    }
}
