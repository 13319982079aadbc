/*
 * Checks that Robolectric builds the manifest's application class, MyApplication, and that
 * creating it registers NetworkMonitor's singleton callback with ConnectivityManager.
 */
package cn.galtalin.jkf.screenshare.phone;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.screen.cast.common.network.NetworkMonitor;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationFromManifestRegistersNetworkCallback() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This callback is the one that receives the network loss and return events the
        // main-screen tests fire.
        assertTrue(Shadows.shadowOf(cm).getNetworkCallbacks().contains(NetworkMonitor.Holder.INSTANCE.callback));
    }
}
