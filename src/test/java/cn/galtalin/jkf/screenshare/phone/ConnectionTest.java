/*
 * Connection tests for the main screen. They check the greeting after a connect, the reset when
 * the receiver closes the link, and the failure toast when the receiver has stopped before OK.
 * listWithNsdService reopens the device list and plays the network for NsdManager's shadow,
 * reporting a found service and then its resolved host and port, so the list gets a row. Through
 * it the tests switch to a second receiver, or to a port where nothing listens, and check the main
 * screen's state afterwards.
 */
package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import receiver.Receiver;

public class ConnectionTest extends ReceiverTestBase {

    @Test
    public void launchDiscoverAndConnect() throws Exception {
        launchAndConnect();
        assertTrue(main.textDeviceInfo.getText().toString().contains("127.0.0.1"));
        // The first int of message 5 is 37, the same client type the receiver records for this
        // client below.
        assertEquals(37, receiver.await(5, 5000).intAt(0));
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        assertEquals(37, receiver.clients.get(0).clientType);
    }

    @Test
    public void receiverClosingTheConnectionResetsTheMainScreen() throws Exception {
        launchAndConnect();
        receiver.command("close");
        waitUntil(() -> !main.deviceInfoReady);
        assertEquals(main.getString(R.string.not_connected), main.textDeviceInfo.getText().toString());
        // After the close the device is cleared and the handle goes back to 0.
        assertNull(main.tcpManager.device);
        assertEquals(0L, main.tcpManager.handle);
    }

    @Test
    public void receiverGoneBeforeOkShowsConnectFailed() {
        launch();
        waitUntil(() -> main.deviceDialog.rvDeviceList.getChildCount() > 0);
        // The receiver stops after its row is listed, so OK tries a receiver that no longer
        // listens.
        receiver.stop();
        main.deviceDialog.rvDeviceList.getChildAt(0).performClick();
        main.deviceDialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> main.getString(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.deviceInfoReady);
        assertNull(main.tcpManager.device);
    }

    /** The list again, where NSD (ShadowNsdManager plays the network) finds a service at host:port. */
    private View listWithNsdService(String name, String host, int port) throws Exception {
        // The right button opens the device list again, which starts discovery.
        click(main, R.id.right);
        NsdManager nsd = (NsdManager) main.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType("_kshare_http._tcp.");
        // The first discovery listener for the service type is told the service was found.
        shadowOf(nsd).getDiscoveryListeners("_kshare_http._tcp.").get(0).onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(name);
        resolved.setHost(InetAddress.getByName(host));
        resolved.setPort(port);
        // The app's resolve listener for that service gets the resolved host and port.
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(resolved);
        String text = name + "（" + host + "）";
        waitUntil(() -> row(main.deviceDialog.rvDeviceList, text) != null);
        return row(main.deviceDialog.rvDeviceList, text);
    }

    @Test
    public void nsdFindsAnotherReceiverAndOkSwitchesToIt() throws Exception {
        launchAndConnect();
        // getTcpPort gives the port the second receiver is listening on.
        Receiver second = new Receiver("Second", -1).start(0);
        try {
            listWithNsdService("Second", "127.0.0.2", second.getTcpPort()).performClick();
            main.deviceDialog.findViewById(R.id.btn_ok).performClick();
            waitUntil(() -> main.textDeviceInfo.getText().toString().endsWith("127.0.0.2"));
            assertEquals(37, second.await(5, 5000).intAt(0));
            assertNotNull(second.await(Receiver.CLIENT_INFO, 5000));
            // Switching drops the first receiver's client.
            waitUntil(() -> receiver.clients.isEmpty());
        } finally {
            // The second receiver is stopped even when a check fails.
            second.stop();
        }
    }

    @Test
    public void failedSwitchLeavesTheMainScreenNotConnected() throws Exception {
        launchAndConnect();
        // Binding port 0 picks a free port, and closing it leaves a port with nothing listening,
        // so the connect fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        listWithNsdService("Gone", "127.0.0.2", closed.getLocalPort()).performClick();
        main.deviceDialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> main.getString(R.string.connect_failed).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> main.getString(R.string.not_connected).equals(main.textDeviceInfo.getText().toString()));
        assertNull(main.tcpManager.device);
    }

    /**
     * Returns the first row whose device-name text equals the text, or null when none does.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((android.widget.TextView) list.getChildAt(i).findViewById(R.id.text_device_name)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
