/*
 * Process-wide holder of network listeners and of the callback that fans events out to them,
 * reached through Holder.INSTANCE because the constructor is private.
 */
package app.screen.cast.common.network;

import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkMonitor {
    private NetworkMonitor() {
    }

    // 监听器集合
    public Map<Object, NetworkListener> listeners = new HashMap<>();

    /**
     * The callback keeps this monitor and reads its listeners at each event, so putting a listener
     * under an existing key replaces the old one.
     */
    public ConnectivityManager.NetworkCallback callback = new NetworkCallbackImpl(this);

    public static class Holder {
        public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }

}
