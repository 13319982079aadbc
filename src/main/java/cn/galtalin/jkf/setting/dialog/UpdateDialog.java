/*
 * Checks for a newer release when the dialog is created and, on the user's request, downloads it.
 * onCreate binds the views and then asks a version service asynchronously; the response handler
 * compares the server's numeric version with the installed version code and, if the server's is
 * higher, saves the response as JSON in AppSettings and sets downloadReady. The click handler
 * reads downloadReady: if it is set, it hands the release info to the ApkInstaller, queues the APK
 * with the system DownloadManager and registers the installer's receiver for completion; otherwise
 * it closes the dialog.
 */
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
import app.base.core.update.download.ApkInstaller;
import app.screen.cast.common.settings.AppSettings;

public class UpdateDialog extends AppCompatDialog {

    /**
     * Latest response body; stays null until a response arrives, and is null again if a response
     * has no body.
     */
    public UpdateInfo updateInfo;
    public ApkInstaller downloader;
    /**
     * True only after a server version higher than the installed one was seen, and cleared again
     * by every other outcome and after a download is queued.
     */
    public boolean downloadReady = false;
    public Context context;

    /**
     * These three view fields are filled by the generated binding during onCreate and are null
     * before it runs.
     */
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
    public UpdateDialog(Context context, ApkInstaller downloader) {
        // The second argument is the theme style resource for the dialog.
        super(context, 2131820766);
        this.context = context;
        this.downloader = downloader;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492933);
        // Must follow setContentView, since the bound views are looked up in the content just set.
        ButterKnife.bind(this);
        ApkInstaller.DownloadCallback downloadCallback = new DownloadListener(this);
        // register callback
        downloader.callback = downloadCallback;
        UpdateClient client = new UpdateClient();
        // The request runs asynchronously, and both callbacks end by enabling the two buttons
        // whatever the outcome.
        client.api.fetchVersion("horion", "android")
                .enqueue(new Callback<UpdateInfo>() {
                    @Override
                    public void onFailure(Call<UpdateInfo> call, Throwable t) {
                        // A network failure shows the failure text and leaves no download pending.
                        resetUpdateState(UpdateDialog.this);
                        btnCancel.setEnabled(true);
                        btnUpdate.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                        // A response that arrives after the dialog was dismissed changes no text
                        // or state, but the buttons below are still enabled.
                        if (isShowing()) {
                            updateInfo = response.body();
                            // A code of 0 counts as success; a null body or any other code goes to
                            // resetUpdateState.
                            if (updateInfo != null && updateInfo.getCode() == 0) {
                                String updateVersion = updateInfo.getVersion();
                                // an empty version is no number; a long holds any real version code
                                boolean isDigit = !updateVersion.isEmpty();
                                // Every character must be a digit: "123" parses as 123, while
                                // "1.2.3" stops at the '.' and is handled as no update.
                                for (int i = 0; i < updateVersion.length(); i++) {
                                    System.out.println(updateVersion.charAt(i));
                                    if (!Character.isDigit(updateVersion.charAt(i))) {
                                        isDigit = false;
                                        break;
                                    }
                                }
                                if (isDigit) {
                                    long serverVersion = Long.parseLong(updateInfo.getVersion());
                                    // installed version code of this app
                                    long installedVersion;
                                    try {
                                        PackageInfo packageInfo = context.getApplicationContext()
                                                .getPackageManager().getPackageInfo(context.getPackageName(), 0);
                                        // From API 28 the long version code is read; below that,
                                        // the int versionCode is read.
                                        installedVersion = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode()
                                                : packageInfo.versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        // If the package cannot be found, the installed version is
                                        // 0, so any server version above 0 counts as newer.
                                        installedVersion = 0L;
                                    }
                                    // For example, server 42 against installed 41 offers the
                                    // download, while 41 against 41 takes the no-update branch.
                                    if (serverVersion > installedVersion) {
                                        // save UpdateInfo
                                        AppSettings updateCache = AppSettings.getInstance(context);
                                        Objects.requireNonNull(updateCache);
                                        Gson gson = new Gson();
                                        String key = updateCache.lastVersionInfoKey;
                                        String json = gson.toJson(updateInfo);
                                        // apply() writes the JSON to the preferences
                                        // asynchronously under the settings' lastVersionInfoKey.
                                        updateCache.prefs.edit().putString(key, json).apply();
                                        downloadReady = true;
                                        textUpdateInfo.setText(context.getString(2131755203));
                                    } else {
                                        // Same outcome as a non-numeric version: no download, and
                                        // the update button gets the same label that
                                        // resetUpdateState sets.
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

    /**
     * The generated binding routes clicks on the cancel and update buttons here.
     */
    @OnClick({2131296332, 2131296374})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296332:
                dismiss();
                break;
            case 2131296374:
                // When no newer version was found, the update button only closes the dialog.
                if (downloadReady && updateInfo != null) {
                    downloader.updateInfo = updateInfo;
                    // The file name comes from a format string resource with the server version as
                    // its argument; the same name is used for the delete check and the destination
                    // below.
                    downloader.fileName = downloader.context.getResources()
                            .getString(2131755112, updateInfo.getVersion());
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.getUrl()));
                    // The system shows a notification while the download runs.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setMimeType("application/vnd.android.package-archive");
                    request.setAllowedOverRoaming(false);
                    // remove an older file with the same name before downloading
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            downloader.fileName);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloader.fileName);
                    if (downloader.downloadManager == null) {
                        // "download" is the service name of DownloadManager; the manager is
                        // fetched only when the installer does not hold one yet.
                        downloader.downloadManager = (DownloadManager) downloader.context.getSystemService("download");
                    }
                    // The id returned by enqueue identifies this download in DownloadManager and
                    // is kept on the installer.
                    downloader.downloadId = downloader.downloadManager.enqueue(request);
                    // The filter action is DownloadManager's download-complete broadcast.
                    downloader.context.registerReceiver(downloader.receiver,
                            new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                    // Clearing the flag makes a further tap close the dialog instead of queuing
                    // the same download again.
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

    /**
     * The download callback registered with the ApkInstaller while this dialog checks and
     * downloads: on completion ApkInstaller dismisses the dialog through it, on failure it shows the
     * failure in the dialog.
     */
    public static class DownloadListener implements ApkInstaller.DownloadCallback {
        public final UpdateDialog dialog;

        public DownloadListener(UpdateDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Shared by the failure callback and by a null or unsuccessful response: it shows the failure
     * text and relabels the update button, which then closes the dialog because downloadReady is
     * false.
     */
    public static void resetUpdateState(UpdateDialog dialog) {
        dialog.downloadReady = false;
        dialog.textUpdateInfo.setText(dialog.context.getString(2131755202));
        dialog.btnUpdate.setText(dialog.context.getString(2131755108));
    }
}
