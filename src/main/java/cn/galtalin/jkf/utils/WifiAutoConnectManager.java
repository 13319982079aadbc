package cn.galtalin.jkf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joins the Wi-Fi network read from a scanned QR code (ssid, password, cipher type). Before
 * Android 10 the network is added to and enabled in WifiManager; from Android 10 on it is
 * requested from ConnectivityManager with a WifiNetworkSpecifier.
 */
public class WifiAutoConnectManager {
    public static final String TAG = "WifiAutoConnectManager";

    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public ConnectCallback callback;
    public ConnectExecutor networkConfig = new ConnectExecutor();

    public WifiAutoConnectManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Receiver of the connect attempt; it carries the screen that started the scan.
     */
    public interface ConnectCallback {
    }

    public enum WifiCipherType {
        WIFI_CIPHER_WEP, WIFI_CIPHER_WPA, WIFI_CIPHER_NO_PASS, WIFI_CIPHER_INVALID
    }

    /**
     * Runs connect tasks one after another off the UI thread.
     */
    public static class ConnectExecutor {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void connect(Runnable task) {
            executor.execute(task);
        }
    }

    public static String quoted(String text) {
        return "\"" + text + "\"";
    }

    /**
     * Builds the configuration for the pre-Android 10 path; null for WIFI_CIPHER_INVALID.
     */
    public WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(ssid);
        switch (type) {
            case WIFI_CIPHER_NO_PASS:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                return config;
            case WIFI_CIPHER_WEP:
                config.hiddenSSID = true;
                config.wepKeys[0] = quoted(password);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                return config;
            case WIFI_CIPHER_WPA:
                config.preSharedKey = quoted(password);
                config.hiddenSSID = true;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.status = WifiConfiguration.Status.ENABLED;
                return config;
            default:
                return null;
        }
    }

    /**
     * Connects to one network. The last argument receives the Android 10+ network request; when
     * null, the process is bound to the joined network so its sockets use it.
     */
    public class WifiConnectTask implements Runnable {
        public final String ssid;
        public final String password;
        public final WifiCipherType type;
        public final ConnectivityManager.NetworkCallback networkCallback;

        public WifiConnectTask(String ssid, String password, WifiCipherType type,
                               ConnectivityManager.NetworkCallback networkCallback) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;
            this.networkCallback = networkCallback;
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestNetwork();
            } else {
                addNetwork();
            }
        }

        public void addNetwork() {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            // Wait until Wi-Fi is on before adding the network.
            while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                SystemClock.sleep(100L);
            }
            WifiConfiguration config = createWifiInfo(ssid, password, type);
            if (config == null) {
                Log.i(TAG, "unsupported cipher type for " + ssid);
                return;
            }
            // A stored network of the same name is replaced by the scanned one.
            List<WifiConfiguration> existing = wifiManager.getConfiguredNetworks();
            if (existing != null) {
                for (WifiConfiguration item : existing) {
                    if (config.SSID.equals(item.SSID)) {
                        wifiManager.removeNetwork(item.networkId);
                    }
                }
            }
            int networkId = wifiManager.addNetwork(config);
            boolean enabled = wifiManager.enableNetwork(networkId, true);
            Log.i(TAG, "enableNetwork " + ssid + " id=" + networkId + " -> " + enabled);
            wifiManager.reconnect();
        }

        public void requestNetwork() {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            switch (type) {
                case WIFI_CIPHER_NO_PASS:
                    break;
                case WIFI_CIPHER_WPA:
                    builder.setWpa2Passphrase(password);
                    break;
                default:
                    // WEP cannot be requested through a network specifier.
                    Log.i(TAG, "unsupported cipher type for " + ssid);
                    return;
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(builder.build())
                    .build();
            ConnectivityManager.NetworkCallback requestCallback = networkCallback;
            if (requestCallback == null) {
                requestCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        connectivityManager.bindProcessToNetwork(network);
                    }
                };
            }
            connectivityManager.requestNetwork(request, requestCallback);
        }
    }
}
