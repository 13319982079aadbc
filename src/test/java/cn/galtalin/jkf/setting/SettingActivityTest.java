/*
 * Robolectric tests of the settings screen reached from the main screen: renaming the device, and
 * checking for, downloading and installing an update. Each test reaches the screen through
 * openSettings, which waits for the list's two rows; row 0 holds the device name and row 1 the
 * update check. The update tests start an UpdateServer on a free port and publish its base URL in
 * the update.server.url system property before the app is launched. After each test, stopUpdates
 * stops that server and clears the property, so the next test in the same JVM finds neither.
 */
package cn.galtalin.jkf.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.screenshare.phone.ReceiverTestBase;
import cn.galtalin.jkf.setting.dialog.UpdateDialog;
import cn.galtalin.jkf.utils.dialog.EditDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.screen.cast.common.settings.AppSettings;
import update.UpdateServer;

public class SettingActivityTest extends ReceiverTestBase {
    /**
     * Set only by settingsWithUpdate; it stays null in tests without an update server, which is
     * why stopUpdates checks it.
     */
    private UpdateServer updates;

    @After
    public void stopUpdates() {
        if (updates != null) {
            updates.stop();
        }
        // Cleared even when no server ran, so a later test never reads a URL left over from an
        // earlier one.
        System.clearProperty("update.server.url");
    }

    private SettingActivity openSettings() {
        click(main, 2131296503);
        SettingActivity settings = startedActivity(main, SettingActivity.class);
        // Both rows must exist before a test clicks one by index; getChildAt would return null for
        // a row not yet added.
        waitUntil(() -> settings.settingList.getChildCount() == 2);
        return settings;
    }

    @Test
    public void editedDeviceNameIsStoredShownAndSent() throws Exception {
        launchAndConnect();
        SettingActivity settings = openSettings();
        // Row 0 opens the name dialog; ShadowDialog.getLatestDialog returns the last dialog shown,
        // which the cast expects to be that EditDialog.
        settings.settingList.getChildAt(0).performClick();
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.editInput.setText("Living room phone");
        dialog.btnConfirm.performClick();
        // await takes the oldest type-3 message not yet taken, waiting up to 5 s, so the rename
        // must reach the connected receiver as a type-3 message carrying the new text.
        assertEquals("Living room phone", receiver.await(3, 5000).text());
        assertEquals("Living room phone", AppSettings.getInstance(settings).getDeviceName());
        TextView shown = settings.settingList.getChildAt(0).findViewById(R.id.text_setting_info);
        assertEquals("Living room phone", shown.getText().toString());
    }

    /** Opens the settings from the main screen with the update stand-in offering this version. */
    private SettingActivity settingsWithUpdate(String version) throws Exception {
        File apk = File.createTempFile("update", ".apk");
        apk.deleteOnExit();
        // The file starts with the ZIP local-header signature, as an APK file does, so it is a
        // plausible download body.
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        updates = new UpdateServer(version, apk);
        // Port 0 takes any free port; baseUrl then reports the port actually bound.
        updates.start(0);
        // Set before launch(), so the URL is already in place when the app starts.
        System.setProperty("update.server.url", updates.baseUrl());
        launch();
        return openSettings();
    }

    /** Taps the update row and waits for the stand-in's answer. */
    private UpdateDialog checkUpdate(SettingActivity settings) {
        settings.settingList.getChildAt(1).performClick();
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // Waiting for the button to become enabled keeps the dialog text read afterwards from
        // racing the check.
        waitUntil(() -> dialog.btnUpdate.isEnabled());
        return dialog;
    }

    @Test
    public void sameOrNonNumericVersionIsLatestAndAFailureSaysSo() throws Exception {
        SettingActivity settings = settingsWithUpdate("1");
        UpdateDialog dialog = checkUpdate(settings);
        // The first request the server logged must be exactly this path and query.
        assertEquals("/service/getversion?&app_id=horion&apptype=android", updates.requests.get(0));
        assertEquals(settings.getString(R.string.latest_version), dialog.textUpdateInfo.getText().toString());
        dialog.btnUpdate.performClick();
        // With nothing to install, the button only closes the dialog.
        assertFalse(dialog.isShowing());

        // The same server answers again with "2.0". Per the test name, a version that is not a
        // plain number is also reported as the latest.
        updates.version = "2.0";
        assertEquals(settings.getString(R.string.latest_version), checkUpdate(settings).textUpdateInfo.getText().toString());
        // failing makes the server's answer fail, and the dialog then shows check_failed instead
        // of a version result.
        updates.failing = true;
        assertEquals(settings.getString(R.string.check_failed), checkUpdate(settings).textUpdateInfo.getText().toString());
    }

    @Test
    public void newerVersionDownloadsAndInstallsOnceAllowed() throws Exception {
        // The host's public Download folder lies in its external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // "2" is newer than the installed version, so the dialog offers the update, and clicking
        // starts a DownloadManager download.
        SettingActivity settings = settingsWithUpdate("2");
        UpdateDialog dialog = checkUpdate(settings);
        assertEquals(settings.getString(R.string.new_version), dialog.textUpdateInfo.getText().toString());
        dialog.btnUpdate.performClick();
        assertEquals(settings.getString(R.string.downloading), dialog.textUpdateInfo.getText().toString());

        // The host's download: fetch the URL DownloadManager was given to the file it was asked for.
        DownloadManager dm = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up by the id that apkInstaller kept for this download.
        DownloadManager.Request request = shadowOf(dm).getRequest(settings.apkInstaller.downloadId);
        File target = new File(shadowOf(request).getDestination().getPath());
        // The target name carries the offered version: "screenshare_" + "2" + ".apk".
        assertEquals("screenshare_2.apk", target.getName());
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A successful status plus the completion broadcast makes the app handle the finished
        // download, which closes the dialog.
        settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitUntil(() -> !dialog.isShowing());

        // No install permission yet: the unknown-sources page, then the install once it is allowed.
        Intent allow = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", allow.getAction());
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
        // The permission is granted before RESULT_OK is delivered, so the app goes on to start the
        // install instead of asking again.
        shadowOf(settings).receiveResult(allow, Activity.RESULT_OK, null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI under the app's FileProvider authority, not as a
        // file path.
        assertEquals("content://cn.galtalin.jkf.screenshare.phone.fileProvider/download/screenshare_2.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
