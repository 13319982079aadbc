package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import receiver.Receiver;

public class PushTestActivityTest extends ReceiverTestBase {

    @Test
    public void startPushesToTheTypedReceiverAndStopDisconnects() throws Exception {
        PushTestActivity push = Robolectric.buildActivity(PushTestActivity.class).setup().get();
        push.etIp.setText("127.0.0.1:" + receiver.getTcpPort());
        click(push, R.id.btn_start);
        ShadowActivity.IntentForResult consent = shadowOf(push).getNextStartedActivityForResult();
        shadowOf(push).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        Receiver.Msg size = receiver.await(8193, 5000);
        assertEquals(720, size.intAt(0));
        assertEquals(1280, size.intAt(4));
        waitUntil(() -> !push.tvTimer.getText().toString().equals("0.0"));

        click(push, R.id.btn_stop);
        waitUntil(() -> receiver.clients.isEmpty());
        assertTrue(push.btnStart.isEnabled());
        String shown = push.tvTimer.getText().toString();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals("the timer stops", shown, push.tvTimer.getText().toString());
    }
}
