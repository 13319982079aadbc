package remote.control.core.support.model;

import cn.galtalin.jkf.controller.apk.AppInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppListResponse {
    @SerializedName("apps")
    @Expose
    public List<AppInfo> apps;

    /**
     * Gson uses this constructor, so apps stays an empty list when the JSON has no apps key.
     */
    public AppListResponse() {
        this.apps = new ArrayList<>();
    }
}
