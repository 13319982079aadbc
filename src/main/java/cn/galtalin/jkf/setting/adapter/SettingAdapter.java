/*
 * Binds a list of SettingItem rows to inflated item_setting views and fills each row's value by
 * item type, from AppSettings or from the package manager. Clicks are handed to InfoClickListener,
 * which gets the holder and the item on every bind; each holder also keeps a reference to this
 * adapter.
 */
package cn.galtalin.jkf.setting.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.R;

import java.util.List;

import app.base.core.update.download.ApkInstaller;
import app.core.lib.setting.adapter.InfoClickListener;
import app.core.lib.setting.adapter.model.SettingItem;
import app.screen.cast.common.settings.AppSettings;

/**
 * Rows of the settings screen. Each row shows its title (string resource SettingItem.extra) and
 * its value: the device name for type 2002, the installed version for type 2000. A tap goes to
 * InfoClickListener (2000 update dialog, 2002 device name edit).
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.InfoViewHolder> {
    public Context context;
    /** Downloads and installs an update; handed to the UpdateDialog. */
    public ApkInstaller apkInstaller;
    public AppSettings settings;
    public List<SettingItem> items;

    public SettingAdapter(Context context, List<SettingItem> items, ApkInstaller apkInstaller) {
        this.context = context;
        this.items = items;
        this.apkInstaller = apkInstaller;
        // Fetched once here and read on each bind, so the device name shown is the stored value at
        // bind time.
        this.settings = AppSettings.getInstance(context);
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public final SettingAdapter adapter;
        public TextView textSettingTitle;
        public TextView textSettingInfo;

        public InfoViewHolder(SettingAdapter adapter, @NonNull View itemView) {
            super(itemView);
            this.adapter = adapter;
            textSettingTitle = itemView.findViewById(R.id.text_setting_title);
            textSettingInfo = itemView.findViewById(R.id.text_setting_info);
        }
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        return new InfoViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        SettingItem item = items.get(position);
        // extra is used as a string resource id, so setText resolves it to the localized title.
        holder.textSettingTitle.setText(item.extra);
        switch (item.type) {
            case 2000:
                holder.textSettingInfo.setText(getVersionName());
                break;
            case 2002:
                holder.textSettingInfo.setText(settings.getDeviceName());
                break;
            // Clears the value for any other type, so a recycled view never keeps the previous
            // row's text.
            default:
                holder.textSettingInfo.setText("");
                break;
        }
        // Rebuilt on each bind so the listener matches the item now at this position.
        holder.itemView.setOnClickListener(new InfoClickListener(holder, item, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getVersionName() {
        try {
            // Flags 0 requests only the basic package info, which is enough for versionName; if
            // the app's own package is not found, an empty string is returned below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
