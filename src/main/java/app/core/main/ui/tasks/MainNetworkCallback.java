/*
 * Reacts to network changes for the main activity. When a network becomes available, it restarts
 * the search task and discovery. When one is lost, it empties the device list. Both paths post a
 * status update to the UI thread, with true or false.
 */
package app.core.main.ui.tasks;

import android.net.Network;

import app.screen.cast.common.network.NetworkListener;
import cn.galtalin.jkf.screenshare.phone.MainActivity;

public class MainNetworkCallback implements NetworkListener {
    public final MainActivity owner;

    public MainNetworkCallback(MainActivity listener) {
        this.owner = listener;
    }

    @Override
    public void onAvailable(Network network) {
        owner.startSearchTask();
        owner.startDiscovery();
        owner.runOnUiThread(new UpdateInternetStatusTask(owner, true));
    }

    @Override
    public void onLost(Network network) {
        // The device list is cleared on the callback's own thread, before the UI update is posted.
        this.owner.devices.clear();
        owner.runOnUiThread(new UpdateInternetStatusTask(owner, false));
    }
}
