/*
 * Robolectric tests of the TV screen, which shows the receiver's video stream and sends touch,
 * annotation and button input back to it. openTvScreen connects, presses the TV button, waits
 * until the receiver has seen message 12, and builds TvScreenActivity from the intent the main
 * screen started. Before resuming it, the test calls the surface callbacks by hand and registers
 * an H.264 decoder whose inputs are recorded in decoded. Each test then checks the typed messages
 * the receiver got, through assertSent or ints, and drives the screen by clicks, touches and
 * receiver commands. closeTvScreen tears down whatever a test left open and removes the registered
 * decoder.
 */
package cn.galtalin.jkf.tvscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.galtalin.jkf.screenshare.phone.ReceiverTestBase;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import receiver.Receiver;

public class TvScreenTest extends ReceiverTestBase {
    /** Sizes of the frames the host's "video/avc" decoder was given. */
    private final List<Integer> decoded = new CopyOnWriteArrayList<Integer>();
    private ActivityController<TvScreenActivity> controller;
    private TvScreenActivity tv;

    @After
    public void closeTvScreen() {
        if (controller != null) {
            // Tests that destroy the activity themselves set controller to null, so it is not torn
            // down twice.
            controller.pause().stop().destroy();
        }
        // Removes the decoder registered in openTvScreen, so the next test registers it afresh.
        ShadowMediaCodec.clearCodecs();
    }

    /** Connect, TV button, the receiver accepts 12, the TV screen opens; the host gives it a surface. */
    private void openTvScreen() throws Exception {
        // The two numbers are the codec's buffer sizes; the callback records how many bytes each
        // input buffer held.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536,
                (in, out) -> decoded.add(in.remaining())));
        launchAndConnect();
        click(main, 2131296348);
        // The TV button's request must reach the receiver as message 12 before the TV screen is
        // started.
        assertNotNull(receiver.await(12, 5000));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Without a component, the intent's toString is compared instead, so a failure shows what
        // was actually started.
        assertEquals(TvScreenActivity.class.getName(), intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        // Only create() runs here, so the surface can be handed over before start and resume.
        controller = Robolectric.buildActivity(TvScreenActivity.class, intent).create();
        tv = controller.get();
        final Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // Robolectric makes no real surface, so each callback the activity registered is told that
        // a surface was created, through a holder that returns a Surface backed by a
        // SurfaceTexture.
        for (SurfaceHolder.Callback c : shadowOf(tv.tvScreenSurface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        controller.start().postCreate(null).resume().visible();
        waitUntil(() -> tv.overlayManager.surfaceHeight > 0); // the receiver's 8193 sized the surface
    }

    @Test
    public void tvButtonStartsStreamSizesSurfaceAndDecodes() throws Exception {
        openTvScreen();
        assertTrue(tv.useUinput);
        assertNotNull(receiver.await(8, 5000));
        // 8193 [1280][720] fitted into the 320x470 display, sent back as 16391 since uinput is on
        assertEquals(180, tv.overlayManager.surfaceHeight);
        assertSent(16391, 320, 180);
        waitUntil(() -> tv.decoder != null && tv.decoder.running && decoded.size() > 2);
        // The first decoded input must be the whole of frame 0, which is 1024 + (0 % 8) × 128 =
        // 1024 bytes.
        assertEquals(Receiver.videoFrame(0).length, (int) decoded.get(0));
        click(tv, R.id.btn_close);
        assertTrue(tv.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        // Message 9 reaches the receiver only after the activity has been destroyed.
        assertNotNull(receiver.await(9, 5000));
    }

    @Test
    public void touchAndAnnotationPayloads() throws Exception {
        openTvScreen();
        // Opening the screen reports mode 0 before any input.
        assertSent(28672, 0);
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        // The payload is x, y, pointer index and pointer id: the first pointer has index 0 and id
        // 4.
        assertSent(16392, 10, 20, 0, 4);
        // A pointer-down for index 1 reports only the new pointer: (30, 40) with id 7.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 20, 30, 40);
        assertSent(16392, 30, 40, 1, 7);
        // a cancel ends each pointer with its own index
        touch(MotionEvent.ACTION_CANCEL, 10, 20, 30, 40);
        // The two cancel messages may come in either order, so they are compared as sets of [x, y,
        // index, id] with zero coordinates.
        assertEquals(new HashSet<>(Arrays.asList("[0, 0, 0, 4]", "[0, 0, 1, 7]")),
                new HashSet<>(Arrays.asList(ints(16394), ints(16394))));

        click(tv, R.id.btn_annotation);
        // Annotation mode is reported as 28672 with 1, against 0 for touch mode.
        assertSent(28672, 1);
        // the transparent overlay window is laid out (its drawing canvas made)
        waitUntil(() -> tv.overlayManager.annotationView.bitmapCanvas != null);
        touch(MotionEvent.ACTION_DOWN, 50, 60);
        assertSent(28674, 50, 60, 0, 4);
        touch(MotionEvent.ACTION_MOVE, 58, 66);
        assertSent(28675, 58, 66, 0, 4);
        touch(MotionEvent.ACTION_UP, 58, 66);
        // The up message carries zero coordinates but keeps the index and id.
        assertSent(28676, 0, 0, 0, 4);
        click(tv, R.id.btn_clear);
        assertSent(28673);
        click(tv, R.id.btn_touch);
        assertSent(28672, 0);
        // Switching back to touch mode drops the annotation view.
        assertNull(tv.overlayManager.annotationView);
        click(tv, R.id.btn_action);
        assertSent(16385, 63236);
        click(tv, R.id.btn_alt_action);
        assertSent(16385, 63238);

        // command("9") sends message 9 with an empty payload to every client, and the screen must
        // close in response.
        receiver.command("9");
        waitUntil(tv::isFinishing);
    }

    @Test
    public void receiverTipClosesOnItsButton() throws Exception {
        openTvScreen();
        // "10 i:1" sends message 10 whose payload is the single big-endian int 1.
        receiver.command("10 i:1");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertEquals(tv.getString(R.string.tv_screen_busy), dialog.textTip.getText().toString());
        dialog.btnOk.performClick();
        assertTrue(tv.isFinishing());
    }

    /** One touch event on the TV surface; pointer i has id 4 + 3 i at (xy[2i], xy[2i+1]). */
    private void touch(int action, int... xy) {
        // The coordinates come in x, y pairs, so n is the pointer count; pointer i gets id 4 + 3i,
        // giving 4, 7 and so on.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = 4 + 3 * i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event is dispatched to the surface view, so it goes through the same touch handling
        // as real input.
        tv.tvScreenSurface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private String ints(int type) throws InterruptedException {
        Receiver.Msg m = receiver.await(type, 5000);
        assertNotNull("message " + type, m);
        // The payload is read as consecutive big-endian ints; for example, 16 bytes give four
        // values.
        int[] values = new int[m.payload.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = m.intAt(4 * i);
        }
        return Arrays.toString(values);
    }

    private void assertSent(int type, int... values) throws InterruptedException {
        Receiver.Msg m = receiver.await(type, 5000);
        assertNotNull("message " + type, m);
        // The whole payload is compared, so an extra or missing field fails as well as a wrong
        // value.
        assertArrayEquals("message " + type, Receiver.ints(values), m.payload);
    }
}
