package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import cn.galtalin.jkf.screenshare.phone.service.ScreenService;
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
        // The app's click times are static while the fake clock restarts with every test.
        lib.share.core.common.CommonUtils.lastClickTimes.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Overlay allowed and battery optimisation off: the main screen opens no system screen before the app's own.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @After
    public void stopReceiver() throws Exception {
        // UDP searches (~3 s each) run one after another: let this test's end before the next test searches
        client.cast.phone.discovery.DeviceSearcher.executor.submit(() -> { }).get(10, java.util.concurrent.TimeUnit.SECONDS);
        receiver.stop();
        waitUntil(() -> main == null || main.tcpManager.device == null);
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
        // ButterKnife drops further clicks until its posted re-enable has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's side of casting: it runs ScreenService for the main screen's bindService. */
    protected static ScreenService hostScreenService() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        ScreenService service = Robolectric.buildService(ScreenService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenService.class), service.onBind(new Intent()));
        return service;
    }

    /** The user taps "Start now" on the capture consent (request 5001) the main screen asked for. */
    protected void consentToCapture() {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null && request[0].requestCode == 5001);
        withoutAudioPolicy(() -> shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, projectionGrant(new AtomicInteger())));
    }

    /** The consent's result as the system gives it: a projection token; each stop() of it counts in stops. */
    protected static Intent projectionGrant(AtomicInteger stops) {
        Binder token = new Binder();
        token.attachInterface((IInterface) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return token;
                        case "canProjectAudio":
                            return Boolean.TRUE;
                        case "stop":
                            stops.incrementAndGet();
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                    }
                }), IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    /**
     * Runs a step that reaches startScreenCapture, whose last call builds the playback-capture
     * AudioRecord (API 29+): Robolectric has no audio policy service, so that call throws here.
     */
    protected static void withoutAudioPolicy(Runnable step) {
        try {
            step.run();
        } catch (UnsupportedOperationException noAudioPolicy) {
            assertEquals("Error: could not register audio policy", noAudioPolicy.getMessage());
        }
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
