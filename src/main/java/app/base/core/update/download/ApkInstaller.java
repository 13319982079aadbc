/*
 * Reacts to a download broadcast by looking up the row for downloadId in DownloadManager: on
 * success it opens the package installer on the APK, and on failure it updates the update dialog
 * or shows a toast. The install URI depends on the API level. Below 23 it is the download
 * manager's own URI, at 23 it is a file URI built from the row's local path, and from 24
 * startInstall builds a FileProvider URI. The context, downloadManager and downloadId fields must
 * be set before the receiver fires. Once a download succeeds or fails, the receiver unregisters
 * itself.
 */
package app.base.core.update.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.galtalin.jkf.setting.SettingActivity;
import cn.galtalin.jkf.setting.dialog.UpdateDialog;
import cn.galtalin.jkf.utils.update.UpdateInfo;

import com.google.gson.Gson;

import java.io.File;

import app.core.lib.setting.ActivityHolder;
import app.screen.cast.common.settings.AppSettings;
import lib.share.core.common.CommonUtils;

public class ApkInstaller {



    /**
     * The intent is never read, so each broadcast re-checks this.downloadId, whichever download
     * sent it.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
            ApkInstaller.this.checkDownloadStatus();
      }
    };

    /**
     * Only the first matching row is read; statuses other than successful or failed, such as
     * running or paused, change nothing.
     */
    private void checkDownloadStatus() {

        int status;
        DownloadManager.Query query;
        DownloadManager.Query fileQuery;

        query = new DownloadManager.Query();
        query.setFilterById(this.downloadId);
        Cursor cursor = this.downloadManager.query(query);
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("status"));
            switch(status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    Intent installIntent = new Intent();

                        Uri apkUri;
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Before 23 the download manager's content URI is passed straight to the
                        // installer.
                        if (sdkInt < 23) {
                                apkUri = this.downloadManager.getUriForDownloadedFile(this.downloadId);
                                this.installApk(installIntent, apkUri);
                        } else if (sdkInt < 24) {
                                fileQuery = new DownloadManager.Query();
                                fileQuery.setFilterById(this.downloadId);
                                fileQuery.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                                Cursor fileCursor = this.downloadManager.query(fileQuery);
                                File apkFile = null;
                                if (fileCursor != null) {
                                    if (fileCursor.moveToFirst()) {
                                        // The local_uri column holds a file URI string; its path
                                        // gives the APK file.
                                        String localUri = fileCursor.getString(fileCursor.getColumnIndex("local_uri"));
                                        if (!TextUtils.isEmpty(localUri)) {
                                            apkFile = new File(Uri.parse(localUri).getPath());
                                        }
                                    }

                                    fileCursor.close();
                                }

                                // A plain file URI works only below API 24, which is why 24 and
                                // above go through startInstall and FileProvider.
                                apkUri = Uri.fromFile(apkFile);
                                this.installApk(installIntent, apkUri);
                        } else {
                                this.startInstall();
                        }

                        // The callback must be an UpdateDialog.DownloadListener; any other
                        // DownloadCallback implementation throws ClassCastException here.
                        if (this.callback != null) {
                            ((UpdateDialog.DownloadListener) this.callback).dialog.dismiss();
                        }

                        cursor.close();
                        // Unregistering stops later broadcasts from starting the install again.
                        this.context.unregisterReceiver(this.receiver);
                        break;
                case DownloadManager.STATUS_FAILED:
                    if (this.callback != null) {
                        UpdateDialog dialog = ((UpdateDialog.DownloadListener) this.callback).dialog;
                        // Marks the dialog as not ready and replaces its message and button texts
                        // with resource strings.
                        dialog.downloadReady = false;
                        dialog.textUpdateInfo.setText(dialog.context.getString(2131755201));
                        dialog.btnUpdate.setText(dialog.context.getString(2131755108));
                    } else {
                        CommonUtils.showToast(this.context, this.context.getString(2131755201));
                    }

                    cursor.close();
                    this.context.unregisterReceiver(this.receiver);
            }
        }
        // No row, or a status still in progress: the cursor is closed here too.
        cursor.close();
    }

    /**
     * The flags are added to the caller's intent, so the read-URI grant set in startInstall is
     * kept; NEW_TASK lets a non-activity context start the installer.
     */
    public final void installApk(Intent intent, Uri uri) {

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        this.context.startActivity(intent);
    }

    public interface DownloadCallback {
    }

    public interface DownloadObserver {
    }

    public Context context;

    public UpdateInfo updateInfo;
    public String fileName;
    public DownloadObserver downloadObserver;
    public ApkInstaller.DownloadCallback callback;
    public DownloadManager downloadManager;
    public long downloadId;

    public ApkInstaller(Context context, DownloadObserver downloadObserver) {
        this.context = context;
        this.downloadObserver = downloadObserver;
    }

    public void startInstall() {
        // If either value is missing, both are rebuilt from cached JSON in preferences; with
        // nothing cached, updateInfo becomes null, fileName stays unset, and nothing is installed.
        if (this.updateInfo == null || this.fileName == null) {
            // Restore the cached update info from preferences
            AppSettings store = AppSettings.getInstance(this.context);
            String key = store.lastVersionInfoKey;
            SharedPreferences preferences = store.prefs;
            UpdateInfo info = null;
            String json = preferences.getString(key, null);
            if (json != null) {
                info = new Gson().fromJson(json, UpdateInfo.class);
            }
            this.updateInfo = info;
            if (this.updateInfo != null) {
                this.fileName = this.context.getResources().getString(2131755112, this.updateInfo.getVersion());
            }
        }

        if (this.fileName != null) {
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The APK is looked for by name in the public Downloads folder.
            File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), this.fileName);

            // The authority is the package name plus ".fileProvider", which must match the
            // provider declared in the manifest.
            Uri apkUri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".fileProvider", apkFile);
            // From API 26 the app needs permission to install unknown apps. Without it, the user
            // is sent to that settings screen through the observer's activity, using request code
            // 1.
            if (Build.VERSION.SDK_INT >= 26) {
                if (this.context.getPackageManager().canRequestPackageInstalls()) {
                    this.installApk(installIntent, apkUri);
                } else {

                    SettingActivity activity = ((ActivityHolder) this.downloadObserver).activity;
                    // The "package:" URI opens the settings page for this app only.
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri), 1);
                }
            } else {
                this.installApk(installIntent, apkUri);
            }
        }

    }


}
