/*
 * Handles a service the platform reports lost. It resolves the service to get its host address,
 * removes the device with that address from the activity's list, and asks the UI to refresh its
 * device dialog. A resolve that fails because another resolve is still active is retried with a
 * new listener, with no limit and no delay. Any other failure is dropped.
 */
package lib.share.core.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import java.net.InetAddress;
import java.util.Objects;

import app.core.main.ui.tasks.RefreshDeviceDialogTask;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public class ResolveRetryListener implements NsdManager.ResolveListener {
    public final NsdDiscoveryHelper helper;

    public ResolveRetryListener(NsdDiscoveryHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
            NsdManager nsdMgr = helper.nsdManager;
            if (nsdMgr != null) {
                nsdMgr.resolveService(nsdServiceInfo, new ResolveRetryListener(helper));
            }
        }
    }

    @Override
    public void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
        MainActivity.NsdCallback it = (MainActivity.NsdCallback)helper.callback;

        Objects.requireNonNull(it);

        InetAddress inetAddress = nsdServiceInfo.getHost();
        String address = inetAddress.getHostAddress();

        // 判断设备是否存在，存在则在UI上删除设备
        for (int i = it.activity.devices.size() - 1; i >= 0; --i) {
            DeviceItem device = it.activity.devices.get(i);

            if (Objects.equals(device.address, address)) {
                it.activity.devices.remove(i);
                break;
            }
        }

        // The refresh is posted even when no device matched.
        it.activity.runOnUiThread(new RefreshDeviceDialogTask(it));
    }
}
