/*
 * Relays system connectivity events to every listener held in the shared NetworkMonitor. Only
 * availability and loss reach listeners, while the other callbacks just call the superclass. The
 * listener map is read at each event, so a listener added later receives only later events.
 */
package app.screen.cast.common.network;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkCallbackImpl(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // Listeners are visited in HashMap value order, which is unspecified, so no listener can
        // rely on running before another.
        for (NetworkListener listener : monitor.listeners.values()) {
            listener.onAvailable(network);
        }
    }

    /**
     * Capability, link, losing and unavailable events are not forwarded to listeners.
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        for (NetworkListener listener : monitor.listeners.values()) {
            listener.onLost(network);
        }
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }
}
