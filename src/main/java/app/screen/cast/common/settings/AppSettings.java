/*
 * Keeps application settings in the preferences file opened by SettingsStore, through a lazily
 * created singleton. It offers typed getters and setters for mirror, file-share, photograph and
 * talk flags and the device name. Boolean getters return false when a key was never written.
 * Setters use apply(), which updates the in-memory value at once and writes to disk
 * asynchronously.
 */
package app.screen.cast.common.settings;

import android.content.Context;
import android.os.Build;

import lib.share.core.common.CommonUtils;

public class AppSettings extends SettingsStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile AppSettings instance;

    /**
     * Key names are public mutable fields, so changing one makes its getter and setter read and
     * write a different preference entry.
     */
    public String fileShareNotRemindKey = "isFileShareNotRemind";

    // 鼠标移动灵敏度
    public String mouseSensitivityKey = "mouseSensitivity";

    // 最新版本信息
    public String lastVersionInfoKey = "lastVersionInfo";

    public AppSettings(Context context) {
        super(context);
    }


    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    // The application context is kept instead of the caller's, and the context
                    // passed on later calls is ignored once the instance exists.
                    instance = new AppSettings(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 是否为镜像拆分实现
    public boolean isMirrorSplitType() {
        // The getter and setter must use the same literal key, here "mirrorSplitType".
        return prefs.getBoolean("mirrorSplitType", false);
    }

    public void setMirrorSplitType(boolean mirrorSplitType) {
        prefs.edit().putBoolean("mirrorSplitType", mirrorSplitType).apply();
    }

    // Mirror split (floating panel's first switch, message 4103).
    public boolean isMirrorSplit() {
        return prefs.getBoolean("mirrorSplit", false);
    }

    public void setMirrorSplit(boolean mirrorSplit) {
        prefs.edit().putBoolean("mirrorSplit", mirrorSplit).apply();
    }

    // Mirror loop (floating panel's second switch, message 4104).
    public boolean isMirrorLoop() {
        return prefs.getBoolean("mirrorLoop", false);
    }

    public void setMirrorLoop(boolean mirrorLoop) {
        prefs.edit().putBoolean("mirrorLoop", mirrorLoop).apply();
    }

    // True once the user chose not to see the file-share tip again.
    public boolean isFileShareNotRemind() {
        return prefs.getBoolean(fileShareNotRemindKey, false);
    }

    public void setFileShareNotRemind(boolean notRemind) {
        prefs.edit().putBoolean(fileShareNotRemindKey, notRemind).apply();
    }

    // 是否在畅拍中
    public boolean isWirelessPhotograph() {
        return prefs.getBoolean("wirelessPhotograph", false);
    }

    // 是否在语音中
    public boolean isWirelessTalk() {
        return prefs.getBoolean("wirelessTalk", false);
    }


    /**
     * No getter here reads "isSpeaker", but the inherited getBoolean("isSpeaker") returns it,
     * defaulting to false.
     */
    public void setSpeaker(boolean speaker) {
        prefs.edit().putBoolean("isSpeaker", speaker).apply();
    }

    public void setWirelessPhotograph(boolean wirelessPhotograph) {
        prefs.edit().putBoolean("wirelessPhotograph", wirelessPhotograph).apply();
    }

    public void setWirelessTalk(boolean wirelessTalk) {
        prefs.edit().putBoolean("wirelessTalk", wirelessTalk).apply();
    }

    public String deviceNameKey = "deviceName";

    public String getDeviceName() {
        // A stored name takes precedence, and a derived name is only returned, never saved.
        String deviceName = prefs.getString(deviceNameKey, null);
        if (deviceName == null) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The check is case-sensitive. With MANUFACTURER "Google" and MODEL "Google Pixel",
            // only the model is used, so the brand is not repeated. With "samsung" and "Samsung X"
            // the brand is prefixed.
            if (model.startsWith(manufacturer)) {
                deviceName = CommonUtils.capitalize(model);
            } else {
                deviceName = CommonUtils.capitalize(manufacturer) + " " + model;
            }
        }
        return deviceName;
    }
}
