package cn.galtalin.jkf.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.setting.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.core.update.download.ApkInstaller;
import app.core.lib.setting.ActivityHolder;
import app.core.lib.setting.adapter.model.SettingItem;
import app.screen.cast.common.settings.AppSettings;
import lib.share.core.common.CommonUtils;

/**
 * The settings screen: a list with the device name (type 2002, editable; the new name is sent to
 * the receiver) and the update check (type 2000). When installing a downloaded update needs the
 * "install unknown apps" permission, ApkInstaller opens its system page from here with request code
 * 1, and the install is retried once the user allowed it.
 */
public class SettingActivity extends AppCompatActivity {
    public RecyclerView settingList;
    public SettingAdapter adapter;
    public ApkInstaller apkInstaller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CommonUtils.setTransparentStatusBar(this, 2131099762);
        settingList = findViewById(R.id.rv_setting_list);

        AppSettings settings = AppSettings.getInstance(this);
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(settings.deviceNameKey, 2002, R.string.setting_device_name));
        items.add(new SettingItem(settings.lastVersionInfoKey, 2000, R.string.setting_check_update));

        apkInstaller = new ApkInstaller(this, new ActivityHolder(this));
        adapter = new SettingAdapter(this, items, apkInstaller);
        settingList.setLayoutManager(new LinearLayoutManager(this));
        settingList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 26 && getPackageManager().canRequestPackageInstalls()) {
            apkInstaller.startInstall();
        }
    }
}
