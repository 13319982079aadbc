package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

import cn.galtalin.jkf.screenshare.phone.annotation.AnnotationView;
import cn.galtalin.jkf.screenshare.phone.service.ScreenService;
import receiver.Receiver;

/**
 * Screen mirroring and the annotation board, from the main screen. Android would create the app's
 * service and hand its binder to bindService, and give a projection token with the consent;
 * Robolectric does neither, so both are given here. The encoder is Robolectric's MediaCodec, which
 * yields no frames from a surface.
 */
public class CastTest extends ReceiverTestBase {
    private ScreenService service;

    @Before
    public void host() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ScreenService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenService.class), service.onBind(new Intent()));
        // The app targets API 29, where a virtual display needs no projection callback.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
    }

    @After
    public void clearHost() {
        Compatibility.clearOverrides();
    }

    @Test
    public void receiverStartsCastWith8200ChangesItWith8206AndStopsItWith8201() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h780dp-xxhdpi"); // a 1080x2340 phone
        launchAndConnect();
        receiver.send(8200, Receiver.payload("le:16,0,0,2,0"));
        consent();
        assertSize(288, 640, receiver.await(8193, 5000));
        assertEquals(main.getString(R.string.screen_casting), main.textScreen.getText().toString());

        receiver.send(8206, Receiver.payload("le:16,0,0,5,0"));
        assertSize(576, 1280, receiver.await(8193, 5000));
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration()); // as Android does on turning
        assertSize(1280, 576, receiver.await(8193, 5000));

        receiver.send(8201, new byte[0]);
        assertNotNull(receiver.await(8199, 5000));
        waitUntil(() -> main.getString(R.string.screen_idle).equals(main.textScreen.getText().toString()));
        assertNull(service.mediaProjection);

        // Asked again, the app casts again on the consent it was given.
        receiver.send(8200, Receiver.payload("le:16,0,0,3,0"));
        withoutAudioPolicy(() -> waitUntil(() -> service.mediaProjection != null));
        assertSize(848, 384, receiver.await(8193, 5000));
        receiver.send(8201, new byte[0]);
        assertNotNull(receiver.await(8199, 5000));
    }

    @Test
    public void castButtonStartsCastWhoseAnnotationBoardDrawsInThePickedColour() throws Exception {
        launchAndConnect();
        click(main, R.id.cl_screen);
        consent();
        assertNotNull(receiver.await(8193, 5000));
        // Robolectric's codec passes on what is queued into it, where a device's codec encodes what
        // the projection draws into its surface.
        waitUntil(() -> service.sessionHelper.encoder.encoder != null && service.sessionHelper.encoder.encoder.running);
        MediaCodec codec = service.sessionHelper.encoder.codec;
        int input = codec.dequeueInputBuffer(1000);
        codec.getInputBuffer(input).put(new byte[] {0, 0, 0, 1, 0x65, 1, 2, 3});
        codec.queueInputBuffer(input, 0, 8, 0, 0);
        Receiver.Msg frame = receiver.await(8194, 5000);
        assertNotNull(frame);
        assertEquals(8, frame.payload.length);
        assertEquals(0x65, frame.payload[4]);

        View button = service.floatingPanel.buttonView;
        waitUntil(button::isAttachedToWindow);

        assertTrue(button.performClick());
        View board = service.floatingPanel.panelView;
        waitUntil(board::isAttachedToWindow);
        assertEquals(View.GONE, button.getVisibility());
        AnnotationView annotation = board.findViewById(R.id.gsvm_board_annotationView);
        assertEquals(main.getColor(R.color.paint_blue), annotation.strokePaint.getColor());
        assertTrue(((RadioButton) board.findViewById(R.id.gsvm_board_blue)).isChecked());
        board.findViewById(R.id.gsvm_board_colorButton).performClick();
        board.findViewById(R.id.gsvm_board_red).performClick();
        assertFalse(((RadioButton) board.findViewById(R.id.gsvm_board_blue)).isChecked());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            annotation.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 10 : 60, 10, 0));
        }
        assertEquals(main.getColor(R.color.paint_red), shadowOf(annotation.bitmapCanvas).getDrawnPathPaint(0).getColor());

        board.findViewById(R.id.gsvm_board_closeButton).performClick();
        waitUntil(() -> !board.isAttachedToWindow());
        assertEquals(View.VISIBLE, button.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button ignores quick repeats
        click(main, R.id.cl_screen);
        assertNotNull(receiver.await(8199, 5000));
        waitUntil(() -> !button.isAttachedToWindow());
        assertEquals(main.getString(R.string.screen_idle), main.textScreen.getText().toString());
    }

    private static void assertSize(int width, int height, Receiver.Msg size) {
        assertNotNull("8193", size);
        assertEquals(width + "x" + height, size.intAt(0) + "x" + size.intAt(4));
    }

    /** The user taps "Start now" on the capture consent the app asked for. */
    private void consent() {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Activities started earlier (the main screen itself) are in the same record: skip them.
        waitUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null && request[0].requestCode == 5001);
        Bundle token = new Bundle();
        Binder binder = new Binder();
        binder.attachInterface(fake(IMediaProjection.class, binder, "canProjectAudio", true), IMediaProjection.class.getName());
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        withoutAudioPolicy(() -> shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().putExtras(token)));
    }

    /**
     * Runs a step that reaches startDeviceSearch, whose last call builds the playback-capture
     * AudioRecord (API 29+): Robolectric has no audio policy service, so that call throws here.
     */
    private static void withoutAudioPolicy(Runnable step) {
        try {
            step.run();
        } catch (UnsupportedOperationException noAudioPolicy) {
            assertEquals("Error: could not register audio policy", noAudioPolicy.getMessage());
        }
    }

    /** A system service interface answering one method; zero, false or null otherwise. */
    private static IInterface fake(Class<?> type, Binder binder, String method, Object answer) {
        return (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
                m.getName().equals(method) ? answer : m.getName().equals("asBinder") ? binder
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null);
    }
}
