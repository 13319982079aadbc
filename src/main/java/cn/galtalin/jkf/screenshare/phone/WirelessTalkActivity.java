/*
 * Runs a phone-side talk screen that pairs a camera preview and photo viewer with a push-to-talk
 * microphone, coordinating with the shared TcpManager and ThreadPoolManager. Every view change
 * goes through the main-thread handler as message codes 1 to 6, queued by clicks, checkbox changes
 * and the back key. The post and postDelayed helpers keep at most one pending message per code,
 * and code 3 acts as a 10-second timeout that hides the camera toolbar. Each resume opens a new
 * 44.1 kHz stereo recorder and queues a WirelessAudioSendTask; each pause releases the recorder
 * and closes the camera. The CameraController holds the session, request builder and background
 * thread that the handler, flash toggle and camera switch all reach into.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.screenshare.phone.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import app.core.main.ui.tasks.WirelessTouchListener;
import app.core.main.ui.tasks.WirelessAudioSendTask;
import app.core.main.ui.tasks.WirelessSendStopTask;
import app.core.main.ui.tasks.WirelessSendStartTask;
import app.core.main.ui.tasks.WirelessSendIndexTask;
import app.core.main.ui.tasks.WirelessSendHeaderTask;
import app.core.main.ui.tasks.OrientationWatcher;
import app.core.main.ui.tasks.TextureSurfaceListener;
import app.core.lib.socket.WirelessTalkMarker;
import app.core.lib.socket.TcpManager;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.screen.share.media.camera.CameraController;
import app.core.core.fileshare.FileShareManager;
import app.core.core.media.ScreenRecorder;
import app.core.core.media.ScreenEncoder;
import lib.share.core.common.CommonUtils;

public class WirelessTalkActivity extends AppCompatActivity {
    /**
     * Permissions that onCreate requests, under request code 5003, when any of them is not yet
     * granted.
     */
    public static final String[] REQUIRED_PERMISSIONS;

    static {
        REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @BindView(R.id.texture_camera)
    public TextureView textureCamera;
    @BindView(R.id.image_exit)
    public ImageButton imageExit;
    @BindView(R.id.check_camera)
    public CheckBox checkCamera;
    @BindView(R.id.check_flash)
    public CheckBox checkFlash;
    @BindView(R.id.cl_camera_toolbar)
    public ConstraintLayout clCameraToolbar;
    @BindView(R.id.btn_camera)
    public Button btnCamera;
    @BindView(R.id.btn_talk)
    public Button btnTalk;
    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;
    @BindView(R.id.ib_photo_close)
    public ImageButton ibPhotoClose;

    /**
     * Width and height are passed to every openCamera call, whether opened by message 2 or by a
     * camera switch.
     */
    public int previewRotation = 90;
    public int previewOrientation = 90;
    public int previewWidth = 1080;
    public int previewHeight = 1920;

    /**
     * Computed in onResume and trimmed down to a whole number of 4-byte frames before the recorder
     * is built.
     */
    public int minBufferSize = 0;
    public OrientationEventListener orientationListener;
    public Runnable audioTask;
    /**
     * Set on the main thread in onResume, onPause and onDestroy; volatile makes each change
     * visible to other threads at once.
     */
    public volatile boolean recording = false;
    /**
     * True while the talk button is held; only then is the microphone sent.
     */
    public volatile boolean pressed = false;
    /**
     * Replaced by a new recorder on every resume; onPause releases it but keeps the reference, and
     * only onDestroy clears it.
     */
    public AudioRecord audioRecord;

    public TcpManager tcpManager;
    public ThreadPoolManager threadPool;
    public CameraController cameraController;
    public volatile boolean cameraBusy = false;
    public TipDialog tipDialog;
    public FileShareManager fileShareManager;

    /**
     * True while message 6's photo view is up; message 5 uses it to decide whether back returns to
     * the camera or finishes.
     */
    public boolean showingPhoto = false;
    public List<PhotoBean> photos = new ArrayList<>();

    /**
     * Both helpers are built during field initialization, so they exist before onCreate attaches
     * them to the controller and the TCP module.
     */
    public CameraListener cameraListener = new CameraListener(this);

    public WirelessMessageProcessor wirelessProcessor = new WirelessMessageProcessor(this);

    /**
     * Told by the camera controller which camera it opens.
     */
    public static class CameraListener implements CameraController.Listener {
        public final WirelessTalkActivity activity;

        public CameraListener(WirelessTalkActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCameraSelected(int index) {
            // The index task is queued on every selection; the header task is queued only when
            // btnCamera is not visible, which is the case after message 2 has opened the camera
            // view and before message 1 resets it.
            activity.threadPool.execute(new WirelessSendIndexTask(activity, index));
            if (activity.btnCamera.getVisibility() != View.VISIBLE) {
                activity.threadPool.execute(new WirelessSendHeaderTask(activity));
            }
        }
    }

    /**
     * The wireless-talk processor the TCP module casts to.
     */
    public static class WirelessMessageProcessor implements WirelessTalkMarker {
        public final WirelessTalkActivity activity;

        /**
         * Registered with the TCP module in onCreate and removed again in onDestroy, so the module
         * holds this activity only between those two calls.
         */
        public WirelessMessageProcessor(WirelessTalkActivity activity) {
            this.activity = activity;
        }
    }

    @OnCheckedChanged({R.id.check_camera, R.id.check_flash, R.id.check_close})
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // ButterKnife attaches this to each checkbox's checked-change listener, so it also runs
        // when the code calls setChecked, not only when the user taps.
        switch (compoundButton.getId()) {
            case R.id.check_camera: {
                // Checking the camera box shows the toolbar and arms the 10-second hide; message 3
                // later unchecks the box, which reenters here and hides it.
                if (checked) {
                    clCameraToolbar.setVisibility(View.VISIBLE);
                    postDelayed(3, 10 * 1000);
                } else {
                    clCameraToolbar.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.check_flash: {
                // isPressed is true only for a user touch, so the setChecked(false) calls in
                // messages 1, 2, 6 and the camera switch update the box without sending a new
                // camera request.
                if (checkFlash.isPressed()) {
                    postDelayed(3, 10 * 1000);
                    if (cameraController.captureSession != null && cameraController.requestBuilder != null) {
                        cameraController.flashOn = checked;
                        // TORCH keeps the flash lit for the whole preview rather than firing once
                        // per shot; replacing the repeating request applies the mode to the
                        // running preview.
                        int flashMode = checked ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;
                        cameraController.requestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
                        try {
                            cameraController.captureSession.setRepeatingRequest(cameraController.requestBuilder.build(), cameraController.captureCallback, cameraController.backgroundHandler);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            case R.id.check_close: {
                // Unchecking close does the same work as checking it, since the checked value is
                // ignored.
                post(1);
                break;
            }
        }
    }

    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so every
     * message below runs on the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the camera and returns to the idle layout with only btnCamera shown, then
                // calls sendData with 8199 and no data.
                case 1: {
                    showingPhoto = false;
                    cameraController.closeCamera();
                    textureCamera.setVisibility(View.GONE);

                    ivPhoto.setVisibility(View.GONE);
                    ibPhotoClose.setVisibility(View.GONE);
                    btnCamera.setVisibility(View.VISIBLE);
                    clCameraToolbar.setVisibility(View.GONE);
                    checkCamera.setVisibility(View.GONE);
                    checkCamera.setChecked(false);
                    checkFlash.setChecked(false);
                    // This sendData also runs from onPause, so the value is sent each time the
                    // screen is left while open.
                    tcpManager.sendData(8199, null, 0, 0);
                    break;
                }

                // Opens the preview from scratch: old photos are dropped, any open camera is
                // closed first, and the id is forced to "0" so this path always starts on that
                // camera.
                case 2: {
                    photos.clear();
                    showingPhoto = false;
                    if (textureCamera.getVisibility() == View.GONE) {
                        textureCamera.setVisibility(View.VISIBLE);
                    }

                    ivPhoto.setVisibility(View.GONE);
                    ibPhotoClose.setVisibility(View.GONE);
                    btnCamera.setVisibility(View.GONE);
                    checkCamera.setVisibility(View.VISIBLE);
                    // Checking the box reenters onCheckedChanged, which shows the toolbar and
                    // already arms message 3; the postDelayed below simply replaces that pending
                    // message.
                    checkCamera.setChecked(true);
                    checkFlash.setChecked(false);

                    cameraController.closeCamera();
                    cameraController.cameraId = "0";
                    cameraController.openCamera(previewWidth, previewHeight);
                    WirelessTalkActivity.this.postDelayed(3, 10 * 1000);
                    break;
                }

                // The toolbar timeout: unchecking the box hides the toolbar through
                // onCheckedChanged.
                case 3: {
                    checkCamera.setChecked(false);
                    break;
                }

                case 4: {
                    CameraController controller = cameraController;
                    // As with the flash, a shot needs the camera open: until then the tap is ignored.
                    if (controller.captureSession != null && controller.requestBuilder != null) {
                        try {
                            // mirror (front camera) is recomputed from the current id before every shot.
                            controller.mirror = controller.cameraId.equals("1");
                            // The state is set before the capture is issued, so the capture
                            // callback passed with it finds STATE_WAITING when the focus trigger
                            // result arrives.
                            controller.state = CameraController.STATE_WAITING;
                            controller.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                            controller.captureSession.capture(controller.requestBuilder.build(), controller.captureCallback, controller.backgroundHandler);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // The timeout is rearmed even when the tap was ignored, so any tap on the shot
                    // button keeps the toolbar up another 10 seconds.
                    WirelessTalkActivity.this.postDelayed(3, 10 * 1000);
                    break;
                }

                case 5: {
                    if (showingPhoto) {
                        // While a photo is shown, back reopens the camera through message 2
                        // instead of closing the activity.
                        WirelessTalkActivity.this.post(2);
                    } else {
                        finish();
                    }
                    break;
                }

                case 6: {
                    // With an empty list this message does nothing; otherwise only the first photo
                    // is loaded, and the camera is closed while it is shown.
                    if (photos.size() > 0) {
                        showingPhoto = true;
                        cameraController.closeCamera();
                        textureCamera.setVisibility(View.GONE);
                        clCameraToolbar.setVisibility(View.GONE);
                        checkCamera.setVisibility(View.GONE);
                        checkCamera.setChecked(false);
                        checkFlash.setChecked(false);

                        ivPhoto.setVisibility(View.VISIBLE);
                        ibPhotoClose.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext()).load(
                                photos.get(0).getPath()).into(ivPhoto);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Removing pending messages of the same code first makes this a restart rather than an extra
     * message. Example: the toolbar opens at 0 s and the shot button is tapped at 4 s, so the
     * toolbar hides at 14 s, not at 10 s.
     */
    public final void postDelayed(int what, int delayMillis) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Still goes through the queue with zero delay, so the work runs after the current callback
     * returns, and repeated posts of one code collapse into one.
     */
    public final void post(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called; all pending messages, including the toolbar timeout, are dropped
        // and the decision to leave or return to the camera is left to message 5.
        handler.removeCallbacksAndMessages(null);
        post(5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rectify_talk);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must come before any of the view fields below are used; they are null until
        // then.
        ButterKnife.bind(this);

        List<String> needPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }

        // The request is asynchronous: setup below continues while the dialog is shown, and a
        // denial is handled later in onRequestPermissionsResult.
        if (!needPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), 5003);
        }

        showingPhoto = false;
        tcpManager = TcpManager.getInstance();
        threadPool = ThreadPoolManager.getInstance();
        // From here on the TCP module can reach this activity through the processor; onDestroy
        // undoes it before teardown.
        tcpManager.module.setWirelessTalkProcessor(wirelessProcessor);

        Display display = getWindowManager().getDefaultDisplay();
        // The controller receives the display rotation only once, at creation.
        cameraController = new CameraController(this, display.getRotation());
        cameraController.listener = cameraListener;

        orientationListener = new OrientationWatcher(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        // When the sensor cannot report orientation the listener is explicitly left disabled.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

        ConstraintLayout.LayoutParams exitParams = (ConstraintLayout.LayoutParams) imageExit.getLayoutParams();
        Resources resources = getResources();
        // The exit button's top margin equals the status bar height, because onWindowFocusChanged
        // lays the content out under the status bar.
        int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        exitParams.setMargins(0, statusBarHeight, 0, 0);
        imageExit.setLayoutParams(exitParams);

        textureCamera.setSurfaceTextureListener(new TextureSurfaceListener(this));
        btnTalk.setOnTouchListener(new WirelessTouchListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A WirelessSendStopTask is queued on every resume, before audio capture is set up.
        threadPool.execute(new WirelessSendStopTask(this));

        try {
            // If getMinBufferSize returns an error code, the constructor throws. The catch then
            // leaves recording false and starts no audio task.
            minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            // Whole 4-byte stereo frames only: a device always reports such a size, but a host
            // (Robolectric) may not, and the constructor rejects any other size.
            minBufferSize -= minBufferSize % 4;
            // 44100 Hz, two channels and 16-bit samples give 4 bytes per frame; for example a
            // reported 3842 is trimmed to 3840 before being passed here.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            audioRecord.startRecording();
            // The flag is set after recording starts and before the task is queued, so the task
            // sees it true from its first run.
            recording = true;
            audioTask = new WirelessAudioSendTask(this);
            threadPool.execute(audioTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // A WirelessSendStartTask is queued on every pause, mirroring the stop task queued in
        // onResume.
        threadPool.execute(new WirelessSendStartTask(this));
        handler.removeCallbacksAndMessages(null);
        // Pending messages are cleared and message 1 is queued, so the camera is closed and the
        // idle layout restored once this callback returns.
        post(1);
        // The microphone is let go while paused (release also stops it, and ends the send task's
        // reads); onResume records again with a new recorder and task.
        recording = false;
        if (audioRecord != null) {
            audioRecord.release();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistering first means the TCP module no longer reaches this activity while the rest
        // is torn down.
        tcpManager.module.setWirelessTalkProcessor(null);
        HandlerThread backgroundThread = cameraController.backgroundThread;
        if (backgroundThread != null) {
            // quitSafely lets already queued camera callbacks finish, and join waits for the
            // thread to end before the handler reference is cleared; if the join is interrupted,
            // both fields stay set.
            backgroundThread.quitSafely();
            try {
                cameraController.backgroundThread.join();
                cameraController.backgroundThread = null;
                cameraController.backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The flag is cleared before the recorder is released (release stops a started one; a
        // recorder that never started can't be stopped).
        recording = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        orientationListener.disable();
        if (audioTask != null) {
            // Asks the pool's executor to remove the audio task object created in onResume.
            threadPool.executor.remove(audioTask);
        }
        if (fileShareManager != null) {
            fileShareManager.clearFiles();
        }
        // Dropping the remaining messages here keeps the handler from touching views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for the 5003 request made in onCreate are checked.
        if (requestCode == 5003) {
            for (int result : grantResults) {
                // The first denied permission shows a hint, closes any tip dialog and finishes
                // the activity.
                if (result == PackageManager.PERMISSION_DENIED) {
                    CommonUtils.safeToast(this, getString(R.string.hint_message_camera));
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                    finish();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags are reapplied each time focus returns because the system clears them, for
            // example after a dialog or a swipe; IMMERSIVE_STICKY lets the bars reappear briefly
            // on a swipe and hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @OnClick({R.id.btn_camera, R.id.image_exit, R.id.btn_photo, R.id.btn_switch, R.id.ib_photo_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_exit: {
                // Exit skips message 5, so it closes the activity even while a photo is shown.
                handler.removeCallbacksAndMessages(null);
                finish();
                break;
            }

            case R.id.btn_camera: {
                // Both buttons only queue a message; the camera work itself runs in handler cases
                // 2 and 4.
                post(2);
                break;
            }

            case R.id.btn_photo: {
                post(4);
                break;
            }

            case R.id.btn_switch: {
                // A tap for which isRepeatClick returns true with a 2000 ms window is ignored, so
                // the teardown below runs for only one tap in such a burst.
                if (CommonUtils.isRepeatClick(view, 2000L)) {
                    return;
                }

                postDelayed(3, 10 * 1000);
                // Only the checkbox is cleared here; since it is not pressed, onCheckedChanged
                // sends no flash request.
                checkFlash.setChecked(false);
                CameraController controller = cameraController;
                CameraCaptureSession session = controller.captureSession;
                // Teardown order is stop repeating and abort, detach the preview surface, release
                // the encoder, close the reader, release the lock, then close the device. Each step
                // is skipped when its object is null, so a half-opened camera can still be
                // switched.
                if (session != null && controller.cameraDevice != null) {
                    try {
                        session.stopRepeating();
                        controller.captureSession.abortCaptures();
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
                // Removing the surface from the builder means no later build of this builder
                // targets a surface of the closed session.
                CaptureRequest.Builder builder = controller.requestBuilder;
                if (builder != null) {
                    builder.removeTarget(controller.surface);
                    controller.surface = null;
                }
                ScreenRecorder previewSession = controller.previewSession;
                if (previewSession != null) {
                    ScreenEncoder encoder = previewSession.encoder;
                    if (encoder != null) {
                        encoder.release();
                        previewSession.encoder = null;
                    }
                    controller.previewSession = null;
                }
                ImageReader reader = controller.imageReader;
                if (reader != null) {
                    reader.close();
                }
                Semaphore cameraLock = controller.cameraLock;
                // the opening permit goes back only if an open still holds it
                if (cameraLock != null && cameraLock.availablePermits() == 0) {
                    cameraLock.release();
                }
                CameraDevice device = controller.cameraDevice;
                if (device != null) {
                    device.close();
                    controller.cameraDevice = null;
                }
                // Swap between camera "0" and camera "1", then reopen
                if (controller.cameraId.equals("1")) {
                    controller.cameraId = "0";
                } else if (controller.cameraId.equals("0")) {
                    controller.cameraId = "1";
                }
                controller.openCamera(previewWidth, previewHeight);
                break;
            }

            case R.id.ib_photo_close: {
                handler.removeCallbacksAndMessages(null);
                // Closing the photo goes through message 5, which reopens the camera because
                // showingPhoto is still true.
                post(5);
                break;
            }
        }
    }
}
