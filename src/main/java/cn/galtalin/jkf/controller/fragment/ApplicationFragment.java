/*
 * Shows the controller's app list as a four-column grid. The list comes from the hosting
 * ControllerActivity the first time the view is built and is kept for later rebuilds. Each build
 * wraps it in a new AppListAdapter, which copies it.
 */
package cn.galtalin.jkf.controller.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.controller.ControllerActivity;
import cn.galtalin.jkf.controller.adapter.AppListAdapter;
import cn.galtalin.jkf.controller.apk.AppInfo;

import java.util.List;
import java.util.Objects;

public class ApplicationFragment extends BaseFragment {
    @BindView(R.id.rv_app_list)
    public RecyclerView rvAppList;
    public List<AppInfo> appList;
    public AppListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_application;
    }

    @Override
    public void initViews(View view) {
        // The list is taken from the activity only once, so a rebuilt view keeps the old reference
        // even if the activity later assigns a new list.
        if (appList == null) {
            ControllerActivity activity = (ControllerActivity) getActivity();
            // Throws when the fragment is not attached, and the cast above throws when the host is
            // not a ControllerActivity.
            Objects.requireNonNull(activity);
            appList = activity.appList;
        }
        // A new adapter is made each time the view is created, each holding its own copy of the
        // list.
        adapter = new AppListAdapter(getContext(), appList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvAppList.setLayoutManager(layoutManager);
        rvAppList.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
