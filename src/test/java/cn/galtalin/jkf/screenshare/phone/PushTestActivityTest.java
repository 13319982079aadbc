/*
 * Tests PushTestActivity against the local Receiver. The first test starts the screen from its own
 * launcher entry, types the receiver's loopback address and TCP port, grants capture consent, then
 * checks the stream header, the running timer and a clean stop. The second test records as well as
 * streams, then destroys the screen. It checks that the projection is stopped exactly once, the
 * recorder field is cleared and the recording file's channel is closed.
 */
package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import receiver.Receiver;

public class PushTestActivityTest extends ReceiverTestBase {

    @Test
    public void startPushesToTheTypedReceiverAndStopDisconnects() throws Exception {
        // started from its own launcher entry, as the phone's launcher does
        Context app = RuntimeEnvironment.getApplication();
        // Lists this package's launcher activities to show that PushTestActivity has an entry of
        // its own beside LaunchActivity's.
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> entries = new ArrayList<>();
        Intent start = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(query, 0)) {
            entries.add(info.activityInfo.name);
            if (info.activityInfo.name.equals(PushTestActivity.class.getName())) {
                // The start intent keeps ACTION_MAIN and CATEGORY_LAUNCHER, as a launcher would
                // send it.
                start = new Intent(query).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertTrue(entries.toString(), entries.contains(LaunchActivity.class.getName()));
        assertNotNull(entries.toString(), start);
        PushTestActivity push = Robolectric.buildActivity(PushTestActivity.class, start).setup().get();
        push.etIp.setText("127.0.0.1:" + receiver.getTcpPort());
        click(push, R.id.btn_start);
        // btn_start asks for capture consent, and an empty RESULT_OK intent answers it.
        ShadowActivity.IntentForResult consent = shadowOf(push).getNextStartedActivityForResult();
        shadowOf(push).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        // The 8193 message carries two ints, at byte offsets 0 and 4: 720 and then 1280.
        Receiver.Msg size = receiver.await(8193, 5000);
        assertEquals(720, size.intAt(0));
        assertEquals(1280, size.intAt(4));
        // The timer leaves "0.0" once streaming runs.
        waitUntil(() -> !push.tvTimer.getText().toString().equals("0.0"));

        click(push, R.id.btn_stop);
        waitUntil(() -> receiver.clients.isEmpty());
        // After stop, the receiver has no clients and Start is enabled again.
        assertTrue(push.btnStart.isEnabled());
        String shown = push.tvTimer.getText().toString();
        // The timer text must not change while 50 ms of main-looper time pass.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals("the timer stops", shown, push.tvTimer.getText().toString());
    }

    /** Leaving the screen while it streams and records ends the projection, the stream and the file. */
    @Test
    public void leavingTheScreenEndsTheStreamAndTheRecording() throws Exception {
        ActivityController<PushTestActivity> screen = Robolectric.buildActivity(PushTestActivity.class).setup();
        PushTestActivity push = screen.get();
        push.etIp.setText("127.0.0.1:" + receiver.getTcpPort());
        click(push, R.id.bt_recordtest);
        AtomicInteger stops = new AtomicInteger();
        shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                projectionGrant(stops));
        assertNotNull(receiver.await(8193, 5000));
        waitUntil(() -> push.screenRecorder.encoder != null);
        // The stream is read before the screen is destroyed so its channel can be checked
        // afterwards.
        FileOutputStream recording = push.recordStream;

        screen.pause().stop().destroy();
        waitUntil(() -> receiver.clients.isEmpty());
        assertEquals(1, stops.get());
        assertNull(push.screenRecorder);
        assertFalse(recording.getChannel().isOpen());
    }
}
