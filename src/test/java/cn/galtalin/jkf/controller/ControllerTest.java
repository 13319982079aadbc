/*
 * Robolectric tests of the controller screen, run against the receiver set up by ReceiverTestBase.
 * pcControl connects the main screen, waits until it may take remote control, presses the
 * PC-control button and returns the intent the main screen then starts. openController builds the
 * activity from that intent and waits for its three setup requests. The tests drive the app-list
 * page, the mouse touchpad with its sensitivity dialog, and the pairing of radio buttons with
 * pager pages, and they check what the receiver got through await and received. waitUntil is used
 * wherever a result depends on traffic over the connection.
 */
package cn.galtalin.jkf.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.galtalin.jkf.controller.dialog.MouseSensitivityDialog;
import cn.galtalin.jkf.controller.fragment.ApplicationFragment;
import cn.galtalin.jkf.controller.fragment.MouseFragment;
import cn.galtalin.jkf.controller.fragment.PressKeyFragment;
import cn.galtalin.jkf.controller.fragment.TouchFragment;
import cn.galtalin.jkf.screenshare.phone.ReceiverTestBase;
import receiver.Receiver;

public class ControllerTest extends ReceiverTestBase {

    /** Connected main screen -> PC-control button (needs the receiver's 5 [1]) -> 12 -> 12 [1]: the controller's intent. */
    private Intent pcControl() throws Exception {
        launchAndConnect();
        waitUntil(() -> main.uInputEnabled); // the receiver's 5 [1]: it takes remote control
        click(main, 2131296343);
        assertNotNull(receiver.await(12, 5000));
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // can still take it once the start has happened.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ControllerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The controller opened from the main screen; it asks for its setup. */
    private ControllerActivity openController() throws Exception {
        // setup() runs create through resume and visible, so the three requests awaited below are
        // sent during this start-up.
        ControllerActivity controller = Robolectric.buildActivity(ControllerActivity.class, pcControl()).setup().get();
        // Each await takes the next message with that code, or returns null once the time runs
        // out, which assertNotNull turns into a failure.
        assertNotNull(receiver.await(16391, 5000));
        assertNotNull(receiver.await(16395, 5000));
        assertNotNull(receiver.await(16398, 5000));
        return controller;
    }

    @Test
    public void pcControlListsReceiverAppsAndLaunchesOne() throws Exception {
        ControllerActivity controller = openController();
        controller.findViewById(R.id.box_controller_rb_application).performClick();
        // The grid is read from the app page held by the pager adapter, which exists once the
        // application radio has been clicked.
        RecyclerView grid = controller.pagerAdapter.applicationFragment.rvAppList;
        // Three rows are expected for the receiver's list, and row 1 must be the browser.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("Browser", ((TextView) grid.getChildAt(1).findViewById(R.id.text_app_name)).getText().toString());
        // the icons come from the stand-in's HTTP server
        waitUntil(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.image_app_icon)).getDrawable() != null);

        // Tapping the browser row has to reach the receiver, which then records that package as
        // the last one launched.
        grid.getChildAt(1).performClick();
        waitUntil(() -> "com.android.browser".equals(receiver.lastLaunchedPackage));
    }

    /** The app list landing while the app page is being built (a slow first layout) must still fill the grid. */
    @Test
    public void appListArrivingWhileTheAppPageIsBuiltFillsTheGrid() throws Exception {
        // Only create() runs, so the activity sends its own 16398 while no pager page exists yet.
        ActivityController<ControllerActivity> built = Robolectric.buildActivity(ControllerActivity.class, pcControl()).create();
        waitUntil(() -> built.get().appList != null); // the answer to its own 16398, before any page exists
        // The same app-list text the receiver sends to its first client, kept as bytes to replay
        // it later.
        byte[] apps = receiver.appsJson(receiver.clients.get(0)).getBytes(StandardCharsets.UTF_8);
        // The callback runs while the fragment manager creates each page, the moment when a late
        // list must still be handled; false leaves out child fragments.
        built.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment page, Bundle state) {
                if (page instanceof ApplicationFragment) { // delivered as the connection's reader thread does
                    // The module's receive hook is called with the connection handle, code 16398
                    // and the whole byte range, as if the answer came in again.
                    Thread reader = new Thread(() -> main.tcpManager.module.onJniMessageReceived(main.tcpManager.handle, 16398, apps, 0, apps.length));
                    reader.start();
                    try {
                        // join holds the main thread inside onFragmentCreated until the delivery
                        // has run, so the list lands while the app page is half built.
                        reader.join();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }, false);
        // These steps build the pages, and with them the one whose creation triggers the replay.
        built.start().postCreate(null).resume().visible();
        RecyclerView grid = built.get().pagerAdapter.applicationFragment.rvAppList;
        waitUntil(() -> grid.getChildCount() == 3);
        // The activity is taken through to destroy before the test ends.
        built.pause().stop().destroy();
    }

    /**
     * Dispatches one single-pointer event whose down time and event time are both now, with no
     * meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void mouseDragIsScaledBySensitivityAndHoldingStillClicks() throws Exception {
        ControllerActivity controller = openController();
        click(controller, R.id.box_controller_bt_sensitivity);
        MouseSensitivityDialog dialog = (MouseSensitivityDialog) ShadowDialog.getLatestDialog();
        // setProgress alone does not apply the value; onStopTrackingTouch is called as the
        // slider's release would be, and the moves below come out multiplied by 3.
        dialog.mouseSensitivity.setProgress(2);
        dialog.onStopTrackingTouch(dialog.mouseSensitivity);
        dialog.dismiss();

        controller.findViewById(R.id.box_controller_rb_mouse).performClick();
        View pad = controller.findViewById(R.id.mouse_touchpad_view);
        View point = controller.findViewById(R.id.touch_point);
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.VISIBLE, point.getVisibility());
        touch(pad, MotionEvent.ACTION_MOVE, 53, 54);        // within the touch slop: no move
        touch(pad, MotionEvent.ACTION_MOVE, 80, 60.9f);     // (30, 10.9) -> (30, 10) * 3
        Receiver.Msg move = receiver.await(16387, 5000);
        // intAt(0) reads x and intAt(4) the int at byte offset 4, y: 30 * 3 = 90 and 10 * 3 = 30.
        assertEquals(90, move.intAt(0));
        assertEquals(30, move.intAt(4));
        touch(pad, MotionEvent.ACTION_MOVE, 80.6f, 60.9f);  // a slow drag: 0.6, then 0.6 more -> 1 * 3
        // Only 0.6 has built up along x, so this message carries 0.
        assertEquals(0, receiver.await(16387, 5000).intAt(0));
        touch(pad, MotionEvent.ACTION_MOVE, 81.2f, 60.9f);
        // 0.6 + 0.6 = 1.2 gives one whole step, and 1 * 3 = 3.
        assertEquals(3, receiver.await(16387, 5000).intAt(0));
        touch(pad, MotionEvent.ACTION_UP, 81.2f, 60.9f);
        // Lifting the finger hides the touch point again.
        assertEquals(View.INVISIBLE, point.getVisibility());

        // a quick tap is no long press; a finger held still is
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        // The clock moves on a second with no finger down, so any pending long-press timer would
        // have fired; the short wait below must find no 16386.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(receiver.await(16386, 500));
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        // This finger stays down, and one 16386 has to arrive while it is held.
        waitUntil(() -> receiver.received(16386).size() == 1);
        Receiver.Msg press = receiver.received(16386).get(0);
        assertEquals(0, press.intAt(0));
        assertEquals(0, press.intAt(4));
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        // Only the three moves that went past the slop sent 16387; the taps and the long press
        // added none.
        assertEquals(3, receiver.received(16387).size());
    }

    /**
     * Returns the first fragment that is resumed, or null when none is; the test relies on only
     * the shown page being resumed.
     */
    private static Fragment shownPage(ControllerActivity controller) {
        for (Fragment page : controller.getSupportFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void eachRadioShowsItsPageAndEachPageChecksItsRadio() {
        // Built without the PC-control intent, so no receiver setup is awaited and only the UI
        // pairing is checked.
        ActivityController<ControllerActivity> built = Robolectric.buildActivity(ControllerActivity.class).setup();
        ControllerActivity controller = built.get();
        // radios[i] and pages[i] pair up by index.
        int[] radios = {R.id.box_controller_rb_mouse, R.id.box_controller_rb_file, R.id.box_controller_rb_application,
                R.id.box_controller_rb_remote_control};
        Class<?>[] pages = {MouseFragment.class, TouchFragment.class, ApplicationFragment.class, PressKeyFragment.class};
        for (int i = 0; i < radios.length; i++) {
            controller.findViewById(radios[i]).performClick();
            // Idling the main looper lets the posted page switch finish before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(radios[i] + " shows " + shownPage(controller), pages[i].isInstance(shownPage(controller)));
        }
        for (int i = 0; i < radios.length; i++) {
            // Pager position 3 - i must check radios[i]: position 3 checks the mouse radio and
            // position 0 the remote-control radio, so the pager holds the pages in the reverse of
            // the arrays' order.
            controller.controllerViewPager.setCurrentItem(3 - i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(radios[i], controller.radioGroup.getCheckedRadioButtonId());
        }
        built.pause().stop().destroy();
    }
}
