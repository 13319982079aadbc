/*
 * Takes a service that discovery found and starts a PingTask on it once it resolves. A resolve
 * rejected because another one is still running is retried at once with a new listener. Other
 * errors are only logged.
 */
package lib.share.core.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

public class ServiceResolveListener implements NsdManager.ResolveListener {
    public final NsdDiscoveryHelper helper;

    public ServiceResolveListener(NsdDiscoveryHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
        // 开始ping这个动态获取的服务器ip，如果ping通，也需刷新UI界面
        Log.i(NsdDiscoveryHelper.TAG, "onServiceResolved:serviceInfo = " + nsdServiceInfo.toString());
        // PingTask is an inner class, so it is created on the helper and reads that helper's
        // callback in onPostExecute.
        helper.new PingTask().execute(nsdServiceInfo);
    }

    @Override
    public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        Log.i(NsdDiscoveryHelper.TAG, "onResolveFailed:serviceInfo = " + nsdServiceInfo.toString() + ", errorCode = " + errorCode);
        if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
            NsdManager nsdMgr = helper.nsdManager;
            if (nsdMgr != null) {
                nsdMgr.resolveService(nsdServiceInfo, new ServiceResolveListener(helper));
            }
        }
    }
}
