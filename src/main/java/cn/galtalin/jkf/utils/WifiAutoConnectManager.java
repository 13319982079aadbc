package cn.galtalin.jkf.utils;

import android.content.Context;
import android.net.MacAddress;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joins the Wi-Fi network read from a scanned QR code (ssid, password, cipher type). Before
 * Android 10 the network is added to and enabled in WifiManager; from Android 10 on it is
 * given to WifiManager as a network suggestion.
 */
public class WifiAutoConnectManager {
    public static final String TAG = "WifiAutoConnectManager";

    public WifiManager wifiManager;
    public ConnectCallback callback;
    public ConnectExecutor connectExecutor = new ConnectExecutor();

    public WifiAutoConnectManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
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
     * Runs connect tasks one after another off the UI thread (one worker for all scans).
     */
    public static class ConnectExecutor {
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();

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
     * Connects to one network; bssid (null: any access point) pins the access point.
     */
    public class WifiConnectTask implements Runnable {
        public final String ssid;
        public final String password;
        public final WifiCipherType type;
        public final String bssid;

        public WifiConnectTask(String ssid, String password, WifiCipherType type, String bssid) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;
            this.bssid = bssid;
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                suggestNetwork();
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
            config.BSSID = bssid;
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

        /**
         * Android 10+ lets apps no longer add networks: the network is suggested to the system,
         * which joins it (after the user's one-time approval) when it is in range.
         */
        public void suggestNetwork() {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(ssid);
            switch (type) {
                case WIFI_CIPHER_NO_PASS:
                    break;
                case WIFI_CIPHER_WPA:
                    builder.setWpa2Passphrase(password);
                    break;
                default:
                    // WEP cannot be suggested.
                    Log.i(TAG, "unsupported cipher type for " + ssid);
                    return;
            }
            if (bssid != null) {
                builder.setBssid(MacAddress.fromString(bssid));
            }
            int status = wifiManager.addNetworkSuggestions(Collections.singletonList(builder.build()));
            Log.i(TAG, "addNetworkSuggestions " + ssid + " -> " + status);
        }
    }
}
