/*
 * Drives one camera2 device so that each preview frame reaches both an on-screen TextureView and
 * the input Surface of a ScreenRecorder's encoder, whose output sessionListener forwards through
 * TcpManager. openCamera takes the opening permit, sizes a JPEG ImageReader and the preview,
 * starts the recorder, waits for the encoder surface and then opens the device; stateCallback
 * builds the capture session on the background thread once the device is open. Pinch gestures in
 * onTouch change the crop region of the repeating request. A still photo is taken once state is
 * STATE_WAITING: captureCallback issues one JPEG request, imageListener copies the bytes, and
 * PhotoSaveTask writes the file, fixes its orientation and passes it to the activity. closeCamera
 * releases the encoder, the reader, the permit and the device.
 */
package app.screen.share.media.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.core.main.ui.tasks.WirelessToastTask;
import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;
import app.core.core.media.ScreenRecorder;
import app.core.core.media.ScreenEncoder;
import app.core.core.media.VideoEncoder;
import common.core.base.media.loader.MediaLoader;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import app.core.core.fileshare.FileShareManager;

/**
 * Registered as a touch listener on the preview view for pinch zoom; the device, capture and image
 * callbacks are all delivered on backgroundHandler's thread.
 */
public class CameraController implements View.OnTouchListener {
    /**
     * captureCallback takes a photo only while state equals STATE_WAITING; onOpened resets state
     * to this value whenever it builds a new session.
     */
    public static final int STATE_PREVIEW = 1;

    public static final int STATE_WAITING = 2;


    /**
     * Camera id used by openCamera, onTouch and capturePhoto; a new value takes effect at the next
     * openCamera.
     */
    public String cameraId = "0";

    /**
     * Recreated by every openCamera, sized to previewSize and reporting to sessionListener;
     * closeCamera releases its encoder and drops it.
     */
    public ScreenRecorder previewSession;

    /**
     * Input surface of the recorder's encoder, added as a second target of the preview request so
     * the camera feeds the encoder directly; closeCamera clears it, so the next openCamera waits
     * for a fresh one.
     */
    public Surface surface;

    public ScreenRecorder.RecordListener sessionListener = new ScreenRecorder.RecordListener() {
        @Override
        public void onError() {
            // Only a screen rotation restarts an encoder; the camera preview never does.
        }

        @Override
        public void onFrame(ByteBuffer buffer, int length) {
            // Sent as the screen frames are: message 8194 through the bound video buffer, dropped
            // while there is no connection.
            long handle = tcpManager.handle;
            if (handle != 0L) {
                tcpManager.module.sendVideoData(handle, buffer);
            }
        }
    };

    /**
     * Must be set and available when onOpened runs, or no capture session is built;
     * configureTransform does nothing while it is null.
     */
    public TextureView textureView;

    public CameraDevice cameraDevice;

    public CameraCaptureSession captureSession;

    public CaptureRequest.Builder requestBuilder;

    /**
     * Picked by chooseOptimalSize in openCamera and reused for the encoder size, the texture
     * buffer size and the display transform.
     */
    public Size previewSize;

    public Context context;

    public CameraManager cameraManager;

    /**
     * Started in the constructor; the device, session and image callbacks and PhotoSaveTask all
     * run on it, so photo saving is serialized with camera callbacks.
     */
    public HandlerThread backgroundThread;

    public Handler backgroundHandler;

    public int state = STATE_PREVIEW;

    /**
     * Single opening permit: openCamera takes it, and onOpened, onDisconnected, onError or
     * closeCamera give it back.
     */
    public Semaphore cameraLock = new Semaphore(1);

    /**
     * JPEG reader at the largest JPEG size holding at most 2 images; it is a session output but is
     * targeted only by the still request.
     */
    public ImageReader imageReader;

    /**
     * Read by PhotoSaveTask, which flips the saved JPEG horizontally when it is true.
     */
    public volatile boolean mirror;            //是否显示左右翻转
    /**
     * Set when the still request is issued; while true, no further still is requested and onTouch
     * ignores gestures, until openCamera resets it.
     */
    public volatile boolean captureStarted;
    /**
     * Combined with the JPEG's EXIF orientation in PhotoSaveTask to pick the orientation tag
     * written back.
     */
    public int jpegRotation;    // 旋转90度
    /**
     * Pinch zoom step, kept between 1 and maxZoom by onTouch.
     */
    public int zoom;
    /**
     * Finger distance at the previous two-finger event; 0 means no earlier distance, so the next
     * event only records one.
     */
    public float lastSpacing;
    public TcpManager tcpManager;
    public ThreadPoolManager threadPool;

    /**
     * Reset by openCamera; when true and the device has a flash, the still request uses torch
     * flash mode.
     */
    public volatile boolean flashOn;           //闪光
    public boolean flashAvailable;

    /**
     * PhotoSaveTask and onError cast this to WirelessTalkActivity.CameraListener, so any other
     * implementation fails the cast there.
     */
    public Listener listener;

    /**
     * True for a display rotation of 90 or 270, which decides which previewSize side is matched to
     * the view width in chooseOptimalSize and configureTransform.
     */
    public boolean swapDimensions;

    /**
     * rotation is in degrees; the background thread and its handler are created here, so they
     * exist before any open.
     */
    public CameraController(Context context, int rotation) {
        mirror = false;
        captureStarted = false;
        flashOn = false;
        zoom = 1;
        jpegRotation = 90;
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        tcpManager = TcpManager.getInstance();
        threadPool = ThreadPoolManager.getInstance();

        switch (rotation) {
            case 90:
            case 270:
                swapDimensions = true;
                break;
            case 0:
            case 180:
            default:
                break;
        }
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * width and height are the view size. The order matters: the reader and previewSize must exist
     * before the device opens, and the recorder must be started for its encoder surface to appear;
     * HeaderSendTask goes to the thread pool just before the recorder starts.
     */
    public void openCamera(int width, int height) {
        try {
            captureStarted = false;
            flashOn = false;
            // On a 2.5 s timeout the RuntimeException is not caught by the handlers below and
            // reaches the caller.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }

            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            // 拍照使用最大的JPEG尺寸
            Size largestJpeg = Collections.max(
                    Arrays.asList(
                            map.getOutputSizes(ImageFormat.JPEG)
                    ),
                    new CompareSizesByArea());
            imageReader = ImageReader.newInstance(largestJpeg.getWidth(), largestJpeg.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            Boolean flash = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            // A missing flash flag counts as no flash.
            flashAvailable = (flash == null ? false : flash.booleanValue());
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), width, height);
            configureTransform(width, height);
            previewSession = new ScreenRecorder(null, sessionListener);
            previewSession.config.setSize(previewSize.getWidth(), previewSize.getHeight());
            threadPool.execute(new HeaderSendTask(this));
            previewSession.start();
            tcpManager.connected = false;
            // 等待编码器的输入Surface准备好
            while (surface == null) {
                // This polls every 10 ms until the encoder exposes its VideoEncoder, blocking
                // the caller meanwhile. surface must be set before openCamera, because onOpened
                // only builds a session when surface is non-null.
                ScreenEncoder encoder = previewSession.encoder;
                VideoEncoder videoEncoder = encoder.encoder;
                while (videoEncoder == null) {
                    SystemClock.sleep(10);
                    videoEncoder = encoder.encoder;
                }
                surface = videoEncoder.surface;
                SystemClock.sleep(10);
            }
            if (listener != null) {
                listener.onCameraSelected(cameraId == "0" ? 0 : 1);
            }
            // The device opens asynchronously; stateCallback receives the result on
            // backgroundHandler and returns the permit there.
            cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException | NullPointerException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    /**
     * Fits the preview to the view by scaling it with the larger ratio and cropping the overflow.
     * Example with swapDimensions false, preview 1920x1080 and view 1080x2340: width 1080, height
     * 1920, ratios 1 and 1.21875, so the image grows to about 1316x2340 around the centre and its
     * sides are cut. context must be an Activity, since the matrix is handed to TransformRunnable
     * on the UI thread that owns the TextureView.
     */
    public void configureTransform(int viewWidth, int viewHeight) {
        if (null == textureView || null == previewSize) {
            return;
        }
        int width = swapDimensions ? previewSize.getWidth() : previewSize.getHeight();
        int height = swapDimensions ? previewSize.getHeight() : previewSize.getWidth();
        float widthRatio = (float) viewWidth / width;
        float heightRatio = (float) viewHeight / height;
        Matrix matrix = new Matrix();
        float scale = Math.max(widthRatio, heightRatio);
        // 把预览居中到TextureView
        matrix.preTranslate((viewWidth - width) * 0.5f, (viewHeight - height) * 0.5f);
        // 缩放预览到TextureView大小
        matrix.preScale(width / (float) viewWidth, height / (float) viewHeight);
        // 按较大的比例缩放以填满TextureView
        matrix.postScale(scale, scale, viewWidth * 0.5f, viewHeight * 0.5f);
        ((Activity) context).runOnUiThread(new TransformRunnable(this, matrix));
    }

    /**
     * Aspect matching uses integer division. Example, not swapped, view 1080x1920: the target is
     * 1920x1080; 1280x720 gives 720*1920/1080 = 1280 and is too small, while 1920x1080 and
     * 3840x2160 are big enough, so the smallest of those, 1920x1080, is returned. Without any
     * aspect match the 16:9 search below is used.
     */
    public final Size chooseOptimalSize(Size[] choices, int textureViewWidth, int textureViewHeight) {
        int targetWidth = swapDimensions ? textureViewWidth : textureViewHeight;
        int targetHeight = swapDimensions ? textureViewHeight : textureViewWidth;
        // 搜集至少像预览Surface一样大的size
        List<Size> bigEnough = new ArrayList<>();
        // 搜集比预览Surface小的size
        List<Size> notBigEnough = new ArrayList<>();

        // 排序Arrays
        Collections.sort(Arrays.asList(choices), new CompareSizesByArea());
        for (Size option : choices) {
            // 只保留与目标宽高比相同的size
            if (option.getHeight() * targetWidth / targetHeight == option.getWidth()) {
                if (option.getWidth() >= targetWidth && option.getHeight() >= targetHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            // Starts from the smallest size. An exact 16:9 match with the target returns at once;
            // a 16:9 size sharing one side and nearer on the other side also returns.
            Size mOption = choices[0];
            boolean sideMatched = false;
            for (Size option : choices) {
                if (option.getWidth() == targetWidth && option.getHeight() == targetHeight
                        && (float) option.getHeight() / option.getWidth() == (9f / 16f)) {
                    return option;
                }
                if (option.getWidth() == targetWidth) {
                    if ((Math.abs(mOption.getHeight() - targetHeight) > Math.abs(option.getHeight() - targetHeight))
                            && (float) option.getHeight() / option.getWidth() == (9f / 16f)) {
                        return option;
                    }
                } else if (option.getHeight() == targetHeight) {
                    if ((Math.abs(mOption.getWidth() - targetWidth) > Math.abs(option.getWidth() - targetWidth))
                            && (float) option.getHeight() / option.getWidth() == (9f / 16f)) {
                        return option;
                    }
                } else {
                    //如果目前最好的option没有找到与所想要尺寸相等的最优值 则停止条件放宽
                    if (!sideMatched && (Math.abs(mOption.getWidth() - targetWidth) > Math.abs(option.getWidth() - targetWidth))
                            && (Math.abs(mOption.getHeight() - targetHeight) > Math.abs(option.getHeight() - targetHeight))
                            && (float) option.getHeight() / option.getWidth() == (9f / 16f)) {
                        mOption = option;
                    }
                    continue;
                }
                // Reached by a size sharing a side that did not qualify, which stops later
                // loosened replacements.
                sideMatched = true;
            }
            // If no size qualified, this is still choices[0], the smallest area.
            return mOption;
        }
    }

    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            // Returned first so a waiting openCamera or closeCamera is not held by anything below.
            cameraLock.release();
            CameraController.this.cameraDevice = cameraDevice;
            if (null != surface && null != textureView && null != cameraDevice
                    && textureView.isAvailable() && null != previewSize) {
                try {
                    // An earlier session is closed before a new one replaces it.
                    if (null != captureSession) {
                        captureSession.close();
                        captureSession = null;
                    }
                    SurfaceTexture texture = textureView.getSurfaceTexture();
                    // The texture's buffers match previewSize so the TextureView receives frames
                    // at the chosen size and configureTransform's matrix fits them.
                    texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                    requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    Surface previewSurface = new Surface(texture);
                    // The preview request targets both the screen and the encoder, so every
                    // preview frame is also encoded.
                    requestBuilder.addTarget(previewSurface);
                    requestBuilder.addTarget(surface);
                    state = STATE_PREVIEW;
                    // A request may only target surfaces listed as session outputs, so the
                    // ImageReader surface is listed here for the later still request.
                    cameraDevice.createCaptureSession(Arrays.asList(previewSurface, surface, imageReader.getSurface()), new CaptureSessionCallback(CameraController.this),
                            backgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
            // The transform is reapplied even when no session was built.
            if (null != textureView) {
                configureTransform(textureView.getWidth(), textureView.getHeight());
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            cameraLock.release();
            camera.close();
            CameraController.this.cameraDevice = null;
        }

        // Besides releasing the permit and the device, this shows WirelessToastTask on the
        // listener's activity UI thread.
        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            cameraLock.release();
            camera.close();
            CameraController.this.cameraDevice = null;
            if (null != listener) {
                WirelessTalkActivity.CameraListener callback = (WirelessTalkActivity.CameraListener) listener;
                callback.activity.runOnUiThread(new WirelessToastTask(callback));
            }
        }

    };

    /**
     * Both progress and completion results call capturePhoto, so the first result after state
     * becomes STATE_WAITING triggers the one still request.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        private void capturePhoto() {
            // captureStarted makes this one-shot per open; only openCamera clears it.
            if (state != STATE_WAITING || captureStarted) {
                return;
            }
            captureStarted = true;
            try {
                // The field is read once so the null check and the request below use the same
                // device.
                CameraDevice device = cameraDevice;
                if (null == device) {
                    return;
                }
                // 输出图片的CaptureRequest
                final CaptureRequest.Builder captureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                captureBuilder.addTarget(imageReader.getSurface());

                // 自动对焦
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                int[] afModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                // Continuous-picture autofocus is set whenever the device lists any autofocus
                // mode.
                if (afModes != null && afModes.length > 0) {
                    captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                }
                // 自动曝光
                if (flashAvailable) {
                    if (flashOn) {
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    } else {
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    }
                }

                // 方向
                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION));

                StillCaptureCallback stillCaptureCallback = new StillCaptureCallback(CameraController.this);

                // The repeating preview request is stopped and in-flight captures discarded before
                // the single still request is sent, so the still is not queued behind preview
                // frames.
                captureSession.stopRepeating();
                captureSession.abortCaptures();
                captureSession.capture(captureBuilder.build(), stillCaptureCallback,
                        backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                        @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
            // The session delivering results is stored so capturePhoto and onTouch use the current
            // one.
            captureSession = session;
            capturePhoto();
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            captureSession = session;
            capturePhoto();
        }

    };

    /**
     * Tears down in order: stop requests, detach the encoder surface, release the encoder, close
     * the reader, return the permit, close the device.
     */
    public void closeCamera() {
        if (null != captureSession && null != cameraDevice) {
            try {
                captureSession.stopRepeating();
                captureSession.abortCaptures();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        if (null != requestBuilder) {
            requestBuilder.removeTarget(surface);
            surface = null;
        }
        if (null != previewSession) {
            ScreenEncoder encoder = previewSession.encoder;
            if (null != encoder) {
                // Releasing and clearing the encoder stops the frames sessionListener sends.
                encoder.release();
                previewSession.encoder = null;
            }
            previewSession = null;
        }
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
        // This hands back the opening permit, if an open still holds it, so the next openCamera
        // can proceed.
        if (null != cameraLock && cameraLock.availablePermits() == 0) {
            cameraLock.release();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Returns false with no open device or once a still capture started, leaving the event to
     * other handlers; otherwise every event is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null == cameraDevice || captureStarted) {
            return false;
        }
        try {
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            // maxZoom is five times the device's maximum digital zoom, so each zoom step is a
            // fifth of a digital zoom unit; for a maximum of 4.0, zoom runs from 1 to 20.
            float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) * 5.0f;
            Rect rect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            // 双指缩放
            if (event.getPointerCount() > 1) {
                int oldzoom = zoom;
                float x1 = event.getX(0) - event.getX(1);
                float y1 = event.getY(0) - event.getY(1);
                float spacing = (float) Math.sqrt(x1 * x1 + y1 * y1);
                // Each event with the fingers further apart than before adds one step, and each
                // closer one removes one.
                if (lastSpacing != 0) {
                    if (spacing > lastSpacing && maxZoom > zoom) {
                        // 放大
                        zoom = zoom + 1;
                    }
                    if (spacing < lastSpacing && zoom > 1) {
                        // 缩小
                        zoom = zoom - 1;
                    }
                    // When the step crosses a multiple of 5, as from 4 to 5 or 5 to 4, the step is
                    // kept but no new crop is sent for this event.
                    if ((zoom / 5) != (oldzoom / 5)) {
                        if (zoom < maxZoom && zoom > 0) {
                            lastSpacing = spacing;
                        }
                        return true;
                    }
                    // Clamps zoom to the range 1 to maxZoom.
                    zoom = (int) Math.max(Math.min(zoom, maxZoom), 1);
                    int cropwidth = (int) ((rect.width()) / maxZoom);
                    int cropheight = (int) ((rect.height()) / maxZoom);
                    int croppedwidth = rect.width() - cropwidth;
                    int croppedheight = rect.height() - cropheight;
                    // Example: active array 4000x3000 and maxZoom 20 give croppedwidth 3800 and
                    // croppedheight 2850, so at zoom 10 left = 38*10 = 380 and bottom = 28*10 =
                    // 280, a crop of (380, 280, 3620, 2720).
                    int left = (croppedwidth / 100) * zoom;
                    int bottom = (croppedheight / 100) * zoom;
                    // Rounds each margin down to a multiple of 4; at zoom 3, left 114 becomes 112.
                    left = left - (left & 0x3);
                    bottom = bottom - (bottom & 0x3);
                    Rect zoomrect = new Rect(left, bottom, rect.width() - left, rect.height() - bottom);
                    requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomrect);
                    // The new crop applies to the repeating request that feeds both the screen and
                    // the encoder.
                    captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, backgroundHandler);
                }
                lastSpacing = spacing;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    public interface Listener {
        /**
         * The camera with this index (0 back, 1 front) is being opened.
         */
        void onCameraSelected(int index);
    }

    /**
     * Orders sizes by pixel count only, so 1920x1080 and 1080x1920 compare as equal.
     */
    public static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size o1, Size o2) {
            // 转换成long使得溢出的可能性最小
            return Long.signum((long) o1.getWidth() * o1.getHeight() - (long) o2.getWidth() * o2.getHeight());
        }

    }

    /**
     * Inner class: it reads the outer mirror, jpegRotation, context and listener, and runs on
     * backgroundHandler as posted by imageListener.
     */
    public class PhotoSaveTask implements Runnable {

        public byte[] data;
        public final File file;

        public PhotoSaveTask(byte[] data, File file) {
            this.data = data;
            this.file = file;
        }

        @Override
        public void run() {
            // The mirrored image is decoded, flipped on its x axis and re-encoded at quality 100;
            // Bitmap.compress writes no EXIF, so a mirrored photo takes the jpegRotation-only
            // branch below.
            if (mirror) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                Matrix m = new Matrix();
                m.postScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                data = baos.toByteArray();
            }

            // A failed write ends the save: no EXIF update, media scan, toast or viewer follows.
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                output.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The written tag is the read rotation plus jpegRotation, less 90. Example: EXIF
            // ROTATE_90 with jpegRotation 90 gives realRotation 180, which is written as
            // ROTATE_90; ROTATE_270 gives 360 % 360 = 0, written as ROTATE_270.
            try {
                ExifInterface exifInterface = new ExifInterface(file.getPath());
                int imageOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotation = 0;
                switch (imageOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
                if (rotation != 0) {
                    // Adding 360 keeps the sum non-negative before the modulo.
                    int realRotation = (rotation + jpegRotation + 360) % 360;
                    switch (realRotation) {
                        case 90:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                            exifInterface.saveAttributes();
                            break;
                        case 180:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                            exifInterface.saveAttributes();
                            break;
                        case 270:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
                            exifInterface.saveAttributes();
                            break;
                        case 0:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
                            exifInterface.saveAttributes();
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no EXIF rotation, the tag follows jpegRotation alone; at its
                    // constructor value of 90 the default case leaves the tag unchanged.
                    switch (jpegRotation) {
                        case 180:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                            exifInterface.saveAttributes();
                            break;
                        case 270:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
                            exifInterface.saveAttributes();
                            break;
                        case 0:
                            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
                            exifInterface.saveAttributes();
                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // update media DB
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // A PhotoBean is built only if the file exists and MediaLoader accepts its path as a
            // photo; otherwise nothing reaches the UI.
            if (listener != null) {
                // 保存图片完毕之后，把刚拍摄的图片更新到界面
                MediaLoader mediaLoader = MediaLoader.getInstance(context);
                PhotoBean bean = null;
                String path = file.getPath();
                File photoFile = new File(path);
                if (photoFile.exists() && mediaLoader.isPhoto(path)) {
                    String name = photoFile.getName();
                    long lastModified = photoFile.lastModified();
                    long length = photoFile.length();
                    bean = new PhotoBean(path, name,
                            mediaLoader.formatDate(context, lastModified),
                            Formatter.formatFileSize(context, length), lastModified);
                }
                final WirelessTalkActivity.CameraListener callback = (WirelessTalkActivity.CameraListener) listener;
                final PhotoBean saved = bean;
                if (saved != null) {
                    // The toast, the screen's photo list and the viewer are the UI thread's.
                    callback.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Context appContext = callback.activity.getApplicationContext();
                            // The message is a string resource formatted with the saved path.
                            String text = String.format(callback.activity.getApplicationContext().getString(2131755106),
                                    saved.getPath());
                            // The shared toast is cancelled first so successive photo messages do
                            // not queue.
                            Toast oldToast = CommonUtils.toast;
                            if (oldToast != null) {
                                oldToast.cancel();
                            }
                            CommonUtils.toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
                            CommonUtils.toast.show();
                            WirelessTalkActivity activity = callback.activity;
                            activity.fileShareManager = FileShareManager.getInstance();
                            // The share list is replaced with just the new photo, which is sent at
                            // index 0.
                            activity.fileShareManager.clearFiles();
                            activity.photos.clear();
                            activity.photos.add(saved);
                            activity.fileShareManager.addFiles(activity.photos);
                            activity.fileShareManager.sendFile(activity, 0, saved.getName(), 3005);
                            activity.post(6);
                        }
                    });
                }
            }
        }

    }

    /**
     * Runs on backgroundHandler. The file name has one-second resolution, so two photos in the
     * same second get the same name and the later save writes over the earlier file.
     */
    public final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            File mFile = new File(
                    CommonUtils.getScreenshotDirectory(context) + "/snap_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date()) + ".jpg");

            Image mImage = reader.acquireNextImage();
            // A JPEG image has a single plane; its bytes are copied out so the Image can be closed
            // before the slower save runs.
            ByteBuffer buffer = mImage.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // Posted rather than run inline, so this callback returns and the save runs later on
            // the same thread.
            backgroundHandler.post(new PhotoSaveTask(bytes, mFile));
            mImage.close();
        }

    };
}
