package cn.galtalin.jkf.setting.dialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.utils.update.UpdateInfo;

import com.google.gson.Gson;

import java.io.File;
import java.util.Objects;

import app.base.core.update.download.UpdateClient;
import app.core.base.update.remote.Downloader;
import app.core.base.update.cache.UpdateCache;

public class UpdateDialog extends AppCompatDialog {

    public UpdateInfo updateInfo;
    public Downloader downloader;
    public boolean downloadReady = false;
    public Context context;

    @BindView(2131296717)
    public TextView textUpdateInfo;
    @BindView(2131296332)
    public Button btnCancel;
    @BindView(2131296374)
    public Button btnUpdate;

    /**
     * Construct an {@link UpdateDialog}
     * @param context Used to check for updates
     * @param downloader Used for download updates
     */
    public UpdateDialog(Context context, Downloader downloader) {
        super(context, 2131820766);
        this.context = context;
        this.downloader = downloader;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492933);
        ButterKnife.bind(this);
        Downloader.DownloadCallback downloadCallback = new Downloader.DownloadCallback() {
        };
        // register callback
        downloader.callback = downloadCallback;
        UpdateClient client = new UpdateClient();
        client.api.fetchUpdate("horion", "android")
                .enqueue(new Callback<UpdateInfo>() {
                    @Override
                    public void onFailure(Call<UpdateInfo> call, Throwable t) {
                        resetUpdateState(UpdateDialog.this);
                        btnCancel.setEnabled(true);
                        btnUpdate.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                        if (isShowing()) {
                            updateInfo = response.body();
                            if (updateInfo != null && updateInfo.getCode() == 0) {
                                String updateVersion = updateInfo.getVersion();
                                boolean isDigit = true;
                                for (int i = 0; i < updateVersion.length(); i++) {
                                    System.out.println(updateVersion.charAt(i));
                                    if (!Character.isDigit(updateVersion.charAt(i))) {
                                        isDigit = false;
                                        break;
                                    }
                                }
                                if (isDigit) {
                                    long ui = Integer.parseInt(updateInfo.getVersion());
                                    // installed version code of this app
                                    long si;
                                    try {
                                        PackageInfo packageInfo = context.getApplicationContext()
                                                .getPackageManager().getPackageInfo(context.getPackageName(), 0);
                                        si = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode()
                                                : packageInfo.versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        si = 0L;
                                    }
                                    if (ui > si) {
                                        // save UpdateInfo
                                        UpdateCache updateCache = UpdateCache.getInstance(context);
                                        Objects.requireNonNull(updateCache);
                                        Gson gson = new Gson();
                                        String key = updateCache.updateInfoKey;
                                        String json = gson.toJson(updateInfo);
                                        updateCache.preferences.edit().putString(key, json).apply();
                                        downloadReady = true;
                                        textUpdateInfo.setText(context.getString(2131755203));
                                    } else {
                                        downloadReady = false;
                                        textUpdateInfo.setText(context.getString(2131755204));
                                        btnUpdate.setText(context.getString(2131755108));
                                    }
                                } else {
                                    downloadReady = false;
                                    textUpdateInfo.setText(context.getString(2131755204));
                                    btnUpdate.setText(context.getString(2131755108));
                                }
                            } else {
                                resetUpdateState(UpdateDialog.this);
                            }
                            btnCancel.setEnabled(true);
                            btnUpdate.setEnabled(true);
                        }
                        btnCancel.setEnabled(true);
                        btnUpdate.setEnabled(true);
                    }
                });
    }

    @OnClick({2131296332, 2131296374})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296332:
                dismiss();
                break;
            case 2131296374:
                if (downloadReady && updateInfo != null) {
                    downloader.updateInfo = updateInfo;
                    downloader.apkName = downloader.context.getResources()
                            .getString(2131755112, updateInfo.getVersion());
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.getUrl()));
                    request.setNotificationVisibility(0);
                    request.setMimeType("application/vnd.android.package-archive");
                    request.setAllowedOverRoaming(false);
                    // remove an older file with the same name before downloading
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            downloader.apkName);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloader.apkName);
                    if (downloader.downloadManager == null) {
                        downloader.downloadManager = (DownloadManager) downloader.context.getSystemService("download");
                    }
                    downloader.downloadId = downloader.downloadManager.enqueue(request);
                    downloader.context.registerReceiver(downloader.downloadReceiver,
                            new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                    downloadReady = false;
                    textUpdateInfo.setText(context.getString(2131755200));
                    btnUpdate.setText(context.getString(2131755108));
                } else {
                    dismiss();
                }
                break;
            default:
        }
    }

    public static void resetUpdateState(UpdateDialog dialog) {
        dialog.downloadReady = false;
        dialog.textUpdateInfo.setText(dialog.context.getString(2131755202));
        dialog.btnUpdate.setText(dialog.context.getString(2131755108));
    }
}
