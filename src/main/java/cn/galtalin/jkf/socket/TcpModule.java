/*
 * Bridges a native socket library to the app. Java calls pass the module handle from nativeInit,
 * plus a per-connection pointer, down to native methods. Native calls back into
 * onJniMessageReceived with a numeric message code, a payload and a length, and that method routes
 * each code to the registered SocketCallback or to optional screen processors set through the
 * setters. Audio and video bytes travel through per-connection buffers from the ByteBufferPool, so
 * sends pass only a length and received frames are read from the buffer. The constructor must run
 * before any other call.
 */
package cn.galtalin.jkf.socket;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import android.media.MediaCodec;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import cn.galtalin.jkf.controller.ControllerActivity;
import cn.galtalin.jkf.controller.RemoteInputActivity;
import cn.galtalin.jkf.controller.fragment.ApplicationFragment;
import cn.galtalin.jkf.fileshare.FilePlayMessageContent;
import cn.galtalin.jkf.multimedia.BaseMultimediaActivity;
import cn.galtalin.jkf.multimedia.FileActivity;
import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity.ScreenshotMessageProcessor;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity.WirelessMessageProcessor;
import cn.galtalin.jkf.tvscreen.TvScreenActivity;
import cn.galtalin.jkf.tvscreen.TvScreenActivity.TvScreenProcessor;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import app.core.main.ui.tasks.ShowProgressTask;
import app.core.main.ui.tasks.ScreenshotToastTask;
import app.core.main.ui.tasks.WirelessTipDialogTask;
import app.core.main.ui.tasks.UserListTypeToken;
import app.core.main.ui.tasks.UpdateUserListTask;
import app.core.lib.socket.SocketCallback;
import app.core.lib.socket.SocketEventListener;
import app.core.lib.socket.RemoteInputMarker;
import app.core.lib.socket.ScreenshotMarker;
import app.core.lib.socket.SpeakerControlMarker;
import app.core.lib.socket.TvScreenMarker;
import app.core.lib.socket.WirelessTalkMarker;
import app.core.lib.socket.ByteBufferPool;
import app.core.lib.socket.TcpManager;
import app.core.lib.socket.FileShareMarker;
import app.core.lib.socket.BaseMultimediaMarker;
import app.core.lib.socket.ControllerMarker;
import app.mirror.core.MirrorSplitCallback.GsonUtil;
import app.screen.cast.common.settings.AppSettings;
import shared.app.core.util.download.FileDownloader;
import shared.app.core.util.download.DownloadCallback;
import app.screen.share.media.camera.CameraController;
import app.core.core.media.ScreenRecorder;
import app.core.core.media.ScreenEncoder;
import app.connect.manager.floating.FloatingWindowController;
import lib.share.core.common.CommonUtils;
import remote.control.core.support.AppListUpdateRunnable;
import app.core.main.controller.VolumeProgressUpdater;
import remote.control.core.support.model.AppListResponse;
import mirror.share.client.screen.VideoDecoder;
import mirror.share.client.screen.UpdateSurfaceTask;
import mirror.share.client.screen.ShowTipDialogTask;
import shared.app.core.fileshare.FileOpeningTask;
import shared.app.core.fileshare.FileAcceptTask;

/**
 * socket连接管理模块。
 */
public class TcpModule {
    static {
        // Runs once when the class is initialised, before any native method here can be bound. If
        // the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError and
        // the class cannot be used.
        System.loadLibrary("socket-lib");
    }

    /**
     * Module handle from nativeInit; destroy resets it to 0. Every native call passes it first.
     * Methods with a ptr parameter shadow this field, which is why they write this.ptr for the
     * module and ptr for the connection.
     */
    private long ptr;

    /**
     * Keeps per-connection buffers keyed by connection pointer: small ones for audio, large ones
     * for video, and a free list that disconnected connections return their buffers to. destroy
     * and the disconnect case lock on this object while they change its collections.
     */
    private final ByteBufferPool bufferManager = new ByteBufferPool();

    /**
     * Name sent by sendClientInfo. Only a non-empty argument replaces it, so the null name used
     * for message 8207 resends the last one. It stays null until a name is first given.
     */
    private String clientName;

    /**
     * 回调处理器
     */
    private SocketCallback messageProcessor;
    /**
     * Each optional processor is null until its setter runs. The dispatcher copies each one into a
     * local before use and casts it to one concrete inner class, such as
     * TvScreenActivity.TvScreenProcessor here. A processor of any other class therefore makes its
     * cases throw ClassCastException.
     */
    private TvScreenMarker tvScreenProcessor;
    private SpeakerControlMarker speakerControlProcessor;
    private ScreenshotMarker screenshotProcessor;
    private ControllerMarker controllerProcessor;
    private WirelessTalkMarker wirelessTalkProcessor;
    private RemoteInputMarker remoteInputProcessor;
    private FileShareMarker fileShareProcessor;
    private SocketEventListener multimediaProcessor;
    private BaseMultimediaMarker baseMultimediaProcessor;

    /**
     * Allocates the native state once and keeps its handle for the object's life, until destroy.
     */
    public TcpModule() {
        this.ptr = nativeInit();
    }

    /**
     * 为Socket链接绑定buffer, 此buffer用于数据的
     * 音视频数据传输不从java层跟jni层拷贝数据
     *
     * @param ptr      socket 连接指针
     */
    public boolean bindJniBuffer(long ptr, boolean hasVideo, boolean hasAudio) {
        ByteBuffer videoBuffer = null;
        ByteBuffer audioBuffer = null;

        // true is the mode the send methods also use when they ask the pool. The receive cases ask
        // with false and check the result for null.
        if (hasVideo) {
            videoBuffer = bufferManager.obtainLargeBuffer(ptr, true);
        }

        if (hasAudio) {
            audioBuffer = bufferManager.obtainSmallBuffer(ptr, true);
        }

        // A buffer that was not requested goes to native as null with size 0. For example,
        // hasVideo true and hasAudio false binds (videoBuffer, 2097152, null, 0). The boolean
        // comes straight from native.
        return nativeBindMediaBuffer(this.ptr, ptr, videoBuffer,
                videoBuffer != null ? 2097152 : 0, audioBuffer,
                audioBuffer != null ? 32768 : 0);
    }

    /**
     * 建立与服务端的tcp连接
     *
     * @param addr    地址ip
     */
    public long connect(String addr, int port) {
        // Returns the native result unchanged. Nothing is stored here, so the caller keeps
        // whatever it needs for later calls.
        return nativeConnect(ptr, addr, port);
    }

    /**
     * 释放模块内存
     */
    public void destroy() {
        // Native state is torn down first. The pool's three collections are then emptied under its
        // lock, and the handle is zeroed last, so any later call passes 0 as the module handle.
        nativeDestroy(ptr);
        synchronized (bufferManager) {
            bufferManager.smallBuffers.clear();
            bufferManager.largeBuffers.clear();
            bufferManager.freeBuffers.clear();
        }
        ptr = 0;
    }

    /**
     * tcp断开连接
     */
    public boolean disconnect(long ptr) {
        // this.ptr names the module and the parameter names the connection. The connection's pool
        // buffers are not touched here; this class returns them to the free list only when it
        // handles message 2.
        return nativeDisconnect(this.ptr, ptr);
    }

    /**
     * 通知中断
     */
    public void notifyInterrupt() {
        // Called by the dispatcher for message 8201, and callable directly. messageProcessor is
        // used with no null check, so it must be set first. The cast-stop callback runs before the
        // player is closed and before the wireless-talk step.
        messageProcessor.onCastStop();

        SocketEventListener multimediaProcessor = this.multimediaProcessor;
        if (multimediaProcessor != null) {
            multimediaProcessor.onPlayerClosed();
        }

        WirelessTalkMarker wirelessTalkProcessor = this.wirelessTalkProcessor;
        if (wirelessTalkProcessor != null) {
            WirelessTalkActivity.WirelessMessageProcessor wirelessTalk = (WirelessTalkActivity.WirelessMessageProcessor) wirelessTalkProcessor;
            // This runs only while the camera button is hidden. It sends message 8199 with no
            // payload and reposts handler message 1 to run at once.
            if (wirelessTalk.activity.btnCamera.getVisibility() == View.GONE) {
                wirelessTalk.activity.tcpManager.sendData(8199, null, 0, 0);
                WirelessTalkActivity activity = wirelessTalk.activity;
                activity.handler.removeMessages(1);
                activity.handler.sendEmptyMessageDelayed(1, 0);
            }
        }
    }

    /**
     * 消息内容回调
     */
    public long onJniMessageReceived(long ptr, int what, final Object payload, long payloadType,
                    int length) {
        // Called from native with a message code in what. payload is a String for codes 1 and 3,
        // a byte array for most others. length is the payload length for 8194, 8195, 8200 and 8206.
        // Nothing is dispatched until a message processor is set, and the return value is always 0.
        // Fields are copied to locals so each null check and call use the same reference even if a
        // setter runs meanwhile.
        SocketCallback messageProcessor = this.messageProcessor;
        if (messageProcessor == null) {
            return 0;
        }
        switch (what) {
            // Codes 1 and 3 expect a String payload. Any other object type makes the cast throw
            // ClassCastException.
            case 1:
                messageProcessor.onClientConnected(ptr, (String) payload);
                break;

            case 2: {
                // Only whether a payload exists is passed on, as the boolean; its content is never
                // read.
                messageProcessor.onDisconnected(ptr, payload != null);
                // 回收该连接绑定的音视频buffer
                synchronized (bufferManager) {
                    // Each map entry is removed before its buffer joins the free list. A second
                    // disconnect for the same ptr then finds nothing and cannot add the buffer to
                    // the free list twice.
                    ByteBuffer buffer = bufferManager.smallBuffers.get(ptr);
                    if (buffer != null) {
                        bufferManager.smallBuffers.remove(ptr);
                        bufferManager.freeBuffers.add(buffer);
                    }
                }
                synchronized (bufferManager) {
                    ByteBuffer buffer = bufferManager.largeBuffers.get(ptr);
                    if (buffer != null) {
                        bufferManager.largeBuffers.remove(ptr);
                        bufferManager.freeBuffers.add(buffer);
                    }
                }

                // After the buffers are reclaimed, every registered screen is shut down. The TV
                // screen is released and the player closed. The screenshot, wireless-talk,
                // remote-input and controller activities are finished without checking their
                // state.
                TvScreenMarker tvScreenProcessor = this.tvScreenProcessor;
                if (tvScreenProcessor != null) {
                    ((TvScreenActivity.TvScreenProcessor) tvScreenProcessor).release();
                }
                SocketEventListener multimediaProcessor = this.multimediaProcessor;
                if (multimediaProcessor != null) {
                    multimediaProcessor.onPlayerClosed();
                }
                ScreenshotMarker screenshotProcessor = this.screenshotProcessor;
                if (screenshotProcessor != null) {
                    ((ScreenshotActivity.ScreenshotMessageProcessor) screenshotProcessor).activity.finish();
                }
                WirelessTalkMarker wirelessTalkProcessor = this.wirelessTalkProcessor;
                if (wirelessTalkProcessor != null) {
                    ((WirelessTalkActivity.WirelessMessageProcessor) wirelessTalkProcessor).activity.finish();
                }
                RemoteInputMarker remoteInputProcessor = this.remoteInputProcessor;
                if (remoteInputProcessor != null) {
                    ((RemoteInputActivity.RemoteInputProcessor) remoteInputProcessor).activity.finish();
                }
                ControllerMarker controllerProcessor = this.controllerProcessor;
                if (controllerProcessor != null) {
                    ((ControllerActivity.ControllerListener) controllerProcessor).activity.finish();
                }
                BaseMultimediaMarker baseMultimediaProcessor = this.baseMultimediaProcessor;
                if (baseMultimediaProcessor != null) {
                    BaseMultimediaActivity.CloseProcessor baseMultimedia = (BaseMultimediaActivity.CloseProcessor) baseMultimediaProcessor;
                    // Only this activity, and the wireless-talk one in case 8200, is checked
                    // before finish, so an activity already closing or closed is left alone.
                    if (!baseMultimedia.activity.isDestroyed() && !baseMultimedia.activity.isFinishing()) {
                        baseMultimedia.activity.finish();
                    }
                }
                break;
            }

            case 3:
                messageProcessor.onConnected(ptr, (String) payload);
                break;

            case 4:
                // Decoded with the platform default charset, which is UTF-8 on Android. Case 20481
                // names UTF-8 explicitly.
                messageProcessor.onDeviceName(new String((byte[]) payload));
                break;

            case 5:
                // Codes 5, 6 and 12 each read one int at offset 0 of the byte payload and pass it
                // straight to the callback.
                messageProcessor.onUInputSupport(CommonUtils.readIntAt((byte[]) payload, 0));
                break;

            case 6:
                messageProcessor.onStatus(CommonUtils.readIntAt((byte[]) payload, 0));
                break;

            case 9: {
                // Codes 9 and 13 both release the TV screen. Code 13 also closes remote input and
                // the controller, then answers through the speaker processor.
                TvScreenMarker tvScreenProcessor = this.tvScreenProcessor;
                if (tvScreenProcessor != null) {
                    ((TvScreenActivity.TvScreenProcessor) tvScreenProcessor).release();
                }
                break;
            }

            case 10: {
                TvScreenMarker tvScreenProcessor = this.tvScreenProcessor;
                if (tvScreenProcessor != null) {
                    byte[] data = (byte[]) payload;
                    TvScreenActivity.TvScreenProcessor tvScreen = (TvScreenActivity.TvScreenProcessor) tvScreenProcessor;
                    // A payload shorter than four bytes cannot hold an int, so the dialog gets 0
                    // and the payload is not read. A payload of four or more bytes supplies its
                    // first int.
                    if (data.length < 4) {
                        tvScreen.activity.runOnUiThread(new ShowTipDialogTask(tvScreen, 0));
                    } else {
                        int speed = CommonUtils.readIntAt(data, 0);
                        tvScreen.activity.runOnUiThread(new ShowTipDialogTask(tvScreen, speed));
                    }
                }
                break;
            }

            case 12:
                messageProcessor.onRequestResult(CommonUtils.readIntAt((byte[]) payload, 0));
                break;

            case 13: {
                TvScreenMarker tvScreenProcessor = this.tvScreenProcessor;
                if (tvScreenProcessor != null) {
                    ((TvScreenActivity.TvScreenProcessor) tvScreenProcessor).release();
                }
                RemoteInputMarker remoteInputProcessor = this.remoteInputProcessor;
                if (remoteInputProcessor != null) {
                    ((RemoteInputActivity.RemoteInputProcessor) remoteInputProcessor).activity.finish();
                }
                ControllerMarker controllerProcessor = this.controllerProcessor;
                if (controllerProcessor != null) {
                    ((ControllerActivity.ControllerListener) controllerProcessor).activity.finish();
                }
                SpeakerControlMarker speakerControlProcessor = this.speakerControlProcessor;
                if (speakerControlProcessor != null) {
                    MainActivity activity = ((MainActivity.SpeakerProcessor) speakerControlProcessor).activity;
                    // currentState becomes 12 and code 12 is sent back with no payload; message
                    // 4101 replies the same way.
                    activity.currentState = 12;
                    activity.tcpManager.sendData(12, null, 0, 0);
                }
                break;
            }

            case 14:
                messageProcessor.onReset();
                break;

            case 15:
                messageProcessor.onClientInfoRequest();
                break;

            case 4101: {
                SpeakerControlMarker speakerControlProcessor = this.speakerControlProcessor;
                if (speakerControlProcessor != null) {
                    MainActivity activity = ((MainActivity.SpeakerProcessor) speakerControlProcessor).activity;
                    activity.currentState = 12;
                    activity.tcpManager.sendData(12, null, 0, 0);
                }
                break;
            }

            case 4102: {
                SpeakerControlMarker speakerControlProcessor = this.speakerControlProcessor;
                if (speakerControlProcessor != null) {
                    // The JSON is parsed into the list type that UserListTypeToken builds. A
                    // JsonSyntaxException is logged and leaves result null, and Gson also returns
                    // null for empty input, so UpdateUserListTask can receive a null list.
                    String msg = new String((byte[]) payload);
                    MainActivity.SpeakerProcessor speakerControl = (MainActivity.SpeakerProcessor) speakerControlProcessor;
                    Type type = new UserListTypeToken(speakerControl).getType();
                    Object result = null;
                    try {
                        result = GsonUtil.gson.fromJson(msg, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    List list = (List) result;
                    speakerControl.activity.runOnUiThread(new UpdateUserListTask(speakerControl, list));
                }
                break;
            }

            case 4103: {
                SpeakerControlMarker speakerControlProcessor = this.speakerControlProcessor;
                if (speakerControlProcessor != null) {
                    // Any value other than 1 counts as off. The setting is written and the
                    // floating window relaid only on a change: state 1 with mirror split off turns
                    // it on and refreshes; state 1 with it already on does nothing. Codes 4104 and
                    // 4105 do the same for mirror loop and split type.
                    int state = CommonUtils.readInt((byte[]) payload);
                    MainActivity.SpeakerProcessor speakerControl = (MainActivity.SpeakerProcessor) speakerControlProcessor;
                    boolean enabled = state == 1;
                    if (enabled != AppSettings.getInstance(speakerControl.activity).isMirrorSplit()) {
                        AppSettings.getInstance(speakerControl.activity).setMirrorSplit(enabled);
                        FloatingWindowController.getInstance(speakerControl.activity).refreshLayout();
                    }
                }
                break;
            }

            case 4104: {
                SpeakerControlMarker speakerControlProcessor = this.speakerControlProcessor;
                if (speakerControlProcessor != null) {
                    int state = CommonUtils.readInt((byte[]) payload);
                    MainActivity.SpeakerProcessor speakerControl = (MainActivity.SpeakerProcessor) speakerControlProcessor;
                    boolean enabled = state == 1;
                    if (enabled != AppSettings.getInstance(speakerControl.activity).isMirrorLoop()) {
                        AppSettings.getInstance(speakerControl.activity).setMirrorLoop(enabled);
                        FloatingWindowController.getInstance(speakerControl.activity).refreshLayout();
                    }
                }
                break;
            }

            case 4105: {
                SpeakerControlMarker speakerControlProcessor = this.speakerControlProcessor;
                if (speakerControlProcessor != null) {
                    int state = CommonUtils.readInt((byte[]) payload);
                    MainActivity.SpeakerProcessor speakerControl = (MainActivity.SpeakerProcessor) speakerControlProcessor;
                    boolean enabled = state == 1;
                    if (enabled != AppSettings.getInstance(speakerControl.activity).isMirrorSplitType()) {
                        AppSettings.getInstance(speakerControl.activity).setMirrorSplitType(enabled);
                        FloatingWindowController.getInstance(speakerControl.activity).refreshLayout();
                    }
                }
                break;
            }

            case 8193: {
                byte[] data = (byte[]) payload;
                CommonUtils.readIntAt(data, 0);
                CommonUtils.readIntAt(data, 4);
                TvScreenMarker tvScreenProcessor = this.tvScreenProcessor;
                if (tvScreenProcessor != null) {
                    // Bytes 0 to 3 hold the width and bytes 4 to 7 the height. Both are stored on
                    // the activity before the decoder is touched, so the decoder always takes the
                    // latest size.
                    int width = CommonUtils.readIntAt(data, 0);
                    int height = CommonUtils.readIntAt(data, 4);
                    TvScreenActivity.TvScreenProcessor tvScreen = (TvScreenActivity.TvScreenProcessor) tvScreenProcessor;
                    TvScreenActivity activity = tvScreen.activity;
                    activity.videoWidth = width;
                    activity.videoHeight = height;
                    // 等待Surface可用后初始化解码器
                    do {
                        // Polls every 10 ms for a valid surface for as long as the connection
                        // lasts. This runs on the thread that delivered the message, so that
                        // thread is held until the surface is ready or the connection drops.
                        SurfaceHolder holder = tvScreen.activity.surfaceHolder;
                        if (holder != null && holder.getSurface().isValid()) {
                            // The holder field is read again because the activity can replace or
                            // clear it between reads. If this second check fails, the break below
                            // still ends the loop with no decoder set up.
                            SurfaceHolder currentHolder = tvScreen.activity.surfaceHolder;
                            if (currentHolder != null && currentHolder.getSurface().isValid()) {
                                tvScreen.activity.runOnUiThread(new UpdateSurfaceTask(tvScreen));
                                // Gives the queued UpdateSurfaceTask 200 ms on the UI thread
                                // before the decoder is touched. The loop then gives up if the
                                // connection ended meanwhile.
                                SystemClock.sleep(200L);
                                if (!tvScreen.activity.tcpManager.isConnected()) {
                                    break;
                                }
                                // lock is static, so decoder creation and start are
                                // serialised across all TvScreenActivity instances. Unlock sits in
                                // finally so a throwing start does not leave the lock held.
                                Lock lock = TvScreenActivity.lock;
                                lock.lock();
                                try {
                                    TvScreenActivity screen = tvScreen.activity;
                                    // Each activity creates its decoder only once and binds it to
                                    // the surface current at that moment. Later 8193 messages
                                    // reuse it: they set the new width and height and call
                                    // startDecoder again.
                                    if (screen.decoder == null) {
                                        screen.decoder = new VideoDecoder();
                                        screen.decoder.surface = screen.surfaceHolder.getSurface();
                                    }
                                    TvScreenActivity current = tvScreen.activity;
                                    VideoDecoder decoder = current.decoder;
                                    decoder.width = current.videoWidth;
                                    decoder.height = current.videoHeight;
                                    decoder.startDecoder();
                                    TcpManager tcpManager = tvScreen.activity.tcpManager;
                                    long connectionPtr = tcpManager.handle;
                                    // The native side is told the decoder is ready only after
                                    // start returns, and only when the manager holds a nonzero
                                    // connection pointer. This uses tcpManager.handle, not
                                    // the ptr of this message.
                                    if (connectionPtr != 0L) {
                                        tcpManager.module.setMediaPlayerReady(connectionPtr, true);
                                    }
                                } finally {
                                    lock.unlock();
                                }
                            }
                            // Ends the loop after one setup attempt, whether the inner block ran
                            // or not.
                            break;
                        }
                        SystemClock.sleep(10L);
                    } while (tvScreen.activity.tcpManager.isConnected());
                }
                break;
            }

            case 8194: {
                // Video frames arrive in the connection's large buffer, not in payload.
                // length is the frame length and must lie between 0 and the buffer
                // capacity, otherwise the frame is ignored.
                ByteBuffer videoBuffer = bufferManager.obtainLargeBuffer(ptr, false);
                // For example, a length of 4096 with a larger buffer is used. A negative length,
                // or one above the capacity, skips the frame and leaves the buffer untouched.
                if (videoBuffer != null && length >= 0 && length <= videoBuffer.capacity()) {
                    videoBuffer.position(0);
                    videoBuffer.limit(length);
                    TvScreenMarker tvScreenProcessor = this.tvScreenProcessor;
                    if (tvScreenProcessor != null) {
                        VideoDecoder decoder = ((TvScreenActivity.TvScreenProcessor) tvScreenProcessor).activity.decoder;
                        // Frames are fed only while a decoder exists and reports running. Frames
                        // that arrive before any 8193 has started one are dropped.
                        if (decoder != null && decoder.running) {
                            MediaCodec codec = decoder.codec;
                            if (codec != null) {
                                try {
                                    ByteBuffer[] inputBuffers = codec.getInputBuffers();
                                    // MediaCodec timeouts are in microseconds, so this waits up to
                                    // 200 ms for a free input buffer. A negative index means none
                                    // came free, and the frame is dropped.
                                    int inputIndex = decoder.codec.dequeueInputBuffer(200000L);
                                    if (inputIndex >= 0) {
                                        ByteBuffer inputBuffer = inputBuffers[inputIndex];
                                        inputBuffer.clear();
                                        // clear() resets the position to 0 and limit() caps the
                                        // copy, so put moves exactly length bytes from the
                                        // start. If the codec input buffer is smaller, put throws
                                        // BufferOverflowException, which is caught and logged, and
                                        // the frame is dropped.
                                        videoBuffer.clear();
                                        videoBuffer.limit(length);
                                        inputBuffer.put(videoBuffer);
                                        // Queues the frame from offset 0 with presentation time 0
                                        // and no flags.
                                        decoder.codec.queueInputBuffer(inputIndex, 0, length, 0L, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            }

            case 8195: {
                ByteBuffer audioBuffer = bufferManager.obtainSmallBuffer(ptr, false);
                if (audioBuffer != null && length >= 0 && length <= audioBuffer.capacity()) {
                    audioBuffer.position(0);
                    audioBuffer.limit(length);
                }
                break;
            }

            case 8200: {
                BaseMultimediaMarker baseMultimediaProcessor = this.baseMultimediaProcessor;
                if (baseMultimediaProcessor != null) {
                    // The multimedia and wireless-talk screens are closed before the cast request
                    // is reported.
                    BaseMultimediaActivity.CloseProcessor baseMultimedia = (BaseMultimediaActivity.CloseProcessor) baseMultimediaProcessor;
                    if (!baseMultimedia.activity.isDestroyed() && !baseMultimedia.activity.isFinishing()) {
                        baseMultimedia.activity.finish();
                    }
                }
                WirelessTalkMarker wirelessTalkProcessor = this.wirelessTalkProcessor;
                if (wirelessTalkProcessor != null) {
                    WirelessTalkActivity.WirelessMessageProcessor wirelessTalk = (WirelessTalkActivity.WirelessMessageProcessor) wirelessTalkProcessor;
                    if (!wirelessTalk.activity.isDestroyed() && !wirelessTalk.activity.isFinishing()) {
                        wirelessTalk.activity.finish();
                    }
                }
                // The payload is read as five little-endian ints. If it cannot be read, or the
                // first int is below 16, all five become 0. Ints 1 to 4 are passed on: {16, 1, 2,
                // 3, 4} gives onCastRequest(1, 2, 3, 4), while {8, 1, 2, 3, 4} gives onCastRequest(0, 0,
                // 0, 0).
                int[] intArray = CommonUtils.toLittleEndianIntArray(payload, length, 5);
                if (intArray == null || intArray[0] < 16) {
                    intArray = new int[] { 0, 0, 0, 0, 0 };
                }
                this.messageProcessor.onCastRequest(intArray[1], intArray[2], intArray[3], intArray[4]);
                break;
            }

            case 8201:
                // messageProcessor is already known to be non-null here, from the check at the top
                // of the method.
                notifyInterrupt();
                break;

            case 8206: {
                // Same five-int rule as message 8200. After onCastUpdate the wireless-talk preview
                // encoder is released, with each step of the chain checked for null.
                int[] intArray = CommonUtils.toLittleEndianIntArray(payload, length, 5);
                if (intArray == null || intArray[0] < 16) {
                    intArray = new int[] { 0, 0, 0, 0, 0 };
                }
                this.messageProcessor.onCastUpdate(intArray[1], intArray[2], intArray[3], intArray[4]);
                WirelessTalkMarker wirelessTalkProcessor = this.wirelessTalkProcessor;
                if (wirelessTalkProcessor != null) {
                    CameraController cameraController = ((WirelessTalkActivity.WirelessMessageProcessor) wirelessTalkProcessor).activity.cameraController;
                    if (cameraController != null) {
                        ScreenRecorder previewSession = cameraController.previewSession;
                        if (previewSession != null) {
                            ScreenEncoder screenEncoder = previewSession.encoder;
                            if (screenEncoder != null) {
                                screenEncoder.release();
                            }
                        }
                    }
                }
                break;
            }

            case 8207:
                // A null name keeps clientName as it is, so the reply carries the last name set.
                sendClientInfo(ptr, null);
                break;

            case 8450: {
                // Codes 8450 to 8455 forward player events to the multimedia listener. Codes 8451,
                // 8452 and 8453 each read one int at offset 0.
                SocketEventListener multimediaProcessor = this.multimediaProcessor;
                if (multimediaProcessor != null) {
                    multimediaProcessor.onPlayerClosed();
                }
                break;
            }

            case 8451: {
                SocketEventListener multimediaProcessor = this.multimediaProcessor;
                if (multimediaProcessor != null) {
                    multimediaProcessor.onPageSelected(CommonUtils.readIntAt((byte[]) payload, 0));
                }
                break;
            }

            case 8452: {
                SocketEventListener multimediaProcessor = this.multimediaProcessor;
                if (multimediaProcessor != null) {
                    multimediaProcessor.onProgress(CommonUtils.readIntAt((byte[]) payload, 0));
                }
                break;
            }

            case 8453: {
                SocketEventListener multimediaProcessor = this.multimediaProcessor;
                if (multimediaProcessor != null) {
                    multimediaProcessor.onPlayState(CommonUtils.readIntAt((byte[]) payload, 0));
                }
                break;
            }

            case 8455: {
                SocketEventListener multimediaProcessor = this.multimediaProcessor;
                if (multimediaProcessor != null) {
                    multimediaProcessor.onComplete();
                }
                break;
            }

            case 8457: {
                // Codes 8457 and 8458 only post their task to the UI thread; their payload is not
                // read.
                FileShareMarker fileShareProcessor = this.fileShareProcessor;
                if (fileShareProcessor != null) {
                    FileActivity.FileShareListener fileShare = (FileActivity.FileShareListener) fileShareProcessor;
                    fileShare.activity.runOnUiThread(new FileOpeningTask(fileShare));
                }
                break;
            }

            case 8458: {
                FileShareMarker fileShareProcessor = this.fileShareProcessor;
                if (fileShareProcessor != null) {
                    FileActivity.FileShareListener fileShare = (FileActivity.FileShareListener) fileShareProcessor;
                    fileShare.activity.runOnUiThread(new FileAcceptTask(fileShare));
                }
                break;
            }

            case 16396: {
                ControllerMarker controllerProcessor = this.controllerProcessor;
                if (controllerProcessor != null) {
                    // The int at offset 0 is passed to VolumeProgressUpdater, which runs on the UI
                    // thread.
                    int status = CommonUtils.readIntAt((byte[]) payload, 0);
                    ControllerActivity.ControllerListener controller = (ControllerActivity.ControllerListener) controllerProcessor;
                    controller.activity.runOnUiThread(new VolumeProgressUpdater(controller, status));
                }
                break;
            }

            case 16398: {
                ControllerMarker controllerProcessor = this.controllerProcessor;
                if (controllerProcessor != null) {
                    String msg = new String((byte[]) payload);
                    ControllerActivity.ControllerListener controller = (ControllerActivity.ControllerListener) controllerProcessor;
                    Object result = null;
                    try {
                        // A parse failure is logged and leaves result null, as empty input also
                        // does, and then nothing changes. On success appList is set on this
                        // thread. The fragment is refreshed on the UI thread only if the pager has
                        // already created it.
                        result = GsonUtil.gson.fromJson(msg, AppListResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    AppListResponse response = (AppListResponse) result;
                    if (response != null) {
                        ControllerActivity activity = controller.activity;
                        activity.appList = response.apps;
                        ApplicationFragment fragment = activity.pagerAdapter.applicationFragment;
                        if (fragment != null) {
                            activity.runOnUiThread(new AppListUpdateRunnable(fragment, response));
                        }
                    }
                }
                break;
            }

            case 20481: {
                ScreenshotMarker screenshotProcessor = this.screenshotProcessor;
                if (screenshotProcessor != null) {
                    ScreenshotActivity.ScreenshotMessageProcessor screenshot = (ScreenshotActivity.ScreenshotMessageProcessor) screenshotProcessor;
                    // The progress view is queued before parsing begins, so any later hide task
                    // queued for a failed parse runs after it.
                    screenshot.activity.runOnUiThread(new ShowProgressTask(screenshot));
                    // Decoded explicitly as UTF-8, then parsed into FilePlayMessageContent. A
                    // JsonSyntaxException is logged and leaves result null.
                    String msg = new String((byte[]) payload, StandardCharsets.UTF_8);
                    Object result = null;
                    try {
                        result = GsonUtil.gson.fromJson(msg, FilePlayMessageContent.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    FilePlayMessageContent content = (FilePlayMessageContent) result;
                    // A null result from bad or empty JSON hides flProgress on the UI thread, after
                    // the queued show.
                    if (content == null) {
                        screenshot.activity.runOnUiThread(() -> screenshot.activity.flProgress.setVisibility(View.GONE));
                    } else {
                        ScreenshotActivity activity = screenshot.activity;
                        // A new downloader replaces the activity's previous one and reports
                        // through the activity's downloadListener.
                        FileDownloader downloader = new FileDownloader(activity);
                        activity.downloader = downloader;
                        downloader.listener = activity.downloadListener;
                        String url = content.getUrl();
                        // All timeouts are in milliseconds: 6 s to connect, 10 s per read and 6 s
                        // per write.
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        clientBuilder.connectTimeout(6000L, unit);
                        clientBuilder.readTimeout(10000L, unit);
                        clientBuilder.writeTimeout(6000L, unit);
                        OkHttpClient client = clientBuilder.build();
                        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                        // Retrofit.Builder.build throws without a base URL, so one is set here.
                        // The download call itself receives the complete address built below.
                        retrofitBuilder.baseUrl("http://empty");
                        retrofitBuilder.client(client);
                        // 使用已连接设备的地址替换文件地址中的主机部分
                        retrofitBuilder.build()
                                .create(FileDownloader.DownloadService.class)
                                .download("http://" + TcpManager.getInstance().device.address
                                        + url.substring(url.lastIndexOf(":")))
                                .enqueue(new DownloadCallback(downloader));
                    }
                }
                break;
            }

            case 20482: {
                ScreenshotMarker screenshotProcessor = this.screenshotProcessor;
                if (screenshotProcessor != null) {
                    ScreenshotActivity.ScreenshotMessageProcessor screenshot = (ScreenshotActivity.ScreenshotMessageProcessor) screenshotProcessor;
                    // The toast is queued for the UI thread. On this thread, mirror split is
                    // switched off and the floating window hidden, but only if the setting is on.
                    // Code 24579 does the same for the wireless-talk tip and mirror loop.
                    screenshot.activity.runOnUiThread(new ScreenshotToastTask(screenshot));
                    if (AppSettings.getInstance(screenshot.activity.getApplicationContext()).isMirrorSplit()) {
                        AppSettings.getInstance(screenshot.activity.getApplicationContext()).setMirrorSplit(false);
                        FloatingWindowController.getInstance(screenshot.activity.getApplicationContext()).hide();
                    }
                }
                break;
            }

            case 24579: {
                WirelessTalkMarker wirelessTalkProcessor = this.wirelessTalkProcessor;
                if (wirelessTalkProcessor != null) {
                    WirelessTalkActivity.WirelessMessageProcessor wirelessTalk = (WirelessTalkActivity.WirelessMessageProcessor) wirelessTalkProcessor;
                    wirelessTalk.activity.runOnUiThread(new WirelessTipDialogTask(wirelessTalk));
                    if (AppSettings.getInstance(wirelessTalk.activity.getApplicationContext()).isMirrorLoop()) {
                        AppSettings.getInstance(wirelessTalk.activity.getApplicationContext()).setMirrorLoop(false);
                        FloatingWindowController.getInstance(wirelessTalk.activity.getApplicationContext()).hide();
                    }
                }
                break;
            }

            default:
                break;
        }
        return 0;

    }

    /**
     * 发送音频数据
     *
     * @param ptr  发送的连接指针
     * @param data 音频原始数据
     */
    public int sendAudioData(long ptr, ByteBuffer data) {
        // The payload is copied into the connection's small buffer and native reads it there, so
        // no byte array is passed. The length sent is the bytes copied (none if the copy failed).
        ByteBuffer audioBuffer = bufferManager.obtainSmallBuffer(ptr, true);
        try {

           audioBuffer.clear();
            // put also advances the position of data, so the caller's buffer comes back consumed.
            // If data holds more bytes than the pool buffer has room for, put throws before
            // copying anything.
            audioBuffer.put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeSend(this.ptr, ptr, 8195, null, 0, audioBuffer.position());

    }

    /**
     * 发送客户端信息
     *
     * @param ptr      socket 指针
     * @param userName 客户端名称，为空时沿用上次的名称
     */
    public void sendClientInfo(long ptr, String userName) {
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the previous name.
        if (!TextUtils.isEmpty(userName)) {
            this.clientName = userName;
        }

        // Build.VERSION.BASE_OS exists only from API 23, so older systems send the fixed string
        // "5.0" in its place. The constant 37 is passed in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nativeSendClientInfo(this.ptr, ptr, Build.VERSION.BASE_OS, 37, clientName);
        } else {
            nativeSendClientInfo(this.ptr, ptr, "5.0", 37, clientName);
        }
    }

    /**
     * 发送数据
     *
     * @param ptr  发送数据的连接指针
     * @param type 发送数据的类型
     * @param data 发送数据的原始数据
     */
    public int sendData(long ptr, int type, byte[] data, int from, int to) {
        // Passed straight to native. data may be null, as in the no-payload sends elsewhere, with
        // from and to both 0.
        return nativeSend(this.ptr, ptr, type, data, from, to);
    }

    /**
     * 发送字符串消息
     *
     * @param ptr  发送消息的连接指针
     * @param type 发送数据的类型
     * @param msg  数据内容
     */
    public int sendString(long ptr, int type, String msg) {
        // A null or empty message is sent with its type and no data. Otherwise the whole UTF-8
        // encoding is sent: "hé" becomes 3 bytes, so the range is 0 to 3.
        if (TextUtils.isEmpty(msg)) {
            return sendData(ptr, type, null, 0, 0);
        } else {
            byte[] data = msg.getBytes(StandardCharsets.UTF_8);
            return sendData(ptr, type, data, 0, data.length);
        }
    }

    /**
     * Works like sendAudioData, but uses the large buffer and code 8194. The frame is copied into
     * the connection's buffer, and native gets only the buffer position as the length. An
     * oversized frame throws BufferOverflowException before any byte moves, so it is logged and
     * length 0 is sent.
     */
    public int sendVideoData(long ptr, ByteBuffer data) {
        ByteBuffer videoBuffer = bufferManager.obtainLargeBuffer(ptr, true);
        try {
            videoBuffer.clear();
            videoBuffer.put(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeSend(this.ptr, ptr, 8194, null, 0, videoBuffer.position());

    }
    /**
     * 设置媒体缓冲是否可读
     *
     * @param ptr   连接指针
     * @param ready 可读是为true，否则false
     */
    public void setMediaPlayerReady(long ptr, boolean ready) {
        // Forwards to the native setMediaDecoderReady. Case 8193 calls it with true once the
        // decoder has started.
        setMediaDecoderReady(this.ptr, ptr, ready);
    }

    /**
     * Until this is set, onJniMessageReceived ignores every message. notifyInterrupt also needs it
     * set.
     */
    public void setMessageProcessor(SocketCallback callback) {
        messageProcessor = callback;
    }

    /**
     * Each case reads its field once when it runs, so replacing or clearing a processor takes
     * effect from the next message on. null turns that processor's cases off.
     */
    public void setTvScreenProcessor(TvScreenMarker tvScreenProcessor) {
        this.tvScreenProcessor = tvScreenProcessor;
    }

    public void setSpeakerControlProcessor(SpeakerControlMarker speakerControlProcessor) {
        this.speakerControlProcessor = speakerControlProcessor;
    }

    public void setScreenshotProcessor(ScreenshotMarker screenshotProcessor) {
        this.screenshotProcessor = screenshotProcessor;
    }

    public void setControllerProcessor(ControllerMarker controllerProcessor) {
        this.controllerProcessor = controllerProcessor;
    }

    public void setWirelessTalkProcessor(WirelessTalkMarker wirelessTalkProcessor) {
        this.wirelessTalkProcessor = wirelessTalkProcessor;
    }

    public void setRemoteInputProcessor(RemoteInputMarker remoteInputProcessor) {
        this.remoteInputProcessor = remoteInputProcessor;
    }

    /**
     * Passes the three flags for one connection to native; the int that native returns is
     * discarded.
     */
    public void setUdpSupport(long ptr, boolean audio, boolean video, boolean host) {
        nativeSetUdpSupport(this.ptr, ptr, audio, video, host);
    }

    public void setFileShareProcessor(FileShareMarker fileShareProcessor) {
        this.fileShareProcessor = fileShareProcessor;
    }

    public void setMultimediaProcessor(SocketEventListener multimediaProcessor) {
        this.multimediaProcessor = multimediaProcessor;
    }

    public void setBaseMultimediaProcessor(BaseMultimediaMarker baseMultimediaProcessor) {
        this.baseMultimediaProcessor = baseMultimediaProcessor;
    }

    /**
     * 启动服务端
     */
    public boolean startServer(int localIp) {
        // The local address is passed as an int, unchanged, and the native boolean is returned.
        return nativeStartServer(ptr, localIp);
    }

    /**
     * 关闭服务端
     */
    public boolean stopServer() {
        return nativeStopServer(ptr);
    }

    private native long nativeConnect(long ptr, String addr, int port);

    private native void nativeDestroy(long ptr);

    /**
     * In these declarations myPtr is the module handle and ptr the connection pointer.
     */
    private native boolean nativeDisconnect(long myPtr, long ptr);

    private native void setMediaDecoderReady(long myPtr, long ptr, boolean ready);

    private native long nativeInit();

    private native int nativeSend(long myPtr, long ptr, int type, byte[] data, int from, int to);

    private native boolean nativeStartServer(long ptr, int localIp);

    private native boolean nativeStopServer(long ptr);

    /**
     * The Object parameters receive the pool's ByteBuffers, or null with a size of 0.
     */
    private native boolean nativeBindMediaBuffer(
                    long myPtr, long ptr, Object videoBuffer, int videoBufferSize,
                    Object audioBuffer, int audioBufferSize);

    private native int nativeSetUdpSupport(long myPtr, long ptr, boolean audio, boolean video, boolean host);

    private native void nativeSendClientInfo(
                    long myPtr, long ptr, String sysVer, int type, String recvName);
}
