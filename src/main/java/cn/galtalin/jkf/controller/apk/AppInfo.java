package cn.galtalin.jkf.controller.apk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of the receiver, as listed in its 16398 message {"apps":[...]}. The fields carry
 * {@link Expose} because the list is parsed with GsonUtil's Expose-only Gson. url names the
 * receiver's icon server; AppListAdapter takes only its ":port" part.
 */
public class AppInfo {
    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("packageName")
    @Expose
    public String packageName;

    @SerializedName("url")
    @Expose
    public String url;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
