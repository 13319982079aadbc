/*
 * Receives discovery events for the helper. Every found service is resolved through
 * ServiceResolveListener, which leads to a ping and then to adding the device. Every lost service
 * is resolved through ResolveRetryListener, which leads to removing the device. When discovery
 * fails to start or stop, the helper's listener field is cleared only if it still holds this
 * instance, so a newer listener set in its place is kept.
 */
package lib.share.core.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

//服务发现监听
public class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {

    public final NsdDiscoveryHelper helper;

    public ServiceDiscoveryListener(NsdDiscoveryHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        Log.i(NsdDiscoveryHelper.TAG, "onDiscoveryStarted:serviceType = " + serviceType);
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        Log.i(NsdDiscoveryHelper.TAG, "onStartDiscoveryFailed:serviceType = " + serviceType + ", errorCode = " + errorCode);
        // The platform has already dropped this listener: it is forgotten, not stopped (a stop
        // on it throws).
        if (helper.discoveryListener == this) {
            helper.discoveryListener = null;
        }
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        Log.i(NsdDiscoveryHelper.TAG, "onStopDiscoveryFailed:serviceType = " + serviceType + ", errorCode = " + errorCode);
        // The platform has dropped this listener with the failure, so no stop is issued again.
        if (helper.discoveryListener == this) {
            helper.discoveryListener = null;
        }
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        Log.i(NsdDiscoveryHelper.TAG, "onDiscoveryStopped:serviceType = " + serviceType);
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        Log.i(NsdDiscoveryHelper.TAG, "onServiceFound:serviceInfo = " + serviceInfo.toString());
        // Each found service gets its own resolve listener, so a resolve that fails can be retried
        // without touching other services.
        NsdManager nsdMgr = helper.nsdManager;
        if (nsdMgr != null) {
            nsdMgr.resolveService(serviceInfo, new ServiceResolveListener(helper));
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        Log.i(NsdDiscoveryHelper.TAG, "onServiceLost:serviceInfo = " + serviceInfo.toString());
        NsdManager nsdMgr = helper.nsdManager;
        if (nsdMgr != null) {
            // The lost service is resolved again because its host address is what
            // ResolveRetryListener uses to find the device to remove.
            nsdMgr.resolveService(serviceInfo, new ResolveRetryListener(helper));
        }
    }

}
