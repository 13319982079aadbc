/*
 * Foreground service that shows an ongoing notification and a small floating circle overlay while
 * screen sharing runs. Encoded frames reach frameCallback and are pushed to the TcpManager
 * singleton's native module. When the device orientation changes, the recorder is rotated and the
 * new frame size is sent to the peer. stopCapture tears everything down in order: floating panel,
 * recorder, audio, media projection, then a stop message to the peer. Clients bind through
 * ScreenBinder to reach the instance, and the capture fields are public, so this class reads
 * mediaProjection, screenRecorder, audioRecord, floatingPanel and screenCallback without ever
 * assigning them.
 */
package cn.galtalin.jkf.screenshare.phone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cn.galtalin.jkf.controller.ConnectedCircleView;
import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.R;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.screenshare.core.phone.support.service.ScreenCallback;
import app.core.lib.socket.TcpManager;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.core.core.media.ScreenRecorder;
import lib.share.core.common.CommonUtils;
import overlay.annotation.board.floating.ui.window.FloatWindowController;

public class ScreenService extends Service {
    public static final String TAG = ScreenService.class.getName();
    public MediaProjection mediaProjection;
    public ScreenRecorder screenRecorder;
    public int audioBufferSize = 0;
    public boolean recording = false;
    /**
     * Held in stopCapture so that clearing the recording flag and releasing audioRecord happen as
     * one step for any code that takes the same lock.
     */
    public final Lock recordLock = new ReentrantLock();
    public AudioRecord audioRecord;
    public Notification notification;
    public ThreadPoolManager executor;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public ConnectedCircleView circleView;

    public FloatWindowController floatingPanel;
    public ScreenCallback screenCallback;

    /**
     * The flags argument is ignored, and a frame is dropped without notice whenever the TcpManager
     * handle is 0L.
     */
    public ScreenRecorder.RecordListener frameCallback = new ScreenRecorder.RecordListener() {
        @Override
        public void onFrame(ByteBuffer frame, int flags) {
            TcpManager tcpManager = TcpManager.getInstance();
            long nativeHandle = tcpManager.handle;
            if (nativeHandle != 0L) {
                tcpManager.module.sendVideoData(nativeHandle, frame);
            }
        }

        @Override
        public void onError() {
            // Encoder errors are ignored while no screenCallback is set.
            if (screenCallback != null) {
                screenCallback.onError();
            }
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG,"unbind here");
        // Capture is stopped before the overlay is removed. circleView is only nulled if
        // removeView succeeds, so after a failed removal onStartCommand will not add a second
        // circle.
        stopCapture();
        if(windowManager != null && circleView != null) {
            try {
                windowManager.removeView(circleView);
                circleView = null;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true asks the system to call onRebind when a client binds again.
        return true;
    }

    /**
     * Hands clients the service object itself, so code in the same process can cast the IBinder
     * and call stopCapture or read the fields directly.
     */
    public static class ScreenBinder extends Binder{
        public final ScreenService service;

        public ScreenBinder(ScreenService service) {
            this.service = service;
        }
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ScreenBinder(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotates only when the recorder has a config and its stored orientation differs from the
        // new one, so a configuration change that keeps the same orientation sends nothing.
        if (screenRecorder != null && screenRecorder.config != null
                && (screenRecorder.config != null ? screenRecorder.config.orientation : Configuration.ORIENTATION_PORTRAIT) != newConfig.orientation) {
            screenRecorder.rotate(newConfig.orientation);
            if (screenRecorder != null && screenRecorder.config != null) {
                // Packs width and height as two big-endian ints, for example 1080 into bytes 0 to
                // 3 and 1920 into bytes 4 to 7, and sends them as message type 8193.
                byte[] config = new byte[8];
                CommonUtils.writeBigEndianInt(screenRecorder.config.width, config, 0);
                CommonUtils.writeBigEndianInt(screenRecorder.config.height, config, 4);
                TcpManager.getInstance().sendData(8193, config, 0, 8);
            }
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Create the foreground service notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses any existing
        // PendingIntent with request code 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new NotificationCompat.Builder(this, "my_channel_01")
                .setContentTitle(getString(R.string.title))
                .setContentText(getString(R.string.msg))
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent)
                .setShowWhen(false)
                .setChannelId("my_channel_01")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        // On O and later, a notification posted on "my_channel_01" only shows if that channel
        // exists, so the channel is created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "my_channel_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // ID 1234 matches the one passed to startForeground, so both calls refer to the same
        // notification instead of posting two.
        notificationManager.notify(1234, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor = ThreadPoolManager.getInstance();
        startForeground(1234, notification);
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }

        // Built once per service instance. The overlay window type depends on the API level, and
        // FLAG_NOT_FOCUSABLE lets touches and key input go to the apps beneath the circle.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.x = 15;
            layoutParams.y = 15;
        }

        // Both dimensions come from circle_width, so the overlay is square; they are reread on
        // every start command.
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.circle_width);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.circle_width);
        // One overlay per service: a later start command keeps the one already shown.
        if (circleView == null) {
            circleView = new ConnectedCircleView(this);
            windowManager.addView(circleView, layoutParams);
        }
        // With START_NOT_STICKY, the system does not recreate the service by itself after killing
        // it.
        return START_NOT_STICKY;
    }


    //停止录屏
    public void stopCapture() {
        // The floating panel is removed only while overlay permission is still granted, which is
        // always the case below M. buttonView is removed but not nulled, unlike panelView, and
        // removal errors are logged so teardown continues.
        if (floatingPanel != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            try {
                if (floatingPanel.buttonView != null && floatingPanel.windowManager != null) {
                    floatingPanel.windowManager.removeView(floatingPanel.buttonView);
                }
                if (floatingPanel.panelView != null) {
                    floatingPanel.windowManager.removeView(floatingPanel.panelView);
                    floatingPanel.panelView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Kept in its own try so that a failing recorder stop does not skip the audio and
        // projection release below.
        try {
            if (screenRecorder != null) {
                screenRecorder.stop();
                screenRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Audio is released only when a media projection exists, and only inside the lock.
        if (mediaProjection != null) {
            recordLock.lock();
            try {
                recording = false;
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
            } finally {
                recordLock.unlock();
            }


            mediaProjection.stop();
            mediaProjection = null;

        }
        // The 0x2007 message, with an empty payload, is sent on every call, even when nothing was
        // being captured.
        TcpManager.getInstance().sendData(0x2007, null, 0, 0);
        // Passing true also removes the notification that was posted with ID 1234.
        stopForeground(true);
    }
}
