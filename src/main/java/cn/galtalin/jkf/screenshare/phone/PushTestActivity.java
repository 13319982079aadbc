/*
 * Captures the screen through MediaProjection, encodes it with ScreenRecorder and streams the
 * encoded frames to one connected TCP receiver through TcpModule, optionally appending them to a
 * local .h264 file. The start button asks for capture consent, and onActivityResult then builds
 * the recorder, resolves and saves host:port and hands the connect to ConnectServerTask.
 * PushSocketCallback records the receiver's clientId on connect, which enables frameListener's
 * sending, and clears it on disconnect. The record button toggles the file, and onMessage drives
 * an elapsed-time label that reschedules itself until stop. The shared state is clientId, where 0
 * means no receiver, together with screenRecorder and recordStream, which are read from the
 * encoder callback and written from UI and socket callbacks.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.fileshare.FilePlayMessageContent;
import cn.galtalin.jkf.socket.TcpModule;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import lib.share.core.common.CommonUtils;
import app.core.core.media.ScreenRecorder;
import app.core.main.ui.tasks.ConnectServerTask;
import app.core.core.fileshare.FileShareHandler;
import app.core.lib.socket.SocketCallback;
import app.mirror.core.MirrorSplitCallback.GsonUtil;
import app.mirror.core.MirrorSplitCallback.MessageHandler;
import app.mirror.core.MirrorSplitCallback.MessageHandler.MessageCallback;
import app.screen.cast.common.httpserver.FileShareServer;

public class PushTestActivity extends AppCompatActivity implements MessageCallback {

    @BindView(R.id.btn_start)
    public Button btnStart;

    @BindView(R.id.btn_stop)
    public Button btnStop;

    @BindView(R.id.tv_timer)
    public TextView tvTimer;

    @BindView(R.id.et_ip)
    public EditText etIp;

    /**
     * Created with the activity; its callback is attached in onCreate and it is destroyed in
     * onDestroy.
     */
    public TcpModule tcpModule = new TcpModule();
    public MediaProjectionManager projectionManager;
    public ScreenRecorder screenRecorder;
    public SharedPreferences preferences;
    /**
     * Reference point in SystemClock.uptimeMillis for the timer label; onMessage subtracts it from
     * the current uptime.
     */
    public long startTime;
    /**
     * Zero means no receiver is attached: the socket callback sets and clears it, and
     * frameListener skips sending while it is zero.
     */
    public long clientId;
    /**
     * A non-null recordFile is the record toggle's state; recordStream can still be null if
     * opening the file failed.
     */
    public File recordFile;
    public FileOutputStream recordStream;
    public FileShareServer shareServer;
    public FileShareHandler fileServer;

    private static final int REQ_CODE_CAPTURE = 777;
    public static final int MEG_TICK = 0;

    /**
     * Runs for each encoded frame: the frame goes to the receiver when one is attached, and to the
     * record file when one is open.
     */
    public ScreenRecorder.RecordListener frameListener = new ScreenRecorder.RecordListener() {
        @Override
        public void onFrame(ByteBuffer buffer, int len) {
            // 回调编码后的数据
            if (clientId != 0)
                tcpModule.sendVideoData(clientId, buffer);

            if (recordStream != null) {
                Log.i("AAA", "save to file size=" + len);
                // flip() sets the limit to the current position and the position to zero, so the
                // channel writes the bytes before the position as it stands after sendVideoData.
                buffer.flip();
                try {
                    FileChannel fromChannel = recordStream.getChannel();
                    fromChannel.write(buffer);
                } catch (IOException e) {
                    // A failed write is only logged; later frames are still sent and still
                    // written.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError() {
        }
    };

    public PushSocketCallback socketCallback = new PushSocketCallback();

    public class PushSocketCallback implements SocketCallback {
        public final PushTestActivity activity = PushTestActivity.this;

        @Override
        public void onDisconnected(long clientId, boolean hasPayload) {
            // Clearing the id first stops frameListener from sending; onButtonStop touches views,
            // so it is posted to the UI thread.
            PushTestActivity.this.clientId = 0;
            runOnUiThread(() -> onButtonStop());
        }

        @Override
        public void onConnected(long clientId, String ip) {
            PushTestActivity.this.clientId = clientId;
            tcpModule.bindJniBuffer(clientId, true, false);
            Log.i("AAA", "New Clinet " + clientId + " --> IP=" + ip);

            //显示推流测试的图标和文字
            tcpModule.sendClientInfo(clientId, "TestPush推流测试");

            // Eight-byte size payload: width as a big-endian int in bytes 0-3 and height in bytes
            // 4-7, e.g. 1280 becomes 00 00 05 00. screenRecorder is non-null here because it is
            // built before the connect thread starts.
            byte buff[] = new byte[8];
            CommonUtils.writeBigEndianInt(screenRecorder.config.width, buff, 0);
            CommonUtils.writeBigEndianInt(screenRecorder.config.height, buff, 4);
            tcpModule.sendData(clientId, 0x2001, buff, 0, 8);
        }

        @Override
        public void onClientConnected(long clientId, String ip) {

        }
    }

    @Override
    public void onMessage(Message msg) {
        // Splits elapsed milliseconds, e.g. 3725042: ms=42, 3725 s, hou=1, 125 s left, min=2,
        // sec=5, shown as "1:2:5.42"; hours and minutes appear only when above zero.
        long dt = SystemClock.uptimeMillis() - startTime;
        long ms = (dt % 1000);
        dt = dt / 1000;
        long hou = dt / 3600;
        dt = dt - hou * 3600;
        long min = dt / 60;
        dt = dt - min * 60;
        long sec = dt;
        StringBuilder stringBuilder = new StringBuilder();
        if (hou > 0)
            stringBuilder.append(hou).append(":");
        if (min > 0)
            stringBuilder.append(min).append(":");
        stringBuilder.append(sec).append(".").append(ms);
        tvTimer.setText(stringBuilder.toString());
        // Re-posts a tick after 1 ms, so the label keeps updating until onButtonStop removes all
        // pending messages.
        timerHandler.sendEmptyMessageDelayed(1, 1);
    }

    /**
     * Built in onCreate with this activity as its MessageCallback.
     */
    public MessageHandler timerHandler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled consent, goes to the superclass.
        if (requestCode == REQ_CODE_CAPTURE && resultCode == RESULT_OK) {
            btnStart.setEnabled(false);
            btnStop.setEnabled(true);
            MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            screenRecorder = new ScreenRecorder(mediaProjection, frameListener);

            String hostPort = etIp.getEditableText().toString();
            String[] split = null;
            if (!TextUtils.isEmpty(hostPort)) {
                split = hostPort.split(":");
            }

            String[] defVal = new String[2];
            defVal[0] = "192.168.10.117";
            defVal[1] = String.valueOf(6666);
            if (split == null || split.length != 2) {
                split = defVal;
            }
            String host = split[0];
            int port;
            try {
                port = Integer.parseInt(split[1]);
            } catch (Exception ex) {
                port = 6666;
            }

            // The normalized address is saved under "ipsend" and written back into the field.
            hostPort = host + ":" + port;
            preferences.edit().putString("ipsend", hostPort).apply();
            etIp.setText(hostPort);

            // The connect runs on its own thread instead of the UI thread; on success it starts
            // the timer and the recorder, on failure it stops.
            new Thread(new ConnectServerTask(this, host, port)).start();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.bt_fileshare)
    public void onButtonFileShare() {
        // Without a file server there is no URL to send, so the tap does nothing.
        if (tcpModule == null || fileServer == null) return;
        // Sends file id 1 and the server's URL as JSON under type 0x2101 to the current clientId.
        FilePlayMessageContent content = new FilePlayMessageContent();
        content.setFileId(1);
        content.setUrl(fileServer.buildUrl(PushTestActivity.this));
        String jsonContent = GsonUtil.toJson(content);
        tcpModule.sendString(clientId, 0x2101, jsonContent);
    }

    @OnClick(R.id.bt_horzres)
    public void onButtonHorzRes() {
        // Same size payload as on connect, fixed at 1280 by 720.
        byte buff[] = new byte[8];
        CommonUtils.writeBigEndianInt(1280, buff, 0);
        CommonUtils.writeBigEndianInt(720, buff, 4);
        tcpModule.sendData(clientId, 0x2001, buff, 0, 8);
    }

    @OnClick(2131296356)
    public void onButtonMouseMove() {
        // Same two-int big-endian layout, both values 100, under type 0x4003.
        byte buff[] = new byte[8];
        CommonUtils.writeBigEndianInt(100, buff, 0);
        CommonUtils.writeBigEndianInt(100, buff, 4);
        tcpModule.sendData(clientId, 0x4003, buff, 0, 8);
    }

    @OnClick(R.id.bt_recordtest)
    public void onButtonRecordTest() {
        // First tap opens a file in external storage named by the current uptime and starts
        // capture; the second tap stops capture and closes the file.
        if (recordFile == null) {
            recordFile = new File(Environment.getExternalStorageDirectory(),
                    "screenrecorder_" + SystemClock.uptimeMillis() + ".h264");
            try {
                recordStream = new FileOutputStream(recordFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            findViewById(R.id.btn_start);
            onButtonStart();
        } else {
            findViewById(R.id.btn_stop);
            onButtonStop();
            if (recordStream != null) {
                try {
                    recordStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both are cleared so the next tap starts a new file.
            recordStream = null;
            recordFile = null;
        }
    }

    @OnClick(R.id.btn_start)
    public void onButtonStart() {
        // While a recorder exists, no second consent request is made.
        if (screenRecorder != null)
            return;
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQ_CODE_CAPTURE);
    }

    @OnClick(R.id.btn_stop)
    public void onButtonStop() {
        if (screenRecorder != null) {
            screenRecorder.stop();
            screenRecorder = null;
        }
        btnStart.setEnabled(true);
        btnStop.setEnabled(false);
        // Removes every pending tick, which freezes the label at its last value.
        timerHandler.removeCallbacksAndMessages(null);

        if (clientId != 0)
            tcpModule.disconnect(clientId);
    }

    @OnClick(R.id.bt_vertres)
    public void onButtonVertRes() {
        byte buff[] = new byte[8];
        CommonUtils.writeBigEndianInt(720, buff, 0);
        CommonUtils.writeBigEndianInt(1280, buff, 4);
        tcpModule.sendData(clientId, 0x2001, buff, 0, 8);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is only handled while a recorder with a config exists.
        if (tcpModule == null || screenRecorder == null || screenRecorder.config == null)
            return;

        // The recorder's config is updated first, so the size sent next reflects the new
        // orientation.
        screenRecorder.rotate(newConfig.orientation);

        byte buff[] = new byte[8];
        CommonUtils.writeBigEndianInt(screenRecorder.config.width, buff, 0);
        CommonUtils.writeBigEndianInt(screenRecorder.config.height, buff, 4);
        tcpModule.sendData(clientId, 0x2001, buff, 0, 8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person);
        ButterKnife.bind(this);

        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // The permission result is ignored; the empty subscriber only triggers the request.
        new RxPermissions(this)
                .request(android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SYSTEM_ALERT_WINDOW)
                .subscribe(aBoolean -> {
                });

        // The callback is attached before any connect can start, and timerHandler exists before
        // any stop can remove its messages.
        tcpModule.setMessageProcessor(socketCallback);
        timerHandler = new MessageHandler(this);
    }

    @Override
    public void onDestroy() {
        // Leaving the screen ends what it started: the projection, the encoder, the timer and the
        // receiver's connection (as the stop button does), the record file (as the record
        // button's second tap does), the file server and the socket module.
        if (screenRecorder != null && screenRecorder.mediaProjection != null) {
            // The projection is stopped before onButtonStop discards the recorder reference.
            screenRecorder.mediaProjection.stop();
        }
        if (recordFile != null) {
            // This path also calls onButtonStop, and it closes the record file.
            onButtonRecordTest();
        } else {
            onButtonStop();
        }
        if (shareServer != null) {
            try {
                // The file server is shut down by closing its server socket.
                shareServer.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after onButtonStop has asked to disconnect the receiver.
        tcpModule.destroy();
        super.onDestroy();
    }
}
