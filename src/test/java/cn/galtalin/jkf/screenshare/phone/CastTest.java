package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.compat.Compatibility;
import android.media.MediaCodec;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        service = hostScreenService();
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
        consentToCapture();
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
        // The app sends 8193 just before it starts the encoder: stop only once the cast has started.
        waitUntil(() -> service.screenRecorder.encoder != null);
        receiver.send(8201, new byte[0]);
        assertNotNull(receiver.await(8199, 5000));
    }

    @Test
    public void castButtonStartsCastWhoseAnnotationBoardDrawsInThePickedColour() throws Exception {
        launchAndConnect();
        click(main, R.id.cl_screen);
        consentToCapture();
        assertNotNull(receiver.await(8193, 5000));
        // Robolectric's codec passes on what is queued into it, where a device's codec encodes what
        // the projection draws into its surface.
        waitUntil(() -> service.screenRecorder.encoder.encoder != null && service.screenRecorder.encoder.encoder.running);
        MediaCodec codec = service.screenRecorder.encoder.codec;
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
}
