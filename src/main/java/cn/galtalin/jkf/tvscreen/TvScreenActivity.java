/*
 * Shows an incoming video stream on a full-screen SurfaceView and sends the viewer's input back
 * through tasks run on a shared thread pool. onCreate gets the pool and TcpManager singletons,
 * registers processorListener so the TCP module can close the screen through release(), and takes
 * over the shared AnnotationTracker overlay. onStart queues StartStreamTask, and onStop queues
 * StopStreamTask and shuts down the decoder. Each toolbar click and each touch becomes a task that
 * is given this activity. The leaving flag is set on destroy and before opening
 * ScreenshotActivity, and onRestart clears it; while it is set, release() does not call finish().
 */
package cn.galtalin.jkf.tvscreen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import cn.galtalin.jkf.screenshare.phone.annotation.AnnotationView;
import app.core.lib.socket.TvScreenMarker;
import app.core.lib.socket.TcpManager;
import mirror.share.client.screen.PacketSendTask;
import mirror.share.client.screen.StopStreamTask;
import mirror.share.client.screen.SendSurfaceSizeTask;
import mirror.share.client.screen.SendTouchTask;
import mirror.share.client.screen.AnnotationTracker;
import mirror.share.client.screen.SendIntRunnable;
import mirror.share.client.screen.ClearAnnotationTask;
import mirror.share.client.screen.StartStreamTask;
import mirror.share.client.screen.VideoDecoder;
import mirror.share.client.screen.AnnotationTouchListener;
import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import lib.share.core.common.CommonUtils;

public class TvScreenActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    @BindView(R.id.tv_screen_surface)
    public SurfaceView tvScreenSurface;
    @BindView(R.id.btn_hide)
    public ImageButton btnHide;
    @BindView(R.id.group_tools)
    public Group groupTools;
    @BindView(R.id.btn_touch)
    public ImageButton btnTouch;
    @BindView(R.id.btn_annotation)
    public ImageButton btnAnnotation;

    public VideoDecoder decoder;
    /**
     * Default video size, used only as the aspect ratio that updateSurfaceSize fits the surface
     * to.
     */
    public int videoWidth = 1280;
    public int videoHeight = 720;
    /**
     * Read from the intent_uinput extra in onCreate; when false, the toolbar is hidden and surface
     * sizes are never sent.
     */
    public boolean useUinput = false;
    public boolean annotationMode = false;
    public SurfaceHolder surfaceHolder;
    public ThreadPoolManager executor;
    public TcpManager tcpManager;
    public AnnotationTracker overlayManager;
    public static final Lock lock = new ReentrantLock();
    /**
     * True while the activity is being destroyed or is covered by the screenshot screen; release()
     * checks it before calling finish().
     */
    public boolean leaving = false;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; onViewClicked drops everything queued on it.
     */
    public Handler handler = new Handler();

    /**
     * 发送触屏事件
     */
    public final void sendTouchEvent(int action, int x, int y, int pointerIndex, int pointerId) {
        // The send runs on the pool, not the caller's thread; the task takes x, y, index and id
        // first and the action last.
        executor.execute(new SendTouchTask(this, x, y, pointerIndex, pointerId, action));
    }

    /**
     * 更新SurfaceView尺寸
     */
    public void updateSurfaceSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float videoRatio = (float) videoWidth / videoHeight;
        float screenRatio = (float) width / height;

        // Letterbox fit: on a 2400x1080 screen, videoRatio is 1280/720 ≈ 1.778 and screenRatio ≈
        // 2.222, so the else branch keeps height 1080 and sets width to (int)(1080*1.778) = 1920;
        // on a 1080x2400 screen, the first branch keeps width 1080 and sets height to 607.
        if (videoRatio > screenRatio) {
            height = (int) (width / videoRatio);
        } else {
            width = (int) (height * videoRatio);
        }
        // Sizes apply only while a surface exists; setAnnotationMode later reuses the overlay's
        // size as the annotation window's size.
        if (surfaceHolder != null) {
            surfaceHolder.setFixedSize(width, height);
            overlayManager.surfaceWidth = width;
            overlayManager.surfaceHeight = height;
        }

        if (useUinput) {
            // Sent whenever touch is enabled, even when no surface exists yet and the local sizes
            // were left unchanged.
            executor.execute(new SendSurfaceSizeTask(this, width, height));
        }
    }

    /**
     * Shows which mode the touches are in: annotation (true) or touch (false).
     */
    public final void selectModeButton(boolean annotation) {
        // Only changes the two buttons; unlike setAnnotationMode, it sends nothing and leaves
        // annotationMode unchanged.
        btnAnnotation.setSelected(annotation);
        btnTouch.setSelected(!annotation);
    }

    // 标注模式
    public final void setAnnotationMode(boolean annotationMode) {
        this.annotationMode = annotationMode;
        btnAnnotation.setSelected(annotationMode);
        btnTouch.setSelected(!annotationMode);
        // The mode goes out as a 4-byte big-endian integer, 1 for annotation and 0 for touch, on
        // every call, even when the mode has not changed.
        byte[] payload = new byte[4];
        CommonUtils.writeBigEndianInt(annotationMode ? 1 : 0, payload, 0);
        executor.execute(new PacketSendTask(this, payload));
        if (annotationMode) {
            // 添加透明的标注Window
            if (overlayManager.annotationView == null) {
                overlayManager.annotationView = new AnnotationView(overlayManager.context);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.gravity = Gravity.CENTER;
                // FLAG_NOT_TOUCHABLE lets touches pass through to the SurfaceView below, so the
                // overlay only shows strokes.
                params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.RGBA_8888;
                // Uses the fitted size from updateSurfaceSize; zero, as set in onStop, falls back
                // to filling the parent.
                if (overlayManager.surfaceWidth > 0) {
                    params.width = overlayManager.surfaceWidth;
                } else {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
                if (overlayManager.surfaceHeight > 0) {
                    params.height = overlayManager.surfaceHeight;
                } else {
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                }
                overlayManager.annotationView.setPaintColor(ContextCompat.getColor(overlayManager.context, 2131099695));
                // With no window manager, the view is created but never attached.
                if (overlayManager.windowManager != null) {
                    overlayManager.windowManager.addView(overlayManager.annotationView, params);
                }
            }
        } else {
            overlayManager.clearView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_screen);
        ButterKnife.bind(this);
        //获取是否支持触控
        useUinput = getIntent().getBooleanExtra("intent_uinput", false);
        // Both come from getInstance, so every instance of this screen uses the same pool and TCP
        // manager.
        executor = ThreadPoolManager.getInstance();
        tcpManager = TcpManager.getInstance();
        // 开启投屏通道连接状态检测
        tcpManager.device.connected = true;
        // 设置通道数据处理接口
        tcpManager.module.setTvScreenProcessor(processorListener);

        // Double-checked creation keeps one tracker per process; it is built with the application
        // context, not this activity.
        if (AnnotationTracker.instance == null) {
            synchronized (AnnotationTracker.class) {
                if (AnnotationTracker.instance == null) {
                    AnnotationTracker.instance = new AnnotationTracker(this.getApplicationContext());
                }
            }
        }
        overlayManager = AnnotationTracker.instance;
        // A window manager left by an earlier instance means an overlay may still be attached, so
        // it is cleared before this activity's window manager replaces it.
        if (overlayManager.windowManager != null) {
            overlayManager.clearView();
        }
        overlayManager.windowManager = this.getWindowManager();
        if (!useUinput) {
            // 不支持触控时不显示工具栏, 也没必要添加透明的Window
            groupTools.setVisibility(View.GONE);
            btnHide.setVisibility(View.GONE);
        }

        // SurfaceView添加回调, 并设置触屏事件
        tvScreenSurface.getHolder().addCallback(this);
        tvScreenSurface.setOnTouchListener(new AnnotationTouchListener(this));
    }

    @Override
    public void onDestroy() {
        // Unhooked first, so the TCP module no longer reaches this activity once it is destroyed.
        tcpManager.module.setTvScreenProcessor(null);
        // 停止投屏通道连接状态检测
        if (tcpManager.device != null) {
            tcpManager.device.connected = false;
        }
        leaving = true;
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from another screen, such as the screenshot screen, so release() may finish the
        // activity again.
        leaving = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts in touch mode; this also sends mode 0 and calls clearView on the
        // overlay.
        setAnnotationMode(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Streaming is started on every start and stopped in onStop, so it is requested only while
        // the activity is visible.
        executor.execute(new StartStreamTask(this));
    }

    @Override
    public void onStop() {
        // 清除透明View
        overlayManager.surfaceWidth = 0;
        overlayManager.surfaceHeight = 0;
        overlayManager.clearView();
        executor.execute(new StopStreamTask(this));
        // 关闭解码器
        if (decoder != null) {
            // Both flags are cleared before the join; join waits with no timeout for the decode
            // thread, and only after it returns are the codec stopped and released.
            decoder.running = false;
            decoder.decoding = false;
            if (decoder.codec != null) {
                try {
                    Thread thread = decoder.decodeThread;
                    if (thread != null) {
                        thread.join();
                    }
                    if (decoder.codec != null) {
                        decoder.codec.stop();
                        decoder.codec.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared in finally, so a failure in join, stop or release still drops the
                    // thread and codec references.
                    decoder.decodeThread = null;
                    decoder.codec = null;
                }
            }
            decoder = null;
        }
        super.onStop();
    }

    @OnClick({R.id.btn_close, R.id.btn_hide, R.id.btn_action, R.id.btn_alt_action, R.id.btn_touch, R.id.btn_annotation, R.id.btn_clear, R.id.btn_screenshot})
    public void onViewClicked(View view) {
        // 点击按钮前移除延时任务
        handler.removeCallbacksAndMessages(null);
        switch (view.getId()) {
            case R.id.btn_close: {
                // Repeats the onDestroy unhooking right away, so the receiver link is cut before
                // finish() takes effect.
                tcpManager.module.setTvScreenProcessor(null);
                if (tcpManager.device != null) {
                    tcpManager.device.connected = false;
                }
                finish();
                break;
            }
            case R.id.btn_hide: {
                // Only VISIBLE and GONE toggle; an INVISIBLE toolbar is left as it is.
                if (groupTools.getVisibility() == View.VISIBLE) {
                    groupTools.setVisibility(View.GONE);
                } else if (groupTools.getVisibility() == View.GONE) {
                    groupTools.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.btn_action: {
                // Sends this button's fixed integer code through SendIntRunnable on the pool.
                executor.execute(new SendIntRunnable(this, 63236));
                break;
            }
            case R.id.btn_alt_action:{
                executor.execute(new SendIntRunnable(this, 63238));
                break;
            }
            case R.id.btn_touch: {
                setAnnotationMode(false);
                break;
            }
            case R.id.btn_annotation: {
                setAnnotationMode(true);
                break;
            }
            case R.id.btn_clear: {
                AnnotationView annotationView = overlayManager.annotationView;
                if (annotationView != null) {
                    // The local drawing is wiped at once: the path is reset, the bitmap is cleared
                    // to transparent, and the view is redrawn. ClearAnnotationTask is queued even
                    // when no local view exists.
                    annotationView.path.reset();
                    annotationView.bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    annotationView.invalidate();
                }
                executor.execute(new ClearAnnotationTask(this));
                break;
            }
            case R.id.btn_screenshot: {
                // Set before the next screen starts, so a release() during the switch does not
                // finish this activity; onRestart clears it on return.
                leaving = true;
                startActivity(new Intent(this, ScreenshotActivity.class));
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获得焦点后重新隐藏系统栏
        if (hasFocus) {
            // Applied again on each focus gain, so the bars are hidden whenever the window regains
            // focus.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only the holder is kept; updateSurfaceSize skips the surface sizing while this is null.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = null;
    }

    /**
     * Created with the instance; onCreate hands it to the TCP module, and onDestroy or the close
     * button removes it.
     */
    public TvScreenProcessor processorListener = new TvScreenProcessor(this);

    /**
     * The TV-screen processor the TCP module casts to.
     */
    public static class TvScreenProcessor implements TvScreenMarker {
        public final TvScreenActivity activity;

        public TvScreenProcessor(TvScreenActivity activity) {
            this.activity = activity;
        }

        /**
         * The receiver closed the screen or the connection.
         */
        public void release() {
            // Skipped while leaving is set, so the activity is not finished while it is being
            // destroyed or while the screenshot screen is in front.
            if (!activity.leaving) {
                activity.finish();
            }
        }
    }
}
