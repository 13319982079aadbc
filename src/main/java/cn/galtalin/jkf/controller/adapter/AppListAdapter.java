package cn.galtalin.jkf.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.controller.apk.AppInfo;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.core.lib.socket.TcpManager;
import remote.control.core.support.adapter.AppClickListener;

/**
 * Adapter for the app grid: each item shows an icon loaded over HTTP and the app name, and a tap
 * goes to AppClickListener with the holder and its position.
 */
public class AppListAdapter extends RecyclerView.Adapter {
    public List<AppInfo> appInfos;
    public Context context;

    public AppListAdapter(Context context, List<AppInfo> appInfos) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never needs a null check. A non-null
        // list is copied: AppListUpdateRunnable clears this list before refilling it from the new one.
        if (appInfos != null) {
            this.appInfos = new ArrayList<>(appInfos);
        } else {
            this.appInfos = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public AppListViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new AppListViewHolder(view);
    }

    public class AppListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_app_icon)
        public ImageView imageAppIcon;
        @BindView(R.id.text_app_name)
        public TextView textAppName;
        public View rootView;
        public final AppListAdapter adapter = AppListAdapter.this;

        public AppListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppListViewHolder viewHolder = (AppListViewHolder) holder;
        // Icon URL: host of the connected device, port taken from the app's URL, then the item index
        Glide.with(context)
                .load(new StringBuilder().append("http://").append(TcpManager.getInstance()
                        .device.address).append(appInfos.get(position).getUrl().substring(appInfos.get(position).getUrl().lastIndexOf(":"))).append("/").append(position).toString())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(viewHolder.imageAppIcon);
        viewHolder.textAppName.setText(appInfos.get(position).getName());
        // The position is fixed when the item is bound, so the listener keeps it until the item is
        // bound again.
        viewHolder.rootView.setOnClickListener(new AppClickListener(viewHolder, position));
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }
}
