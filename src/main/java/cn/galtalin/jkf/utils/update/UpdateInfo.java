package cn.galtalin.jkf.utils.update;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the update server's getversion call: code 0 means success, version is the newest
 * version code (all digits) and url the APK to download. UpdateDialog stores it as JSON under
 * AppSettings.lastVersionInfoKey and ApkInstaller reads it back.
 */
public class UpdateInfo {
    @SerializedName("code")
    public int code;

    @SerializedName("version")
    public String version;

    @SerializedName("url")
    public String url;

    public int getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
