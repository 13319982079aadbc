/*
 * Robolectric tests of the main screen, each started through ReceiverTestBase's launch helpers
 * against a Receiver running on this machine. Each test drives the screen with clicks, with system
 * callbacks it fires by hand (network loss and return, NSD failures, scan results) and with
 * commands the receiver sends. It then polls the main looper through waitUntil until a toast, a
 * started activity or a field shows the expected state. Small helpers turn the next started intent
 * into a class name or action, answer the QR button's scan request, and wait for the Wi-Fi
 * suggestion the app adds.
 */
package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galtalin.jkf.controller.ControllerActivity;
import cn.galtalin.jkf.multimedia.PhotoActivity;
import cn.galtalin.jkf.multimedia.VideoActivity;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import cn.galtalin.jkf.screenshare.phone.service.ScreenService;
import cn.galtalin.jkf.setting.SettingActivity;
import cn.galtalin.jkf.utils.dialog.EditDialog;
import receiver.Receiver;

public class MainScreenTest extends ReceiverTestBase {

    /**
     * The toast is posted after work on other threads, so this polls instead of checking once. It
     * compares the resolved text, so any toast with the same text matches.
     */
    private void waitForToast(int stringId) {
        waitUntil(() -> main.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // An explicit intent yields its target class name and an implicit one (such as the Wi-Fi
        // settings action) yields its action. The result is null when nothing was started. Each
        // call consumes one started intent, so tests clear the queue first wherever earlier starts
        // would be returned instead.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void networkLostClearsTheListAndNetworkBackSearchesAgain() {
        WifiManager wifi = (WifiManager) launch().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID set here is what the network label must show later as wifi_label with
        // "HomeNet".
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("HomeNet".getBytes()).build());
        // Discovery has found the receiver once the device list has a row.
        waitUntil(() -> main.deviceDialog.rvDeviceList.getChildCount() > 0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // Calls onLost on every callback registered with the shadow ConnectivityManager, as the
        // platform does when the network drops.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // After the loss, the device list empties and the network label goes blank.
        waitUntil(() -> main.deviceDialog.rvDeviceList.getChildCount() == 0);
        assertEquals("", main.deviceDialog.textInternet.getText().toString());
        // The current listener is kept so the test can show that onAvailable starts a new
        // discovery with a different listener.
        NsdManager.DiscoveryListener before = main.discoveryHelper.discoveryListener;
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        waitUntil(() -> main.deviceDialog.rvDeviceList.getChildCount() > 0);
        assertEquals(main.getString(R.string.wifi_label, "HomeNet"), main.deviceDialog.textInternet.getText().toString());
        NsdManager nsd = (NsdManager) main.getSystemService(Context.NSD_SERVICE);
        assertNotEquals(before, main.discoveryHelper.discoveryListener);
        // The new listener must be registered with NsdManager for the "_kshare_http._tcp." service
        // type.
        assertTrue(shadowOf(nsd).getDiscoveryListeners("_kshare_http._tcp.").contains(main.discoveryHelper.discoveryListener));
    }

    /** The platform drops a listener whose start or stop failed; the app stops it no more. */
    @Test
    public void nsdFailuresLeaveTheDroppedListenerAlone() {
        launch();
        waitUntil(() -> main.discoveryHelper != null && main.discoveryHelper.discoveryListener != null);
        NsdManager nsd = (NsdManager) main.getSystemService(Context.NSD_SERVICE);
        NsdManager.DiscoveryListener listener = main.discoveryHelper.discoveryListener;
        // The listener is unregistered first, as the platform does when it drops one. The failure
        // callbacks then arrive for a listener the app no longer owns.
        nsd.stopServiceDiscovery(listener);
        listener.onStartDiscoveryFailed("_kshare_http._tcp.", NsdManager.FAILURE_INTERNAL_ERROR);
        listener.onStopDiscoveryFailed("_kshare_http._tcp.", NsdManager.FAILURE_INTERNAL_ERROR);
        // A new discovery after both failures must still leave a registered listener.
        main.startDiscovery();
        assertTrue(shadowOf(nsd).getDiscoveryListeners("_kshare_http._tcp.").contains(main.discoveryHelper.discoveryListener));
    }

    /**
     * Clicks btn_0, takes the request it started for a result and answers it with RESULT_OK. When
     * text is null, the SCAN_RESULT extra is left out, which the app reports as an empty scan. The
     * request is returned so the caller can check which activity was asked.
     */
    private ShadowActivity.IntentForResult scan(String text) {
        click(main, R.id.btn_0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (text != null) {
            result.putExtra("SCAN_RESULT", text);
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        return request;
    }

    private WifiNetworkSuggestion awaitSuggestion(String ssid) {
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only index 0 is checked, so successive scans in one test pass only if the newest
        // suggestion ends up first.
        waitUntil(() -> !wifi.getNetworkSuggestions().isEmpty() && ssid.equals(wifi.getNetworkSuggestions().get(0).getSsid()));
        return wifi.getNetworkSuggestions().get(0);
    }

    @Test
    public void qrButtonScansAndJoinsTheWifiOfTheCode() {
        launch();
        shadowOf(main).clearNextStartedActivities();
        // A standard Wi-Fi QR code with S (SSID), T (security) and P (password) fields.
        ShadowActivity.IntentForResult request = scan("WIFI:S:HomeNet;T:WPA;P:secret;;");
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // the scanner screen (zxing's CaptureManager on a camera view) comes up and closes again
        Robolectric.buildActivity(ScanActivity.class, request.intent).setup().pause().stop().destroy();
        // The P: field must arrive as the suggestion's passphrase.
        assertEquals("secret", awaitSuggestion("HomeNet").getPassphrase());
    }

    @Test
    public void qrTextRules() {
        launch();
        // This is the URL form with ssid and pwd query parameters. An empty pwd gives an open
        // network, so the passphrase is null.
        scan("http://qr.example/join?ssid=Office&pwd=");
        assertNull(awaitSuggestion("Office").getPassphrase());
        // Everything after pwd= is kept, so "x&y" is not cut at the ampersand.
        scan("http://qr.example/join?ssid=Lab&pwd=x&y");
        assertEquals("x&y", awaitSuggestion("Lab").getPassphrase());
        // The fields may come in any order, and the prefix is matched regardless of case.
        scan("WIFI:T:WPA;P:pa55;S:Cafe;;");
        assertEquals("pa55", awaitSuggestion("Cafe").getPassphrase());
        scan("wifi:S:Open;T:nopass;P:;;");
        assertNull(awaitSuggestion("Open").getPassphrase());
        scan("WIFI:S:Free;;");      // an open network's code may leave out P: and T:
        assertNull(awaitSuggestion("Free").getPassphrase());
        // A result without text toasts qr_empty, and text in neither form toasts qr_unrecognised.
        scan(null);
        waitForToast(R.string.qr_empty);
        scan("hello");
        waitForToast(R.string.qr_unrecognised);
    }

    @Test
    public void wifiAndSettingsButtons() {
        launch();
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_9);
        // btn_9 opens the system Wi-Fi settings by action, and the left button opens
        // SettingActivity.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted());
        click(main, R.id.left);
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void receiverMessagesOnTheMainScreen() throws Exception {
        launchAndConnect();
        // The app sends its client info once connected.
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        receiver.command("4 s:Living room");
        // Command 4 with a string argument renames the device held by tcpManager.
        waitUntil(() -> "Living room".equals(main.tcpManager.device.name));
        receiver.command("14");
        // Command 14 shows the reset_warning toast. Commands 15 and 8207 each make the app send
        // its client info again.
        waitForToast(R.string.reset_warning);
        receiver.command("15");
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        receiver.command("8207");
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
    }

    @Test
    public void pcControlFollowsTheReceiver() throws Exception {
        launchAndConnect();
        // uInputEnabled follows the receiver's "5 i:" value: 0 turns it off and 1 turns it on.
        waitUntil(() -> main.uInputEnabled);
        receiver.command("5 i:0");
        waitUntil(() -> !main.uInputEnabled);
        click(main, R.id.btn_2);
        waitForToast(R.string.pc_control_unsupported);
        // While it is off, btn_2 only toasts, and no message 12 reaches the receiver within 300
        // ms.
        assertNull(receiver.await(12, 300));
        receiver.command("5 i:1");
        waitUntil(() -> main.uInputEnabled);
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_2);
        assertNotNull(receiver.await(12, 5000));
        // peek waits for the start without consuming the intent, so nextStarted can still read it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ControllerActivity.class.getName(), nextStarted());
        // With acceptRequests off, the receiver refuses, so btn_7 shows request_refused and starts
        // nothing.
        receiver.acceptRequests = false;
        click(main, R.id.btn_7);
        waitForToast(R.string.request_refused);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void featureButtonsBeforeConnectingSayConnectFirst() {
        launch();
        // Before any connection, every feature button must toast connect_first. Resetting the
        // toasts first makes sure each button's own toast is the one checked.
        for (int id : new int[] {R.id.cl_screen, R.id.btn_8, R.id.btn_1, R.id.btn_4, R.id.btn_3, R.id.btn_5, R.id.btn_7,
                R.id.btn_2, R.id.btn_6}) {
            ShadowToast.reset();
            click(main, id);
            assertEquals(main.getString(R.string.connect_first), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void whileCastingFeaturesAskToStopCastingAndBackKeepsTheApp() throws Exception {
        // The service is hosted before launch so the main screen's bindService receives its
        // binder.
        ScreenService service = hostScreenService();
        launchAndConnect();
        waitUntil(() -> main.screenBinder != null);
        click(main, R.id.cl_screen);
        consentToCapture();
        waitUntil(() -> service.screenRecorder.encoder != null); // the cast has started
        assertTrue(main.screenSharing);
        // Back while casting neither finishes the screen nor shows the press_back_again toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_8);
        TipDialog tip = (TipDialog) ShadowDialog.getLatestDialog();
        // btn_8 first asks in a TipDialog and starts nothing. Its OK button stops casting and only
        // then opens VideoActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        tip.btnOk.performClick();
        assertFalse(main.screenSharing);
        assertEquals(VideoActivity.class.getName(), nextStarted());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        launch();
        // The first back press toasts and stays. The second comes before the fake clock moves two
        // seconds, so it finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pinGateAsksThePinBeforeAFeature() throws Exception {
        launchAndConnect();
        // A pin on the connected device makes btn_8 ask for it in an EditDialog before the feature
        // opens.
        main.tcpManager.device.pin = "1234";
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_8);
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.editInput.setText("0000");
        dialog.btnConfirm.performClick();
        // A wrong pin toasts pin_wrong and starts nothing.
        assertEquals(main.getString(R.string.pin_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.btn_8);
        dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.editInput.setText("1234");
        dialog.btnConfirm.performClick();
        assertEquals(VideoActivity.class.getName(), nextStarted());
        // After the right pin, btn_4 starts PhotoActivity at once, so the accepted pin is not
        // asked again for a second feature.
        click(main, R.id.btn_4);
        assertEquals(PhotoActivity.class.getName(), nextStarted());
    }
}
