package remote.control.core.support.adapter;

import android.view.View;

import cn.galtalin.jkf.controller.adapter.AppListAdapter;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

/**
 * Each row binds its own position. The socket send goes to the pool, so the click handler returns
 * without waiting on it.
 */
public final class AppClickListener implements View.OnClickListener {
    public final AppListAdapter.AppListViewHolder holder;
    public final int position;

    public AppClickListener(AppListAdapter.AppListViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppListAdapter.AppListViewHolder h = this.holder;
        int p = this.position;

        // 在线程池中发送包名
        ThreadPoolManager.getInstance()
                .execute(new PackageNameSender(h, p));
    }
}
