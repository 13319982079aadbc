package remote.control.core.support.adapter;

import cn.galtalin.jkf.controller.adapter.AppListAdapter;

import app.core.lib.socket.TcpManager;

public final class PackageNameSender implements Runnable {
    public final AppListAdapter.AppListViewHolder holder;
    public final int position;
    public final String packageName;

    public PackageNameSender(AppListAdapter.AppListViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
        // The package is looked up at click time, on the UI thread that also refills appInfos.
        this.packageName = holder.adapter.appInfos.get(position).getPackageName();
    }

    @Override
    public final void run() {
        // 发送所选应用的包名
        TcpManager.getInstance()
                .sendString(16399,
                        packageName);
    }
}
