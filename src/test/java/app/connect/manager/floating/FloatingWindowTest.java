/*
 * Robolectric tests that drive the floating speaker-mode window through a simulated receiver.
 * receiver.command and receiver.send inject messages into the connected app, and receiver.await
 * waits for what the app sends back, by message type. speakerModeWithUsers and openPanel bring the
 * window and its client list up. The other helpers then read rows, window views and the shared
 * user list. After each test, disconnectRemovesWindow stops the receiver, waits for the window and
 * user list to be torn down, and resets the mirror settings, so tests must run strictly one after
 * another on the shared singletons.
 */
package app.connect.manager.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.screen.cast.common.settings.AppSettings;
import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter.ConnectedListHolder;
import cn.galtalin.jkf.connectedmanager.ConnectedUser;
import cn.galtalin.jkf.screenshare.phone.ReceiverTestBase;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity;
import receiver.Receiver;

public class FloatingWindowTest extends ReceiverTestBase {
    FloatingWindowController ctrl;

    /** Connect, the receiver asks for speaker mode (4101), then sends its user list (json, or its own with null). */
    void speakerModeWithUsers(String json) throws Exception {
        // Overlay permission is granted first so the controller is allowed to add its window
        // views.
        ShadowSettings.setCanDrawOverlays(true);
        launchAndConnect();
        receiver.command("4101");
        // Waits up to 5000 ms for a type-12 message from the app; the test fails here if none
        // arrives.
        assertNotNull(receiver.await(12, 5000));
        ctrl = FloatingWindowController.getInstance(main);
        // The user list is sent only once the isSpeaker preference is true, so the app is already
        // in speaker mode when the list lands.
        waitUntil(() -> AppSettings.getInstance(main).prefs.getBoolean("isSpeaker", false));
        // With null json the receiver's own user list is sent; the payload is the UTF-8 bytes of
        // the text.
        receiver.send(4102, (json != null ? json : receiver.usersJson()).getBytes(StandardCharsets.UTF_8));
        // A non-null circleView is the sign that the floating window has been built.
        waitUntil(() -> ctrl.circleView != null);
    }

    /** Tap the circle: the panel opens with one row per client. */
    void openPanel(int rows) {
        ctrl.circleView.performClick();
        // Waits until exactly rows children are laid out, so row(position) can find their holders.
        waitUntil(() -> ctrl.recyclerView != null && ctrl.recyclerView.getChildCount() == rows);
    }

    ConnectedListHolder row(int position) {
        return (ConnectedListHolder) ctrl.recyclerView.findViewHolderForAdapterPosition(position);
    }

    List<View> windowViews() {
        // The shadow window manager lists the views currently added, which lets tests check the
        // circle is shown or removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(ctrl.windowManager)).getViews();
    }

    List<ConnectedUser> users() {
        return UserStateManager.getInstance(main).users;
    }

    String last(int type) throws Exception {
        // Waits up to 5 s for the next message of this type and renders its payload as text such
        // as "l:11 i:1" for the assertions.
        Receiver.Msg msg = receiver.await(type, 5000);
        assertNotNull("message " + type, msg);
        return Receiver.describe(type, msg.payload);
    }

    @After
    public void disconnectRemovesWindow() {
        receiver.stop();
        // A null ctrl means setup never reached the window; otherwise both views must be gone and
        // the user list empty after the disconnect.
        waitUntil(() -> ctrl == null || ctrl.circleView == null && ctrl.expandedView == null && users().isEmpty());
        // AppSettings is a process-wide singleton, so the three mirror flags are switched off for
        // the next test.
        AppSettings.getInstance(main).setMirrorSplit(false);
        AppSettings.getInstance(main).setMirrorLoop(false);
        AppSettings.getInstance(main).setMirrorSplitType(false);
    }

    @Test
    public void speakerModeShowsClientsAndLockReachesReceiver() throws Exception {
        speakerModeWithUsers(null);
        assertTrue(windowViews().contains(ctrl.circleView));
        assertEquals(View.VISIBLE, ctrl.circleView.getVisibility());
        List<String> drawn = new ArrayList<>();
        // This Canvas records every string passed to drawText; "[1]" means the circle drew only
        // the text "1", for the one client of the default list.
        ctrl.circleView.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals("[1]", drawn.toString());

        openPanel(1);
        assertEquals("1 " + receiver.clients.get(0).name, row(0).textNumber.getText() + " " + row(0).textName.getText());
        row(0).imageLock.performClick();
        // A lock tap reaches the receiver as a 4114 message naming the client id with i:1.
        assertEquals("l:" + receiver.clients.get(0).id + " i:1", last(4114));
    }

    @Test
    public void atMostOneSpeakerAndOneLock() throws Exception {
        speakerModeWithUsers("[{\"client\":11,\"clientMode\":\"Android_Phone\",\"name\":\"A\"},"
                + "{\"client\":12,\"clientMode\":\"IOS\",\"name\":\"B\"},"
                + "{\"client\":13,\"clientMode\":\"Windows\",\"name\":\"PC\"}]");
        openPanel(3);
        // Row 2 is the Windows client, and its speaker icon is hidden.
        assertEquals(View.GONE, row(2).imageSpeaker.getVisibility());

        row(0).imageSpeaker.performClick();
        assertEquals("l:11 i:1", last(4113));
        // Picking client 12 moves the speaker flag off client 11, so at most one user is speaker.
        row(1).imageSpeaker.performClick();
        assertEquals("l:12 i:1", last(4113));
        assertFalse(users().get(0).isSpeaker());
        assertTrue(users().get(1).isSpeaker());
        // Row 0's icon is re-created from a different drawable once it loses the speaker flag.
        waitUntil(() -> shadowOf(row(0).imageSpeaker.getDrawable()).getCreatedFromResId() == 2131230933);
        // Tapping the current speaker again sends i:0 and leaves nobody as speaker.
        row(1).imageSpeaker.performClick();
        assertEquals("l:12 i:0", last(4113));
        assertFalse(users().get(0).isSpeaker() || users().get(1).isSpeaker());

        row(0).imageLock.performClick();
        assertEquals("l:11 i:1", last(4114));
        // The lock works like the speaker flag and is also offered to the Windows client.
        row(2).imageLock.performClick();
        assertEquals("l:13 i:1", last(4114));
        assertFalse(users().get(0).isLock());
        assertTrue(users().get(2).isLock());
        waitUntil(() -> shadowOf(row(0).imageLock.getDrawable()).getCreatedFromResId() == 2131230952);
        row(2).imageLock.performClick();
        assertEquals("l:13 i:0", last(4114));
        assertFalse(users().get(0).isLock() || users().get(2).isLock());

        row(1).textName.performClick();
        // Tapping a name sends 4112 with only the client id.
        assertEquals("l:12", last(4112));
    }

    @Test
    public void panelControlsSendTheirOwnSettingAndFollowTheReceiver() throws Exception {
        speakerModeWithUsers(null);
        openPanel(1);
        // Each control sends its own message type, 4105, 4103 and 4104; a second tap on
        // firstSwitch sends i:0.
        ctrl.mirrorSplitBox.performClick();
        assertEquals("i:1", last(4105));
        ctrl.firstSwitch.performClick();
        assertEquals("i:1", last(4103));
        ctrl.secondSwitch.performClick();
        assertEquals("i:1", last(4104));
        ctrl.firstSwitch.performClick();
        assertEquals("i:0", last(4103));

        // Commands from the receiver move the controls and the stored settings; secondSwitch is
        // not named in them and stays checked.
        receiver.command("4103 i:1");
        receiver.command("4105 i:0");
        waitUntil(() -> ctrl.firstSwitch.isChecked() && !ctrl.mirrorSplitBox.isChecked());
        assertTrue(AppSettings.getInstance(main).isMirrorSplit());
        assertFalse(AppSettings.getInstance(main).isMirrorSplitType());
        assertTrue(ctrl.secondSwitch.isChecked());
    }

    @Test
    public void panelCollapsesAfter30sUnlessPinned() throws Exception {
        speakerModeWithUsers(null);
        openPanel(1);
        // idleFor advances the main looper's clock: at 29 s the panel is still open, and one more
        // second collapses it back to the circle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.VISIBLE, ctrl.expandedView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, ctrl.expandedView.getVisibility());
        assertEquals(View.VISIBLE, ctrl.circleView.getVisibility());

        openPanel(1);
        // While pinned with toggleButton the panel outlives 60 s; after unpinning, a full 30 s
        // collapses it again.
        ctrl.toggleButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, ctrl.expandedView.getVisibility());
        ctrl.toggleButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, ctrl.expandedView.getVisibility());

        openPanel(1);
        ctrl.closeButton.performClick();
        assertEquals(View.GONE, ctrl.expandedView.getVisibility());
    }

    @Test
    public void refusedSpeakerModeRemovesWindow() throws Exception {
        speakerModeWithUsers(null);
        View circle = ctrl.circleView;
        // With requests refused, command 13 ends speaker mode, removing the window and clearing
        // the user list.
        receiver.acceptRequests = false;
        receiver.command("13");
        waitUntil(() -> ctrl.circleView == null);
        assertFalse(windowViews().contains(circle));
        assertTrue(users().isEmpty());
    }

    @Test
    public void screenshotEndWithMirrorSplitRemovesWindow() throws Exception {
        speakerModeWithUsers(null);
        openPanel(1);
        ctrl.firstSwitch.performClick();
        assertEquals("i:1", last(4103));
        click(main, 2131296346);
        ActivityController<ScreenshotActivity> shot = Robolectric.buildActivity(ScreenshotActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View panel = ctrl.expandedView;
        // With firstSwitch on and the screenshot screen open, an empty 20482 message removes the
        // window and turns mirror split off.
        receiver.send(20482, new byte[0]);
        waitUntil(() -> ctrl.expandedView == null && ctrl.circleView == null);
        assertFalse(windowViews().contains(panel));
        assertFalse(AppSettings.getInstance(main).isMirrorSplit());
        shot.pause().stop().destroy();
    }
}
