package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import receiver.Receiver;

/**
 * Starts the receiver stand-in on this machine and the app the way Android starts it: the launcher
 * activity, then the main screen it opens. Discovery is pointed at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReceiverTestBase {
    protected Receiver receiver;
    protected MainActivity main;

    @Before
    public void startReceiver() throws Exception {
        System.setProperty("receiver.discovery.address", "127.0.0.1");
        receiver = new Receiver("Test Receiver").start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    @After
    public void stopReceiver() {
        receiver.stop();
        waitUntil(() -> main == null || main.tcpManager.callback == null);
    }

    /** Launcher -> (1 s) -> main screen, as a user opening the app. */
    protected MainActivity launch() {
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertNotNull("the launcher opens the main screen", next);
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return main;
    }

    /** Launch, wait for the receiver in the device list, pick it, OK: the main screen says connected. */
    protected MainActivity launchAndConnect() throws Exception {
        launch();
        waitUntil(() -> main.deviceDialog != null && main.deviceDialog.rvDeviceList.getChildCount() > 0);
        RecyclerView list = main.deviceDialog.rvDeviceList;
        list.getChildAt(0).performClick();
        main.deviceDialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> main.deviceInfoReady);
        assertNotNull(receiver.awaitClient(5000));
        return main;
    }

    protected <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        assertTrue(view.performClick());
    }

    /** Runs the main looper until the condition holds (other threads post to it), for at most ~10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
