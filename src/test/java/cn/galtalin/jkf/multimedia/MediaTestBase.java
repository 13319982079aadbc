package cn.galtalin.jkf.multimedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import cn.galtalin.jkf.screenshare.phone.ReceiverTestBase;

/**
 * The phone's Wi-Fi address is 127.0.0.1 (the host's WifiManager), and its media store is
 * Robolectric's FakeMediaProvider, filled through the content resolver.
 */
public abstract class MediaTestBase extends ReceiverTestBase {

    @Before
    public void wifiOnLoopback() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The activity the screen started, built by its own controller (to drive its lifecycle). */
    protected static <T extends Activity> ActivityController<T> startedController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Inserts a media-store row and writes the file at the path the store gives it; returns the path. */
    protected static String addMedia(Uri collection, String name, byte[] bytes, ContentValues values) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.SIZE, bytes.length);
        try (Cursor c = resolver.query(resolver.insert(collection, values), new String[] {MediaStore.MediaColumns.DATA},
                null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return file.getPath();
        }
    }
}
