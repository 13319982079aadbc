package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import receiver.Receiver;

public class ConnectionTest extends ReceiverTestBase {

    @Test
    public void launchDiscoverAndConnect() throws Exception {
        launchAndConnect();
        assertTrue(main.textDeviceInfo.getText().toString().contains("127.0.0.1"));
        assertEquals(37, receiver.await(5, 5000).intAt(0));
        assertNotNull(receiver.await(Receiver.CLIENT_INFO, 5000));
        assertEquals(37, receiver.clients.get(0).clientType);
    }
}
