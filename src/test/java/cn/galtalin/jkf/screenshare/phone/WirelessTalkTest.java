/*
 * Tests WirelessTalkActivity, opened by the main screen's talk button after connecting to the
 * local Receiver. It checks the numbered messages the screen sends and how it reacts to the
 * receiver's messages. The tests supply the host parts that Robolectric lacks: a microphone source
 * that sleeps on each read, camera characteristics for ids 0 and 1, a thread that gives the video
 * encoder an input surface, and a PhotoSaveTask posted by hand. leaveTalk destroys any screen
 * still alive and clears the audio source so later tests do not inherit it.
 */
package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.core.media.ScreenRecorder;
import app.core.core.media.VideoEncoder;
import app.screen.share.media.camera.CameraController;
import cn.galtalin.jkf.multimedia.MediaTestBase;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import lib.share.core.common.CommonUtils;
import receiver.Receiver;

/** Wireless talk from the main screen's talk button; the phone's Wi-Fi address is 127.0.0.1. */
public class WirelessTalkTest extends MediaTestBase {
    /**
     * Set by openTalk so leaveTalk can destroy the screen when a test did not.
     */
    private ActivityController<WirelessTalkActivity> talk;

    @After
    public void leaveTalk() {
        ShadowAudioRecord.clearSource();
        // A test that already destroyed the screen, such as talkButtonHoldAndLeave, is skipped
        // here.
        if (talk != null && !talk.get().isDestroyed()) {
            talk.pause().stop().destroy();
        }
    }

    private WirelessTalkActivity openTalk() throws Exception {
        launchAndConnect();
        // Clicks the main-screen view with this literal id and builds the activity from the intent
        // it started.
        click(main, 2131296347);
        talk = Robolectric.buildActivity(WirelessTalkActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return talk.get();
    }

    /** Talk button -> 24576; 8195 only while btn_talk is held; leaving -> 24577. */
    @Test
    public void talkButtonHoldAndLeave() throws Exception {
        // the host's microphone: a read takes 20 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                try {
                    // The sleep paces reads, so 8195 messages come at most about once per 20 ms.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // Reports every requested byte as read, leaving the buffer's contents as they are.
                return sizeInBytes;
            }
        });
        WirelessTalkActivity activity = openTalk();
        assertNotNull(receiver.await(24576, 5000));
        assertTrue(activity.recording);
        // Recording runs, but for 300 ms without a touch no 8195 is sent.
        Thread.sleep(300);
        assertEquals(0, receiver.received(8195).size());

        activity.btnTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Each 8195 payload is one read of minBufferSize bytes.
        assertEquals(activity.minBufferSize, receiver.await(8195, 5000).payload.length);
        activity.btnTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The 100 ms lets a read already in progress finish, and the count must then stay the same
        // for 300 ms more.
        Thread.sleep(100);
        int sent = receiver.received(8195).size();
        Thread.sleep(300);
        assertEquals(sent, receiver.received(8195).size());

        // pausing lets the microphone go; resuming records with a new recorder
        AudioRecord first = activity.audioRecord;
        // Pausing sends 24577, stops recording and leaves the old recorder uninitialised.
        talk.pause();
        assertNotNull(receiver.await(24577, 5000));
        assertFalse(activity.recording);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, first.getState());
        // Resuming records again with a new AudioRecord instead of the released one.
        talk.resume();
        assertTrue(activity.recording);
        assertNotSame(first, activity.audioRecord);
        talk.pause().stop().destroy();
    }

    /**
     * A saved photo is pushed: 8449 JSON naming the phone's file server, which the receiver fetches.
     * Robolectric's camera2 completes no still capture and its ImageReader images have no planes,
     * so the test hands the JPEG to the camera thread's PhotoSaveTask as onImageAvailable does.
     */
    @Test
    public void photoIsPushedAndFetchedOverHttp() throws Exception {
        WirelessTalkActivity activity = openTalk();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64×48 JPEG at quality 90 plays the captured image.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File photo = new File(CommonUtils.getScreenshotDirectory(activity), "snap_20240102_030405.jpg");
        // An array so the anonymous list can update it. It starts true and is ANDed with each
        // add's main-thread check.
        boolean[] onUiThread = {true};
        // Replacing the photo list lets the test see which thread adds the saved photo.
        activity.photos = new ArrayList<PhotoBean>() {
            @Override
            public boolean add(PhotoBean bean) {
                onUiThread[0] &= Looper.getMainLooper().isCurrentThread();
                return super.add(bean);
            }
        };
        CameraController camera = activity.cameraController;
        // Posts to the camera's background handler, the thread on which onImageAvailable would run
        // the task.
        camera.backgroundHandler.post(camera.new PhotoSaveTask(jpeg.toByteArray(), photo));
        waitUntil(() -> activity.ivPhoto.getVisibility() == View.VISIBLE);
        assertTrue("the screen's photo list is changed on the UI thread", onUiThread[0]);

        String json = receiver.await(8449, 5000).text();
        assertEquals(photo.getName(), Receiver.jsonString(json, "fileName"));
        assertEquals("http://127.0.0.1:8881/fileshare", Receiver.jsonString(json, "url"));
        assertEquals("3005", Receiver.jsonNumber(json, "fileType"));
        // The receiver first fetches the index, which must list the photo. It then fetches the
        // file by fileId, whose body must equal the saved bytes.
        Receiver.Fetch index = receiver.awaitFetch(5000);
        assertEquals(200, index.status);
        assertTrue(index.text(), index.text().contains(photo.getName()));
        Receiver.Fetch file = receiver.awaitFetch(5000);
        assertEquals("http://127.0.0.1:8881/fileshare/" + Receiver.jsonNumber(json, "fileId"), file.url);
        assertEquals(200, file.status);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), file.body);
        // The last toast is the string with this literal id, formatted with the photo's path.
        assertEquals(activity.getString(2131755106, photo.getPath()), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Camera button -> 8193 [w][h], 24578 [0], 8202 [rotation]; switch -> camera 1; the receiver's
     * 8201 -> 8199 and the camera view closes. Robolectric's MediaCodec gives the encoder no input
     * surface, so the test supplies one as the codec would; no frames (8194) come from the host.
     */
    @Test
    public void cameraStreamSwitchAndReceiverStop() throws Exception {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Both camera ids get the same map: two preview sizes, plus 640×480 for JPEG.
        for (String id : new String[] {"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720))
                            .addOutputSize(new Size(1920, 1080)).addOutputSize(0x21 /* JPEG */, new Size(640, 480)).build());
            shadowOf(manager).addCamera(id, characteristics);
        }
        WirelessTalkActivity activity = openTalk();
        List<Surface> surfaces = new CopyOnWriteArrayList<>();
        // Polls every 10 ms and gives each new preview encoder that lacks a surface a fresh one.
        // Each surface is recorded so the finally block can release them all.
        Thread codec = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                ScreenRecorder session = activity.cameraController.previewSession;
                VideoEncoder encoder = session == null || session.encoder == null ? null : session.encoder.encoder;
                if (encoder != null && encoder.surface == null) {
                    surfaces.add(encoder.surface = new Surface(new SurfaceTexture(false)));
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        codec.start();
        try {
            click(activity, R.id.btn_photo);    // before the camera is open: ignored
            click(activity, R.id.btn_camera);
            // Waits for the first 8202, so all three start messages have been sent.
            waitUntil(() -> receiver.received(8202).size() == 1);
            Receiver.Msg header = receiver.await(8193, 5000);
            // The header reports 1920×1080, the larger of the two preview sizes.
            assertEquals(1920, header.intAt(0));
            assertEquals(1080, header.intAt(4));
            // 24578 carries camera index 0 here and 1 after the switch, and 8202 carries rotation
            // 90.
            assertEquals(0, receiver.await(24578, 5000).intAt(0));
            assertEquals(90, receiver.await(8202, 5000).intAt(0));

            click(activity, R.id.btn_switch);
            assertEquals(1, receiver.await(24578, 5000).intAt(0));
            // The switched camera must open again before the receiver's stop is sent.
            waitUntil(() -> activity.cameraController.cameraDevice != null);

            // An empty 8201 makes the app answer 8199, close the camera and show btnCamera again.
            receiver.send(8201, new byte[0]);
            assertNotNull(receiver.await(8199, 5000));
            waitUntil(() -> activity.btnCamera.getVisibility() == View.VISIBLE);
            assertNull(activity.cameraController.cameraDevice);
        } finally {
            // An interrupted sleep returns from the loop. join comes before the release so no
            // surface is added afterwards.
            codec.interrupt();
            codec.join();
            surfaces.forEach(Surface::release);
        }
    }

    /** A denied permission: hint toast and the screen finishes. */
    @Test
    public void deniedPermissionFinishesWithHint() throws Exception {
        // With CAMERA denied, opening the screen requests it as the first permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        WirelessTalkActivity activity = openTalk();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the denial as the result for request code 5003.
        activity.onRequestPermissionsResult(5003, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.hint_message_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The receiver's 24579 shows the end tip; its button leaves the screen. */
    @Test
    public void receiverEndsTalkWithTip() throws Exception {
        WirelessTalkActivity activity = openTalk();
        // An empty 24579 shows a TipDialog whose text is the string with this literal id, and its
        // OK button finishes the screen.
        receiver.send(24579, new byte[0]);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(2131755214), tip.textTip.getText().toString());
        tip.btnOk.performClick();
        assertTrue(activity.isFinishing());
    }
}
