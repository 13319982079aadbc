/*
 * Runs the phone side of screen sharing: it finds receivers, connects to one, and streams the
 * screen and playback audio to it. Receivers are found by a UDP search (DeviceSearcher) and by NSD
 * (NsdDiscoveryHelper). The activity connects through the shared TcpManager and reacts to its
 * messages in MainSocketCallback. A cast normally goes in this order: connectDevice, then
 * onConnected starts and binds ScreenService, then the device sends onCastRequest, which calls
 * requestScreenCapture, then onActivityResult, then startScreenCapture. If the service is not
 * bound yet, onServiceConnected resumes the capture because screenSharing is already true. Most
 * methods share the mutable flags currentState, deviceInfoReady, screenSharing, requestingCapture
 * and screenBinder, and the saved projection result in resultCode and resultData.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.controller.ControllerActivity;
import cn.galtalin.jkf.multimedia.AudioActivity;
import cn.galtalin.jkf.multimedia.FileActivity;
import cn.galtalin.jkf.multimedia.PhotoActivity;
import cn.galtalin.jkf.multimedia.VideoActivity;
import cn.galtalin.jkf.multimedia.VideoWithAudioActivity;
import cn.galtalin.jkf.screenshare.phone.dialog.ProgressDialog;
import cn.galtalin.jkf.screenshare.phone.dialog.SelectDeviceDialog;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;
import cn.galtalin.jkf.screenshare.phone.service.ScreenService;
import cn.galtalin.jkf.setting.SettingActivity;
import cn.galtalin.jkf.tvscreen.TvScreenActivity;
import cn.galtalin.jkf.utils.WifiAutoConnectManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lib.share.core.common.CommonUtils;
import lib.share.core.encode.EncodeConfig;
import app.core.core.media.ScreenRecorder;
import app.core.core.media.ScreenEncoder;
import app.connect.manager.floating.FloatingWindowController;
import app.connect.manager.floating.UserStateManager;
import app.connect.manager.floating.RemoveViewsTask;
import lib.share.core.nsd.ServiceDiscoveryListener;
import lib.share.core.nsd.NsdDiscoveryHelper;
import client.cast.phone.discovery.DeviceSearcher;
import app.core.lib.socket.SocketDispatcher;
import app.core.lib.socket.SocketCallback;
import app.core.lib.socket.SpeakerControlMarker;
import app.core.lib.socket.TcpManager;
import app.core.main.ui.tasks.ClearItemsTask;
import app.core.main.ui.tasks.UpdateDeviceInfoTask;
import app.core.main.ui.tasks.ConnectingStateTask;
import app.core.main.ui.tasks.ClearUserListTask;
import app.core.main.ui.tasks.DeviceSelectListener;
import app.core.main.ui.tasks.RefreshUnderLockTask;
import app.core.main.ui.tasks.MainNetworkCallback;
import app.core.main.ui.tasks.PermissionResultConsumer;
import app.core.main.ui.tasks.ResetScreenTask;
import app.core.main.ui.tasks.ShowWarningToastTask;
import app.core.main.ui.tasks.ShowErrorToastTask;
import app.core.main.ui.tasks.ShowToastTask;
import app.core.main.ui.tasks.RequestCaptureCallback;
import app.core.main.ui.tasks.StatusToastTask;
import app.core.main.ui.tasks.WarningToastTask;
import app.core.main.ui.tasks.WifiConnectListener;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;
import overlay.annotation.board.floating.ui.window.FloatWindowController;
import app.screenshare.core.phone.support.service.AudioReadRunnable;
import app.screenshare.core.phone.support.service.ScreenCallback;
import app.screenshare.core.phone.support.service.ScreenStartTask;
import app.screenshare.core.phone.support.dialog.TipDialogHelper;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.screen.cast.common.network.NetworkMonitor;
import app.screen.cast.common.settings.AppSettings;

/**
 * App界面
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request codes for the two startActivityForResult calls. onActivityResult tells them apart,
     * and hands any other successful result to the QR scan parser.
     */
    private static final int REQUEST_VIEW_SCREEN = 5001;
    private static final int REQUEST_DRAW_OVERLAR = 5002;

    /**
     * Static, so every connectDevice call in the process is serialized, and tcpManager.device is
     * only assigned by the call that has just connected.
     */
    public static final Lock connectLock = new ReentrantLock();
    /**
     * ButterKnife fills these views in onCreate. onActivityResult changes this label when a
     * capture is granted, and ResetScreenTask is posted to undo it.
     */
    @BindView(2131296686)
    public TextView textScreen;
    /**
     * updateDeviceInfo writes either the connected address or the disconnected text here, and
     * returns early while this view is still null.
     */
    @BindView(2131296681)
    public TextView textDeviceInfo;
    // 状态类
    public AppSettings settings;
    /**
     * Application-wide singletons fetched in onCreate. onRequestResult uses them to toggle the
     * speaker and to tear down floating views.
     */
    public UserStateManager userStateManager;
    public FloatingWindowController floatingController;

    /**
     * 上次按返回键时间
     */
    public long lastBackPressTime = 0L;

    /**
     * Tcp通信管理
     */
    public TcpManager tcpManager;
    /**
     * socket通信
     */
    public MainSocketCallback socketCallback = new MainSocketCallback();

    /**
     * Registered with tcpManager.module in onCreate as the message processor. UI work from these
     * callbacks is posted through runOnUiThread rather than touching views directly.
     */
    public class MainSocketCallback implements SocketCallback {
        /**
         * Holds the outer activity, so objects that receive this callback as their argument can
         * reach the activity.
         */
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onUInputSupport(int action) {
            // Only 1 and 0 change the flag; any other action value leaves it as it was.
            // selectMode(10) reads the flag, and it is passed to TvScreenActivity as an extra.
            if (action == 1) {
                uInputEnabled = true;
            } else if (action == 0) {
                uInputEnabled = false;
            }
        }

        @Override
        public void onRequestResult(int state) {
            // State 1 dispatches on currentState, the action of the last selectMode call. For
            // example, tapping the TV picture calls selectMode(7), which sets currentState to 7
            // and sends message 12; a reply of 1 then opens TvScreenActivity. Case 12 is reached
            // only if selectMode was last called with 12. Any state other than 1 turns the speaker
            // off, clears the items, removes the floating views and shows an error toast.
            if (state == 1) {
                switch (currentState) {
                    case 7:
                        Intent intent = new Intent(MainActivity.this, TvScreenActivity.class);
                        intent.putExtra("intent_uinput", uInputEnabled);
                        startActivity(intent);
                        break;
                    case 12:
                        settings.setSpeaker(true);
                        userStateManager.refreshWindow();
                        break;
                    case 10:
                        Intent intent1 = new Intent(MainActivity.this, ControllerActivity.class);
                        startActivity(intent1);
                        break;
                }
            } else {
                settings.setSpeaker(false);
                runOnUiThread(new ClearItemsTask(this));
                FloatingWindowController helper = floatingController;
                // Empties the controller handler's queue first, so the view removal is the only
                // work left pending there.
                helper.handler.removeCallbacksAndMessages(null);
                helper.handler.post(new RemoveViewsTask(helper));
                runOnUiThread(new ShowErrorToastTask(this));
            }
        }

        @Override
        public void onConnected(long id, String info) {
            // The socket id becomes the live handle; 0 is kept to mean no connection, as
            // onDisconnected shows. After the client info, a 4-byte big-endian 37 (00 00 00 25) is
            // sent as message type 5. The screen service is started last, so it is already bound
            // by the time a cast request arrives.
            tcpManager.handle = id;
            tcpManager.module.bindJniBuffer(id, true, true);
            String deviceName = AppSettings.getInstance(MainActivity.this).getDeviceName();
            long handle = tcpManager.handle;
            // The handle was just set to id, so this skips sending only when the connection id
            // itself is 0.
            if (handle != 0L) {
                tcpManager.module.sendClientInfo(handle, deviceName);
            }
            byte[] clientType = new byte[4];
            CommonUtils.writeBigEndianInt(37, clientType, 0);
            tcpManager.sendData(5, clientType, 0, 4);
            runOnUiThread(new UpdateDeviceInfoTask(this));

            startScreenService();
        }

        @Override
        public void onClientConnected(long id, String name) {
            SocketDispatcher.dispatchClientConnected(this, id, name);
        }

        /**
         * Objects.equals also copes with a null name. Nothing changes when no device is recorded
         * or when the name already matches; otherwise the device is renamed and marked not
         * connected.
         */
        @Override
        public void onDeviceName(String name) {
            DeviceItem device = tcpManager.device;
            if (device != null && !Objects.equals(device.name, name)) {
                device.connected = false;
                device.name = name;
            }
        }

        @Override
        public void onStatus(int value) {
        }

        @Override
        public void onDisconnected(long id, boolean hasPayload) {
            // Setting the handle back to 0 makes onClientInfoRequest and onConnected skip sending.
            // The device reference is dropped, so updateDeviceInfo, run through
            // RefreshUnderLockTask or UpdateDeviceInfoTask, would take its disconnected branch.
            TcpManager manager = tcpManager;
            manager.handle = 0L;
            DeviceItem device = manager.device;
            if (device != null) {
                device.connected = false;
                manager.device = null;
            }
            // unbindService can throw, for example when the connection was never bound or is null.
            // Any such exception is logged and the teardown goes on.
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

            runOnUiThread(new ClearUserListTask(this));
            AppSettings.getInstance(getApplicationContext()).setSpeaker(false);
            runOnUiThread(new RefreshUnderLockTask(this));
            // Same teardown of the floating views as the rejection branch of onRequestResult: drop
            // the queued messages, then post the removal.
            FloatingWindowController helper = FloatingWindowController.getInstance(getApplicationContext());
            helper.handler.removeCallbacksAndMessages(null);
            helper.handler.post(new RemoveViewsTask(helper));
        }

        @Override
        public void onClientInfoRequest() {
            // Answers the peer's request for client info with the stored device name. The answer
            // is skipped when no connection handle is held.
            TcpManager manager = tcpManager;
            String deviceName = AppSettings.getInstance(MainActivity.this).getDeviceName();
            long handle = manager.handle;
            if (handle != 0L) {
                manager.module.sendClientInfo(handle, deviceName);
            }
        }

        @Override
        public void onReset() {
            runOnUiThread(new ShowWarningToastTask(this));
        }

        @Override
        public void onCastStop() {
            // Ignored when no share is running, so a stop request arriving twice is harmless.
            if (screenSharing) {
                stopScreenShare();
            }
        }

        @Override
        public void onCastRequest(int filter, int width, int newQuality, int reject) {
            // Reads the device that connectDevice recorded. When the device is set to ignore
            // screen requests, nothing happens. Otherwise the requested quality is saved for
            // startScreenCapture, and requestScreenCapture either reuses an earlier grant or asks
            // the user.
            DeviceItem device = tcpManager.device;
            if (!device.ignoreScreenRequest) {
                device.connected = true;
                quality = newQuality;
                requestScreenCapture();
            }
        }

        @Override
        public void onCastUpdate(int width, int height, int newQuality, int extra) {
            // Only the quality value is acted on. The width and height parameters are logged and
            // not applied.
            Log.d("requesrQuality", "updateQuality weight:" + width + ",height:" + height + ",quality:" + newQuality + "," + extra);
            quality = newQuality;
            // Set here and cleared again at the start of startScreenCapture.
            tcpManager.connected = true;
            ScreenService.ScreenBinder binder = screenBinder;
            if (binder != null) {
                // Works only on a live recorder whose config quality differs from the new one. Any
                // exception during the update is logged and swallowed, so a failed update leaves
                // the stream running unchanged.
                try {
                    ScreenService service = binder.service;
                    ScreenRecorder recorder = service.screenRecorder;
                    if (recorder != null) {
                        EncodeConfig config = recorder.config;
                        if (config != null && newQuality != config.quality) {
                            // The old size is captured before updateConfig, so it can be compared
                            // with the size that updateConfig derives from the new quality and the
                            // orientation.
                            int oldWidth = config.width;
                            int oldHeight = config.height;
                            int orientation = service.getResources().getConfiguration().orientation;
                            // Locks on the config object so this update does not interleave with
                            // other code holding the same monitor.
                            synchronized (recorder.config) {
                                EncodeConfig currentConfig = recorder.config;
                                if (currentConfig != null) {
                                    currentConfig.updateConfig(newQuality, orientation);
                                }
                            }
                            ScreenRecorder currentRecorder = binder.service.screenRecorder;
                            EncodeConfig newConfig = currentRecorder.config;
                            // 分辨率变化时重新配置并通知设备新尺寸
                            if (oldHeight != newConfig.height || oldWidth != newConfig.width) {
                                currentRecorder.updateConfig(newConfig.width, newConfig.height, newConfig.fps);
                                byte[] screenData = new byte[8];
                                CommonUtils.writeBigEndianInt(binder.service.screenRecorder.config.width, screenData, 0);
                                CommonUtils.writeBigEndianInt(binder.service.screenRecorder.config.height, screenData, 4);
                                TcpManager.getInstance().sendData(8193, screenData, 0, 8);
                                return;
                            }
                            // Same size but a new quality: a sync frame is requested, so the
                            // receiver gets a full frame encoded with the new settings.
                            ScreenEncoder encoder = currentRecorder.encoder;
                            if (encoder != null) {
                                encoder.requestSyncFrame();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 连接设备按钮监听器
     */
    public SelectDeviceDialog.SelectListener deviceSelectListener = new DeviceSelectListener(this);
    /**
     * Attached to each WifiAutoConnectManager built for a QR scan. onActivityResult also casts it
     * back to WifiConnectListener to reach the activity.
     */
    public WifiAutoConnectManager.ConnectCallback wifiConnectCallback = new WifiConnectListener(this);

    /**
     * The list is thread-safe for iteration, so discovery callbacks can add to it while the
     * dialog's adapter reads it. selectMode(0) clears this same list and hands it to each new
     * SelectDeviceDialog.
     */
    public CopyOnWriteArrayList<DeviceItem> devices = new CopyOnWriteArrayList<>();

    /**
     * 连接设备对话框
     */
    public SelectDeviceDialog deviceDialog;

    /**
     * 录屏服务连接
     */
    public ScreenServiceConnection serviceConnection;

    /**
     * 开启录屏权限返回码
     */
    public int resultCode;

    /**
     * 开启录屏权限返回数据
     */
    public Intent resultData;

    /**
     * 录屏管理
     */
    public MediaProjectionManager projectionManager;

    /**
     * 当前的状态
     */
    public int currentState = -1;

    /**
     * 屏幕质量
     */
    public int quality = 5;

    /**
     * 当前是否请求截图权限
     */
    public boolean requestingCapture = false;

    /**
     * 是否连接成功
     */
    public boolean deviceInfoReady = false;

    /**
     * 当前是否正在录屏
     */
    public boolean screenSharing = false;

    /**
     * 设备是否支持uinput
     */
    public boolean uInputEnabled = false;

    /**
     * Non-null only between onServiceConnected and the next onServiceDisconnected,
     * stopScreenShare, startScreenService or onDestroy. startScreenCapture uses it to choose
     * between capturing now and binding first, and onBackPressed uses it to keep the app running
     * in the background.
     */
    public ScreenService.ScreenBinder screenBinder;

    /**
     * 线程池
     */
    public ThreadPoolManager threadPool;

    /**
     * Shares its id with the cast case in onViewClicked, so this layout is the cast button; its
     * background switches when a capture is granted.
     */
    @BindView(2131296403)
    public ConstraintLayout clScreen;
    /**
     * 进度弹窗
     */
    public ProgressDialog progressDialog;

    /**
     * Set by startDiscovery and cleared by stopDiscovery; null means this activity has no
     * discovery running.
     */
    public NsdDiscoveryHelper discoveryHelper;

    /**
     * 扬声器控制回调
     */
    public SpeakerProcessor speakerProcessor = new SpeakerProcessor(this);
    /**
     * 录屏处理类
     */
    public ProjectionCallback projectionCallback = new ProjectionCallback(this);
    /**
     * 搜索callback
     */
    public NsdCallback nsdCallback = new NsdCallback(this);

    /**
     * The speaker control processor TcpModule casts to (4101-4105, 13); the messages read activity.
     */
    public static class SpeakerProcessor implements SpeakerControlMarker {
        public final MainActivity activity;

        public SpeakerProcessor(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Capture callback given to ScreenService; ScreenStartTask reaches the activity through activity.
     */
    public static class ProjectionCallback implements ScreenCallback {
        public final MainActivity activity;

        public ProjectionCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError() {
            // The encoder failed: end the cast so the cast button shows idle again.
            activity.runOnUiThread(activity::stopScreenShare);
        }
    }

    /**
     * NSD results callback; NsdDiscoveryHelper and its listeners add and remove devices through activity.
     */
    public static class NsdCallback implements NsdDiscoveryHelper.ServiceListCallback {
        public final MainActivity activity;

        public NsdCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * UDP search listener; DeviceSearcher.DiscoveryTask adds devices through activity.
     */
    public static class SearchListener implements DeviceSearcher.Listener {
        public final MainActivity activity;

        public SearchListener(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Needs only a notifyDataSetChanged call because the dialog's adapter shares the devices list.
     * Nothing happens when no dialog is showing.
     */
    public static void refreshDeviceDialog(MainActivity mainActivity) {
        if (mainActivity.deviceDialog != null && mainActivity.deviceDialog.isShowing()) {
            mainActivity.deviceDialog.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when the service binds while no share is running. It does nothing if the dialog was
     * never created or is already gone.
     */
    public static void dismissProgress(MainActivity mainActivity) {
        if (mainActivity.progressDialog != null && mainActivity.progressDialog.isShowing()) {
            mainActivity.progressDialog.dismiss();
        }
    }

    /**
     * deviceInfoReady is set here, and it gates every mode that needs a receiver. The connected
     * text is a resource prefix followed by device.address. The disconnected branch calls
     * stopScreenShare first, so a lost link also ends any running cast.
     */
    public static void updateDeviceInfo(MainActivity mainActivity) {
        if (null == mainActivity.textDeviceInfo) {
            return;
        }
        DeviceItem device = mainActivity.tcpManager.device;
        if (null != device) {
            // 连接成功
            mainActivity.deviceInfoReady = true;
            StringBuilder info = new StringBuilder();
            info.append(mainActivity.getString(2131755109)).append(device.address);
            mainActivity.textDeviceInfo.setText(info.toString());
            mainActivity.textDeviceInfo.setTextColor(ContextCompat.getColor(mainActivity, 2131099715));
        } else {
            // 连接失败或断开
            mainActivity.stopScreenShare();
            mainActivity.deviceInfoReady = false;
            mainActivity.textDeviceInfo.setText(mainActivity.getString(2131755138));
            mainActivity.textDeviceInfo.setTextColor(ContextCompat.getColor(mainActivity, 2131099727));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound first, because later steps and the socket callbacks read them.
        super.onCreate(savedInstanceState);
        setContentView(2131492898);
        ButterKnife.bind(this);

        CommonUtils.setTransparentStatusBar(this, 2131099762);
        // 请求权限
        Observable<Boolean> permissionRequest = new RxPermissions(this).request("android.permission.CHANGE_WIFI_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SYSTEM_ALERT_WINDOW");
        // RxPermissions shows the runtime prompts asynchronously. PermissionResultConsumer
        // receives the combined result, so onCreate continues without waiting for it.
        permissionRequest.subscribe(PermissionResultConsumer.INSTANCE);

        threadPool = ThreadPoolManager.getInstance();

        tcpManager = TcpManager.getInstance();
        // Both processors go to the shared TcpManager module before any connect, so the first
        // messages already reach this activity.
        tcpManager.module.setMessageProcessor(socketCallback);
        tcpManager.module.setSpeakerControlProcessor(speakerProcessor);

        settings = AppSettings.getInstance(getApplicationContext());
        userStateManager = UserStateManager.getInstance(getApplicationContext());
        floatingController = FloatingWindowController.getInstance(getApplicationContext());

        // 6.0以上需要悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome is checked again in onActivityResult under REQUEST_DRAW_OVERLAR, and a
            // toast is shown if overlay permission is still missing.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_DRAW_OVERLAR);
            }
        }

        String name = this.getClass().getName();
        MainNetworkCallback listener = new MainNetworkCallback(this);
        // Registered under the class name, the same key onDestroy removes.
        NetworkMonitor.Holder.INSTANCE.listeners.put(name, listener);

        // With a network already available, the device search dialog opens straight away through
        // selectMode(0).
        if (CommonUtils.isNetworkConnected(this)) {
            selectMode(0);
        }

        requestingCapture = false;
    }

    @Override
    public void onDestroy() {
        String name = this.getClass().getName();
        // Teardown runs in this order: network listener, binder reference, the socket module,
        // queued search callbacks, the thread pool, then the service binding.
        NetworkMonitor.Holder.INSTANCE.listeners.remove(name);
        screenBinder = null;
        tcpManager.module.destroy();
        cancelPendingTasks();
        // 销毁线程池
        ThreadPoolExecutor executor = threadPool.executor;
        if (executor != null) {
            executor.shutdown();
        }

        // serviceConnection may be null or already unbound; the exception is logged and
        // destruction continues.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

        // 强制结束进程
        System.exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopDiscovery in onPause. Because startDiscovery stops first, repeated
        // resumes do not stack discovery listeners.
        startDiscovery();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelPendingTasks();
        stopDiscovery();
    }

    @Override
    public void onBackPressed() {
        // While the service is bound, back only sends the task to the background, so a cast keeps
        // running. Otherwise two presses within 2000 ms are needed to leave. For example, presses
        // at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just show the toast again
        // and reset the timestamp.
        if (screenBinder == null) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000L) {
                lastBackPressTime = currentTime;
                CommonUtils.showToast(MainActivity.this, getString(2131755186));
            } else {
                super.onBackPressed();
            }
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Checks the permission itself instead of the result code, because the result of the
        // overlay settings screen says nothing about the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == REQUEST_DRAW_OVERLAR) {
            if (!Settings.canDrawOverlays(this)) {
                CommonUtils.showToast(this, getString(2131755188));
            }
        }
        // A declined capture prompt clears requestingCapture, so the next cast request can ask
        // again. Any other non-OK result falls through and is ignored.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_VIEW_SCREEN) {
            requestingCapture = false;
            return;
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_VIEW_SCREEN) {
                requestingCapture = false;
                // screenSharing is set before startScreenCapture, so if the binder is not bound
                // yet, onServiceConnected resumes the capture. The grant is stored so that
                // requestScreenCapture can skip the prompt next time.
                screenSharing = true;
                clScreen.setBackground(getDrawable(2131231002));
                textScreen.setText(getString(2131755177));
                this.resultCode = resultCode;
                this.resultData = data;
                startScreenCapture();
                // Shown as non-cancelable while the capture starts up.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                // Any other successful result is tried as a QR scan. Only a result that
                // IntentIntegrator does not recognise reaches super.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null) {
                    String info = scanResult.getContents();
                    if (info == null) {
                        CommonUtils.showToast(this, getString(2131755190));
                    } else {
                        WifiAutoConnectManager connectManager = new WifiAutoConnectManager(this);
                        connectManager.callback = wifiConnectCallback;
                        if (info.startsWith("http") && info.matches("^http[\\s\\S]*ssid=[\\s\\S]*&pwd=[\\s\\S]*")) {
                            String ssidPart = info.substring(info.indexOf("ssid="));
                            String wifiName = ssidPart.substring("ssid=".length(), ssidPart.indexOf("&"));
                            String password = info.substring(info.indexOf("pwd=")).substring("pwd=".length());
                            WifiAutoConnectManager.WifiCipherType type = password.isEmpty() ? WifiAutoConnectManager.WifiCipherType.WIFI_CIPHER_NO_PASS : WifiAutoConnectManager.WifiCipherType.WIFI_CIPHER_WPA;
                            connectManager.connectExecutor.connect(connectManager.new WifiConnectTask(wifiName, password, type, null));
                        } else if (info.startsWith("WIFI") || info.startsWith("wifi")) {
                            // Wi-Fi QR form. For example, "WIFI:S:Home;T:WPA;P:abc;;" gives
                            // wifiName "Home", password "abc" and typeName "WPA". Each field is
                            // cut at its first ';'.
                            String ssidPart = info.substring(info.indexOf("S:"));
                            String wifiName = ssidPart.substring(2, ssidPart.indexOf(";"));
                            // An open network's code may leave out P: and T: (no password, nopass).
                            String passwordPart = info.contains("P:") ? info.substring(info.indexOf("P:")) : "P:;";
                            String password = passwordPart.substring(2, passwordPart.indexOf(";"));
                            String typePart = info.contains("T:") ? info.substring(info.indexOf("T:")) : "T:nopass;";
                            String typeName = typePart.substring(2, typePart.indexOf(";"));
                            WifiAutoConnectManager.WifiCipherType type;
                            // A type containing WPA or WEP in either case picks that cipher, and
                            // "nopass" or any other non-empty value picks no password. An explicit
                            // empty "T:;" gives WIFI_CIPHER_INVALID.
                            if (!TextUtils.isEmpty(typeName)) {
                                if (typeName.contains("WPA") || typeName.contains("wpa")) {
                                    type = WifiAutoConnectManager.WifiCipherType.WIFI_CIPHER_WPA;
                                } else if (typeName.contains("WEP") || typeName.contains("wep")) {
                                    type = WifiAutoConnectManager.WifiCipherType.WIFI_CIPHER_WEP;
                                } else {
                                    type = WifiAutoConnectManager.WifiCipherType.WIFI_CIPHER_NO_PASS;
                                }
                            } else {
                                type = WifiAutoConnectManager.WifiCipherType.WIFI_CIPHER_INVALID;
                            }
                            connectManager.connectExecutor.connect(connectManager.new WifiConnectTask(wifiName, password, type, null));
                        } else {
                            // 无法识别的二维码
                            MainActivity activity = ((WifiConnectListener) connectManager.callback).activity;
                            activity.runOnUiThread(new WarningToastTask(activity));
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * @param view 选择连接模式
     */
    @OnClick({2131296338, 2131296503, 2131296708, 2131296706, 2131296691, 2131296403, 2131296349, 2131296342,
            2131296345, 2131296344, 2131296348, 2131296343, 2131296347, 2131296346})
    public void onViewClicked(View view) {

        // Most buttons just map to a selectMode action code, which then decides whether that
        // action is allowed now.
        switch (view.getId()) {
            case 2131296338: // 返回
                // Stops the share before finishing. Finishing leads to onDestroy, which ends the
                // process.
                if (screenSharing) {
                    stopScreenShare();
                }
                finish();
                break;
            case 2131296708: // 自动连接
                selectMode(0);
                break;
            case 2131296706: // 二维码连接
                selectMode(1);
                break;
            case 2131296691: // WIFI设置
                selectMode(2);
                break;
            case 2131296403: // 投屏
                // Clicks within 1000 ms of the previous one are dropped, so a double tap cannot
                // start and then stop a cast at once.
                if (CommonUtils.isRepeatClick(view, 1000L)) return;
                if (deviceInfoReady) {
                    if (screenSharing) {
                        stopScreenShare();
                    } else {
                        // Starting goes through the PIN check; RequestCaptureCallback continues
                        // the flow when the check calls it.
                        CommonUtils.checkPin(this, new RequestCaptureCallback(this));
                    }
                } else {
                    CommonUtils.showToast(this, getString(2131755191));
                }
                break;
            case 2131296503: // 设置
                Intent settingIt = new Intent(this, SettingActivity.class);
                startActivity(settingIt);
                break;
            case 2131296349: // 视频
                selectMode(3);
                break;
            case 2131296345: // 图片
                selectMode(5);
                break;
            case 2131296346:   // 截图
                selectMode(9);
                break;
            case 2131296348:    // 电视画面
                selectMode(7);
                break;
            case 2131296347: // 无线对讲
                selectMode(8);
                break;
            case 2131296343: // 电脑控制
                selectMode(10);
                break;
            case 2131296344: // 文档
                selectMode(6);
                break;
            case 2131296342: // 音频
                selectMode(4);
                break;
        }
    }

    public final void startActivitySafely(Intent intent) {
        // The activity is started only from the callback handed to CommonUtils.checkPin.
        CommonUtils.checkPin(this, () -> startActivity(intent));
    }

    public final Intent createActivityIntent(Class<?> targetActivity) {
        // Returns null, after showing a toast or the tip dialog, when no device is connected or a
        // share is running. Every caller in selectMode checks for null before starting the
        // activity.
        if (!deviceInfoReady) {
            CommonUtils.showToast(this, getString(2131755191));
            return null;
        } else if (screenSharing) {
            showTipDialog();
            return null;
        }
        return new Intent(this, targetActivity);
    }

    public final void connectDevice(DeviceItem device) {
        connectLock.lock();
        try {
            // 发起连接
            long handle = tcpManager.module.connect(device.address, device.port);
            if (handle <= 0L) {
                runOnUiThread(new ShowToastTask(this));
            } else {
                tcpManager.device = device;
            }
        } finally {
            connectLock.unlock();
        }
    }

    public final void showTipDialog() {
        TipDialog dialog = new TipDialog(this);
        // Confirm stops the share and replays selectMode(currentState), the action that raised the
        // dialog. For example, tapping video while sharing calls selectMode(3), which shows this
        // dialog; confirming stops the cast and opens VideoActivity. Cancel hands this callback to
        // TipDialogHelper.
        dialog.callback = new TipDialog.Callback() {
            @Override
            public void confirm() {
                stopScreenShare();
                selectMode(currentState);
            }

            @Override
            public void cancel() {
                TipDialogHelper.handle(this);
            }
        };
        dialog.show();
    }

    /**
     * 界面选择
     *
     * @param action 动作类型
     */
    public final void selectMode(int action) {
        // Recorded even when the action is then refused. This lets the tip dialog retry the
        // action, and lets onRequestResult know which request a reply belongs to.
        currentState = action;
        switch (action) {
            case 0:     // 自动连接
                if (screenSharing) {
                    showTipDialog();
                } else {
                    // The list is emptied in place so the new dialog starts empty. Both the UDP
                    // search and NSD discovery then feed it.
                    if (devices != null) {
                        devices.clear();
                    } else {
                        devices = new CopyOnWriteArrayList<>();
                    }
                    startSearchTask();
                    startDiscovery();
                    deviceDialog = new SelectDeviceDialog(this, devices);
                    deviceDialog.listener = deviceSelectListener;
                    deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Closing the dialog drops the search callbacks still queued on
                            // DeviceSearcher's main handler.
                            cancelPendingTasks();
                        }
                    });
                    deviceDialog.show();
                }
                break;
            case 2:        // WIFI
                if (screenSharing) {
                    showTipDialog();
                    return;
                }
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case 1:         // 二维码连接
                if (screenSharing) {
                    showTipDialog();
                    return;
                }
                // Uses ScanActivity as the scanner screen. The scan result comes back through
                // onActivityResult and IntentIntegrator.parseActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.setBeepEnabled(false);
                integrator.setOrientationLocked(false);
                integrator.initiateScan();
                break;
            case 9:    // 截图
                Intent screenshotIntent = createActivityIntent(ScreenshotActivity.class);
                if (screenshotIntent != null) {
                    // Started with startActivity directly, not through startActivitySafely, so no
                    // PIN check applies to this mode.
                    startActivity(screenshotIntent);
                }
                break;
            case 11:
                Intent videoAudioIntent = createActivityIntent(VideoWithAudioActivity.class);
                if (videoAudioIntent != null) {
                    startActivitySafely(videoAudioIntent);
                }
                break;
            case 5:    // 图片
                Intent photoIntent = createActivityIntent(PhotoActivity.class);
                if (photoIntent != null) {
                    startActivitySafely(photoIntent);
                }
                break;
            case 3:    // 视频
                Intent videoIntent = createActivityIntent(VideoActivity.class);
                if (videoIntent != null) {
                    startActivitySafely(videoIntent);
                }
                break;
            case 6:     // 文档
                Intent fileIntent = createActivityIntent(FileActivity.class);
                if (fileIntent != null) {
                    startActivitySafely(fileIntent);
                }
                break;
            case 4: // 音频
                Intent audioIntent = createActivityIntent(AudioActivity.class);
                if (audioIntent != null) {
                    startActivitySafely(audioIntent);
                }
                break;
            case 7:    // 电视画面
                if (!deviceInfoReady) {
                    CommonUtils.showToast(this, getString(2131755191));
                    return;
                } else if (screenSharing) {
                    showTipDialog();
                    return;
                }
                // Sends message type 12 with no payload. The reply reaches onRequestResult, where
                // currentState 7 opens TvScreenActivity.
                tcpManager.sendData(12, null, 0, 0);
                break;
            case 8:     // 无线对讲
                Intent talkIntent = createActivityIntent(WirelessTalkActivity.class);
                if (talkIntent != null) {
                    startActivitySafely(talkIntent);
                }
                break;
            case 10:  // 电脑控制
                if (!deviceInfoReady) {
                    CommonUtils.showToast(this, getString(2131755191));
                    return;
                } else if (screenSharing) {
                    showTipDialog();
                    return;
                } else if (uInputEnabled) {
                    // The same message 12 as the TV picture mode, but only when the receiver
                    // reported uinput support. With currentState 10, the reply opens
                    // ControllerActivity.
                    tcpManager.sendData(12, null, 0, 0);
                } else {
                    CommonUtils.showToast(this, getString(2131755184));
                }
                break;
            default:
                break;
        }
    }

    // 开启录屏服务
    public final void startScreenService() {
        Intent startIntent = new Intent(MainActivity.this, ScreenService.class);
        // From Android O a service started from the app must go through startForegroundService,
        // and that obliges the service to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
        // The binder is cleared at once, so until onServiceConnected runs, startScreenCapture
        // takes the bind path instead of using a stale binder.
        screenBinder = null;
        // A binding made before is let go before the new one takes its place.
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new connection object each time, so the old one can be unbound without affecting the
        // new binding.
        serviceConnection = new ScreenServiceConnection();
        bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // 请求关闭电池优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Wrapped because the battery-optimization request can fail on some devices, and a
                // failure must not stop the service start.
                CommonUtils.requestIgnoreBatteryOptimization(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始搜索局域网内的设备
     */
    public final void startDiscovery() {
        // Stopping first drops any helper this activity held and clears INSTANCE, so the block
        // below then builds a new helper bound to this activity.
        stopDiscovery();
        if (NsdDiscoveryHelper.INSTANCE == null) {
            synchronized (NsdDiscoveryHelper.class) {
                if (NsdDiscoveryHelper.INSTANCE == null) {
                    NsdDiscoveryHelper.INSTANCE = new NsdDiscoveryHelper(this);
                }
            }
        }
        NsdDiscoveryHelper helper = NsdDiscoveryHelper.INSTANCE;
        discoveryHelper = helper;
        helper.callback = nsdCallback;
        // A fresh discovery listener each time, because stopDiscovery clears the previous one. The
        // NSD system service is fetched again if it was cleared.
        helper.discoveryListener = new ServiceDiscoveryListener(helper);
        if (helper.nsdManager == null) {
            helper.nsdManager = (NsdManager) helper.context.getSystemService(Context.NSD_SERVICE);
        }
        // DNS-SD browse for the service type given here. Found services go through
        // ServiceDiscoveryListener to nsdCallback.
        helper.nsdManager.discoverServices("_kshare_http._tcp.", NsdManager.PROTOCOL_DNS_SD, helper.discoveryListener);
    }

    /**
     * 请求录屏权限
     */
    public final void requestScreenCapture() {

        // Guards against repeated cast requests: nothing happens while a share runs or while a
        // prompt is pending, so only one system dialog is shown.
        if (screenSharing || requestingCapture) {
            return;
        }

        requestingCapture = true;
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // A stored successful grant is reused without asking again, and only ConnectingStateTask
        // runs on the UI thread. Otherwise the system consent screen opens, and its result arrives
        // in onActivityResult under REQUEST_VIEW_SCREEN.
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            runOnUiThread(new ConnectingStateTask(this));
        } else {
            startActivityForResult(
                    projectionManager.createScreenCaptureIntent(),
                    REQUEST_VIEW_SCREEN);
        }
    }

    /**
     * 开始录屏，服务未绑定时先启动服务
     */
    public final void startScreenCapture() {
        // Without a binder, the service is started and bound, and onServiceConnected calls back
        // here once it is connected.
        ScreenService.ScreenBinder binder = screenBinder;
        if (binder != null) {
            tcpManager.connected = false;
            ScreenService service = binder.service;
            int captureQuality = quality;
            int sdk = Build.VERSION.SDK_INT;
            // 有悬浮窗权限时显示悬浮窗
            if (sdk < Build.VERSION_CODES.M || Settings.canDrawOverlays(service)) {
                FloatWindowController floatingView = new FloatWindowController(service);
                service.floatingPanel = floatingView;
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                floatingView.params = params;
                // From Android O apps must use TYPE_APPLICATION_OVERLAY for overlay windows;
                // TYPE_PHONE is used only on older versions.
                if (sdk >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                params.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so touches outside the small button still
                // reach the apps below it.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.width = service.getResources().getDimensionPixelSize(2131165650);
                floatingView.params.height = service.getResources().getDimensionPixelSize(2131165650);
                // With BOTTOM and END gravity, x and y are offsets in from the bottom-right
                // corner.
                params.gravity = Gravity.BOTTOM | Gravity.END;
                params.x = service.getResources().getDimensionPixelSize(2131166138);
                floatingView.params.y = service.getResources().getDimensionPixelSize(2131165503);
                floatingView.windowManager.addView(floatingView.buttonView, floatingView.params);
            }
            // Set before capture starts, so an encoder error reaches ProjectionCallback and ends
            // the share.
            service.screenCallback = projectionCallback;
            // Any previous projection is stopped before a new one is made from the stored grant,
            // so only one projection is live.
            MediaProjection oldProjection = service.mediaProjection;
            if (oldProjection != null) {
                oldProjection.stop();
                service.mediaProjection = null;
            }
            MediaProjection projection = service.mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
            service.screenRecorder = new ScreenRecorder(projection, service.frameCallback);
            // Quality is read before the audio setup. ScreenStartTask runs with that value on the
            // service's executor.
            service.executor.execute(new ScreenStartTask(service, captureQuality));
            // recordLock together with service.recording makes audio capture start only once, even
            // if this method runs again during a share.
            service.recordLock.lock();
            try {
                // Android 10 起可录制系统播放的声音
                if (sdk >= Build.VERSION_CODES.Q && !service.recording) {
                    // Playback capture, available from Android Q, records only sound with usage
                    // UNKNOWN, MEDIA or GAME. It records 44100 Hz stereo 16-bit PCM, with a buffer
                    // of the minimum size the device reports for that format.
                    AudioPlaybackCaptureConfiguration configuration = new AudioPlaybackCaptureConfiguration.Builder(service.mediaProjection)
                            .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN).addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_GAME).build();
                    service.audioBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                    (service.audioRecord = new AudioRecord.Builder()
                            .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100)
                                    .setChannelMask(AudioFormat.CHANNEL_IN_STEREO).build()).setBufferSizeInBytes(service.audioBufferSize)
                            .setAudioPlaybackCaptureConfig(configuration).build()).startRecording();
                    service.recording = true;
                    ThreadPoolManager pool = service.executor;
                    AudioReadRunnable oldTask = new AudioReadRunnable(service);
                    pool.executor.remove(oldTask);
                    // Reading the recorded audio runs on the service executor through
                    // AudioReadRunnable.
                    service.executor.execute(new AudioReadRunnable(service));
                }
            } finally {
                service.recordLock.unlock();
            }
        } else {
            startScreenService();
        }
    }

    public final void startSearchTask() {
        // Queued callbacks from an earlier search are dropped, so only results from the new
        // DiscoveryTask reach SearchListener.
        cancelPendingTasks();
        DeviceSearcher.Listener callback = new SearchListener(this);
        DeviceSearcher.executor.execute(new DeviceSearcher.DiscoveryTask(callback));
    }

    /**
     * 停止录屏
     */
    public final void stopScreenShare() {
        // The service is told to stop only while sharing. The UI reset and the flag changes below
        // always run, and the UI reset is posted, so this can be called from any thread.
        if (screenSharing) {
            try {
                ScreenService.ScreenBinder binder = screenBinder;
                if (binder != null) {
                    binder.service.stopCapture();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(new ResetScreenTask(this));
        screenSharing = false;
        // Dropping the binder makes the next startScreenCapture rebind through startScreenService.
        screenBinder = null;
    }

    /**
     * 停止服务发现
     */
    public final void stopDiscovery() {
        // The system discovery is stopped only when both the manager and the listener are present.
        // The second pass reads the same helper again and finds nothing left to stop once the
        // first pass has cleared it.
        NsdDiscoveryHelper helper = discoveryHelper;
        if (helper != null) {
            NsdManager manager = helper.nsdManager;
            if (manager != null) {
                NsdManager.DiscoveryListener listener = helper.discoveryListener;
                if (listener != null) {
                    manager.stopServiceDiscovery(listener);
                    helper.discoveryListener = null;
                    helper.nsdManager = null;
                }
            }
            NsdDiscoveryHelper current = discoveryHelper;
            NsdManager currentManager = current.nsdManager;
            if (currentManager != null) {
                NsdManager.DiscoveryListener listener = current.discoveryListener;
                if (listener != null) {
                    currentManager.stopServiceDiscovery(listener);
                    current.discoveryListener = null;
                    current.nsdManager = null;
                }
            }
            // Clearing the context and the static INSTANCE makes the next startDiscovery build a
            // new helper.
            current.context = null;
            NsdDiscoveryHelper.INSTANCE = null;
            discoveryHelper = null;
        }
    }

    public final void cancelPendingTasks() {
        // Used on pause, on destroy, when the device dialog closes and before a new search, so no
        // stale search result is delivered later.
        Handler handler = DeviceSearcher.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * startScreenService creates a new instance for each binding, and unbindService later uses it
     * to find that binding.
     */
    public class ScreenServiceConnection implements ServiceConnection {
        public final MainActivity activity = MainActivity.this;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If a capture was granted before the binding finished, screenSharing is already true
            // and capture starts now. Otherwise only the progress dialog is dismissed.
            screenBinder = (ScreenService.ScreenBinder) service;
            if (screenSharing) {
                startScreenCapture();
            } else {
                dismissProgress(MainActivity.this);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service is lost unexpectedly, not on unbind.
            // Clearing the binder makes the next capture rebind.
            screenBinder = null;
            runOnUiThread(new StatusToastTask(this));
        }
    }
}
