/*
 * Tests how TcpModule reads [type][length][payload] frames, with a plain loopback ServerSocket
 * acting as the peer. Before each test, connect() has the module dial the server, accepts the
 * connection and expects the "connected" event. The SocketCallback turns each callback into a
 * string in events, and next() polls that queue for up to 5 s, giving null if nothing came. The
 * tests then write bytes in chosen slices and close the peer or leave it open, and check which of
 * "name", "closed" or "broken" arrives.
 */
package cn.galtalin.jkf.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.lib.socket.SocketCallback;

/** The native library's framing ([type BE][length BE][payload]) against a plain server socket. */
@RunWith(RobolectricTestRunner.class)
public class TcpModuleFramingTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private TcpModule module;
    private ServerSocket server;
    private Socket peer;
    private OutputStream out;

    @Before
    public void connect() throws Exception {
        // Port 0 takes any free port; the backlog of 1 is enough for the module's single
        // connection.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        module = new TcpModule();
        module.setMessageProcessor(new SocketCallback() {
            @Override
            public void onConnected(long handle, String ip) {
                events.add("connected " + ip);
            }

            @Override
            public void onDeviceName(String name) {
                events.add("name " + name);
            }

            @Override
            public void onDisconnected(long handle, boolean hasPayload) {
                events.add(hasPayload ? "closed" : "broken");
            }
        });
        // connect must return a positive handle before the test accepts the socket; accept would
        // block if the module never dialled.
        assertTrue(module.connect("127.0.0.1", server.getLocalPort()) > 0);
        peer = server.accept();
        out = peer.getOutputStream();
        // The first event is consumed here, so each test's next() sees only what its own bytes
        // cause.
        assertEquals("connected 127.0.0.1", next());
    }

    @After
    public void close() throws Exception {
        module.destroy();
        peer.close();
        server.close();
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    private void write(byte[] bytes, int from, int to) throws Exception {
        out.write(bytes, from, to - from);
        out.flush();
        // The pause gives the module time to consume each slice before the next one is written, so
        // a frame does not arrive in one read.
        Thread.sleep(50);
    }

    private static byte[] frame(int type, int length, String payload) {
        // ByteBuffer writes big-endian by default, and the length is passed separately from the
        // payload so that a test can announce more than it sends. For example, frame(4, 11,
        // "Living room") is 8 + 11 = 19 bytes.
        return ByteBuffer.allocate(8 + payload.length()).putInt(type).putInt(length).put(payload.getBytes()).array();
    }

    @Test
    public void messageArrivingInPiecesIsDeliveredWholeAndACleanCloseSaysClosed() throws Exception {
        byte[] f = frame(4, 11, "Living room");
        // The slices 0–3, 3–10 and 10–19 split the type field, the length field and the payload
        // across writes.
        write(f, 0, 3);
        write(f, 3, 10);
        write(f, 10, f.length);
        assertEquals("name Living room", next());
        peer.close();
        assertEquals("closed", next());
    }

    @Test
    public void peerClosingInsideAPayloadEndsAsBroken() throws Exception {
        // The header announces 11 payload bytes, but only the 6 of "Living" follow before the
        // close.
        byte[] f = frame(4, 11, "Living");
        write(f, 0, f.length);
        peer.close();
        assertEquals("broken", next());
        // After "broken", no further event may follow within 200 ms.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void peerClosingInsideAHeaderEndsAsBroken() throws Exception {
        // Only 5 of the 8 header bytes are sent before the close.
        write(frame(4, 0, ""), 0, 5);
        peer.close();
        assertEquals("broken", next());
    }

    @Test
    public void oversizedLengthEndsAsBroken() throws Exception {
        // Only the header and one byte are written and the peer stays open, so "broken" here comes
        // from the length itself being refused.
        write(frame(4, 0x7fffffff, "x"), 0, 9);
        assertEquals("broken", next());
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
    }
}
