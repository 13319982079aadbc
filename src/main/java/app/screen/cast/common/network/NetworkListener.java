/*
 * Receiver for the network gain and loss events that NetworkCallbackImpl relays.
 */
package app.screen.cast.common.network;

import android.net.Network;

public interface NetworkListener {
    void onAvailable(Network network);

    void onLost(Network network);
}
