/*
 * Keeps the NsdManager, the current discovery listener and a callback that the discovery and
 * resolve listeners read. PingTask checks whether a resolved service answers a single ping,
 * working in the background. Then, on the main thread, it adds the device to the activity's list
 * or updates the device's name. The callback is cast to MainActivity.NsdCallback, so it must be
 * set to an instance of that type before any ping finishes.
 */
package lib.share.core.nsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.AsyncTask;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

import app.core.main.ui.tasks.DeviceNameUpdater;
import app.core.main.ui.tasks.CheckDeviceTask;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

/**
 * 发现调用
 */
public class NsdDiscoveryHelper {

    public static final String TAG = "oOOoo\u015foOOoo\u0cb5\u015f";

    public static volatile NsdDiscoveryHelper INSTANCE;

    public Context context;
    public ServiceListCallback callback;
    public NsdManager nsdManager;
    /**
     * Set to null by ServiceDiscoveryListener when starting or stopping discovery fails, but only
     * while it still points at that same listener.
     */
    public NsdManager.DiscoveryListener discoveryListener;

    public interface ServiceListCallback {

    }

    public NsdDiscoveryHelper(Context context) {
        this.context = context;
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public class PingTask extends AsyncTask<NsdServiceInfo, Void, NsdServiceInfo> {

        @Override
        public NsdServiceInfo doInBackground(NsdServiceInfo... nsdServiceInfos) {
            Process p = null;
            try {
				// Both the host and the service name are needed, so a service with neither is
				// never pinged and the task returns null.
				boolean canPing =  (nsdServiceInfos[0].getHost() != null && nsdServiceInfos[0].getServiceName() != null);
				if(canPing) {
					// Sends one packet (-c 1) and gives up after three seconds (-w 3), so a host
					// that does not answer holds the background thread for about that long.
					p = Runtime.getRuntime().exec("ping -c 1 -w 3 " + nsdServiceInfos[0].getHost().getHostAddress());
					InputStream is = p.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(is);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						sb.append(line);
					}
					bufferedReader.close();
					inputStreamReader.close();
					is.close();
					bufferedReader.close();
					String output = sb.toString();

					// 输出中包含ttl即认为主机可以ping通
					if (output.contains("ttl")) {
						return nsdServiceInfos[0];
					}
				}
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // ends the ping and closes all three of its streams, on every path
                if (p != null) {
                    p.destroy();
                }
            }
            // Null is returned for an unreachable host, a missing host or name, or any exception,
            // and onPostExecute then changes nothing.
            return null;
        }

        @Override
        public void onPostExecute(NsdServiceInfo nsdServiceInfo) {
            if (nsdServiceInfo != null) {
				// Fails with ClassCastException if the callback is another type, or with
				// NullPointerException if none was set.
				MainActivity.NsdCallback it = (MainActivity.NsdCallback)NsdDiscoveryHelper.this.callback;
				Objects.requireNonNull(it);
				boolean canPing =  (nsdServiceInfo.getHost() != null && nsdServiceInfo.getServiceName() != null);
				if(canPing) {
					int port = nsdServiceInfo.getPort();
					String name = nsdServiceInfo.getServiceName();
					String address = nsdServiceInfo.getHost().getHostAddress();
					// 判断设备地址在列表中是否存在，存在判断名称是否一致，不存在新增
					boolean isExist  = false;

					// Devices are matched by address alone, so a service that was renamed on the
					// same host keeps its list entry and only gets a new name.
					for (DeviceItem device : it.activity.devices) {
						if (Objects.equals(device.address,address)) {
							isExist = true;

							if (!Objects.equals(device.name,name)) {
								// update name
								device.name = name;

								it.activity.runOnUiThread(new CheckDeviceTask(it, device));
							}
							break;
						}
					}

					if (!isExist) {
						DeviceItem newDevice = new DeviceItem(name, address, port);

						// addIfAbsent depends on DeviceItem equality, while the loop above matches
						// by address only.
						it.activity.devices.addIfAbsent(newDevice);
						it.activity.runOnUiThread(new DeviceNameUpdater(it, address, name));
					}
				}
            }
        }
    }
}
