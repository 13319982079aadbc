package app.core.main.ui.tasks;

import android.net.Network;

import app.screen.cast.common.network.NetworkListener;
import cn.galtalin.jkf.screenshare.phone.MainActivity;

import java.util.concurrent.locks.Lock;

public class MainNetworkCallback implements NetworkListener {
    public final MainActivity owner;

    public MainNetworkCallback(MainActivity listener) {
        this.owner = listener;
    }

    @Override
    public void onAvailable(Network network) {
        MainActivity owner2 = this.owner;
        Lock lock = MainActivity.connectLock;
        // Device search and discovery are restarted before the status update is posted.
        owner2.startSearchTask();
        owner2.startDiscovery();
        // The internet status view is updated through runOnUiThread.
        owner2.runOnUiThread(new UpdateInternetStatusTask(owner2, true));
    }

    @Override
    public void onLost(Network network) {
        // The device list is cleared when the network is lost.
        this.owner.devices.clear();
        MainActivity owner2 = this.owner;
        owner2.runOnUiThread(new UpdateInternetStatusTask(owner2, false));
    }
}
