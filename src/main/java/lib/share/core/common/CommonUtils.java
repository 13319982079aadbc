package lib.share.core.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.lib.socket.TcpManager;
import app.mirror.core.MirrorSplitCallback.Callback;
import app.mirror.core.MirrorSplitCallback.PinCheckListener;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;
import cn.galtalin.jkf.utils.dialog.EditDialog;

/**
 * The one utility class of the app: toasts, status bar, click throttling, network state, the
 * screenshot folder, the PIN gate before a feature starts, and the byte helpers of the wire
 * protocol (ints and longs the phone writes are big-endian; 8200/8206 carry little-endian ints).
 */
public class CommonUtils {
    /** The shared toast: a new one cancels the previous so messages do not queue up. */
    public static Toast toast;

    /** Last accepted click time (elapsed ms) per view id, for isRepeatClick. */
    public static final Map<Integer, Long> lastClickTimes = new HashMap<>();

    /** EditDialog type of the PIN prompt (4000 is the device name edit). */
    public static final int EDIT_TYPE_PIN = 4001;

    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Like showToast, callable from any thread: the toast is shown on the main thread. */
    public static void safeToast(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
        }
    }

    /** Draws the status bar in the given colour resource (transparent colours let the layout show through). */
    public static void setTransparentStatusBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * True when the same view was clicked less than intervalMs ago (the click is then to be
     * ignored); otherwise records this click and returns false.
     */
    public static boolean isRepeatClick(View view, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        synchronized (lastClickTimes) {
            Long last = lastClickTimes.get(view.getId());
            if (last != null && now - last < intervalMs) {
                return true;
            }
            lastClickTimes.put(view.getId(), now);
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The SSID of the current Wi-Fi without the quotes Android puts around it. */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? "" : info.getSSID();
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The folder screenshots are saved in and read from (created if missing). */
    public static String getScreenshotDirectory(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "screenshot");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The PIN gate before a feature starts: when the current device has a PIN that was not yet
     * entered, asks for it (PinCheckListener runs cb once it matches); else runs cb at once.
     */
    public static void checkPin(Context context, Callback cb) {
        DeviceItem device = TcpManager.getInstance().device;
        if (device != null && device.pin != null && !device.verified) {
            EditDialog dialog = new EditDialog(context, EDIT_TYPE_PIN);
            dialog.listener = new PinCheckListener(device, cb, context);
            dialog.show();
        } else {
            cb.onDone();
        }
    }

    /** Asks the user to exempt the app from battery optimisation (API 23+), if not yet exempt. */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimization(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    /** First letter upper-cased: "samsung" -> "Samsung". */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    public static void writeBigEndianInt(int value, byte[] buf, int offset) {
        buf[offset] = (byte) (value >>> 24);
        buf[offset + 1] = (byte) (value >>> 16);
        buf[offset + 2] = (byte) (value >>> 8);
        buf[offset + 3] = (byte) value;
    }

    public static void writeBigEndianLong(long value, byte[] buf, int offset) {
        for (int i = 0; i < 8; i++) {
            buf[offset + i] = (byte) (value >>> (56 - 8 * i));
        }
    }

    /** The big-endian int at offset. */
    public static int readIntAt(byte[] buf, int offset) {
        return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16)
                | ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
    }

    /** The big-endian int at the start of buf. */
    public static int readInt(byte[] buf) {
        return readIntAt(buf, 0);
    }

    /**
     * Reads count little-endian ints from a byte[] payload of length bytes; null when the payload
     * is not a byte array or is too short.
     */
    public static int[] toLittleEndianIntArray(Object payload, int length, int count) {
        if (!(payload instanceof byte[])) {
            return null;
        }
        byte[] buf = (byte[]) payload;
        if (Math.min(length, buf.length) < count * 4) {
            return null;
        }
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            int o = i * 4;
            result[i] = (buf[o] & 0xff) | ((buf[o + 1] & 0xff) << 8)
                    | ((buf[o + 2] & 0xff) << 16) | ((buf[o + 3] & 0xff) << 24);
        }
        return result;
    }
}
