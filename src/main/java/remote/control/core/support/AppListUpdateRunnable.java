package remote.control.core.support;

import cn.galtalin.jkf.controller.adapter.AppListAdapter;
import cn.galtalin.jkf.controller.fragment.ApplicationFragment;
import remote.control.core.support.model.AppListResponse;

import java.util.List;

public final class AppListUpdateRunnable implements Runnable {
    public final ApplicationFragment fragment;
    public final AppListResponse response;

    public AppListUpdateRunnable(ApplicationFragment fragment, AppListResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public final void run() {
        // 保存新的应用列表；列表视图已创建时刷新适配器数据
        ApplicationFragment f = this.fragment;
        // appList is replaced even when rvAppList is null, so the new list is kept before the list
        // view exists.
        List list = f.appList = response.apps;

        if (f.rvAppList != null) {
            AppListAdapter a = f.adapter;
            // The entries are copied into the adapter's own list, so the adapter never holds
            // response.apps itself.
            a.appInfos.clear();
            a.appInfos.addAll(list);
            a.notifyDataSetChanged();
        }
    }
}
