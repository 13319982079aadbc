package remote.control.core.support.adapter;

import cn.galtalin.jkf.controller.adapter.AppListAdapter;

import app.core.lib.socket.TcpManager;

public final class PackageNameSender implements Runnable {
    public final AppListAdapter.AppListViewHolder holder;
    public final int position;

    public PackageNameSender(AppListAdapter.AppListViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        // 发送所选应用的包名
        AppListAdapter.AppListViewHolder h = this.holder;
        int p = this.position;
        // The package is looked up when this runs, not at click time, so index p must still be
        // inside appInfos then.
        TcpManager.getInstance()
                .sendString(16399,
                        h.adapter.appInfos.get(p).getPackageName());
    }
}
