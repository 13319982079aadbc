/*
 * Encodes the screen to H.264 (AVC) on a worker thread. run() builds the MediaCodec encoder, its
 * input surface, a VideoEncoder driven by EncodeCallback and, given a MediaProjection, a virtual
 * display, all while holding the config lock. It then starts the VideoEncoder and calls release()
 * once that returns or any step throws. requestSyncFrame asks the live codec for a key frame, and
 * release() tears everything down and clears the listener.
 */
package app.core.core.media;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

import lib.share.core.encode.EncodeConfig;

public class ScreenEncoder extends Thread {
    public EncodeConfig config = null;
    public MediaProjection mediaProjection = null;
    public Surface inputSurface;
    public FrameListener frameListener;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public VideoEncoder encoder;
    public VirtualDisplay virtualDisplay;
    public boolean running = false;
    /**
     * dpi is the density handed to createVirtualDisplay; frameRate and iFrameInterval feed
     * KEY_FRAME_RATE and KEY_I_FRAME_INTERVAL, the latter in seconds, so the defaults ask for a
     * key frame every 2 seconds.
     */
    public int dpi = 1;
    public int frameRate = 20;
    public int iFrameInterval = 2;

    public ScreenEncoder(MediaProjection mediaProjection, EncodeConfig config, FrameListener listener) {
        this.mediaProjection = mediaProjection;
        this.config = config;
        this.frameListener = listener;
    }

    /**
     * With no MediaProjection, run() creates no virtual display for this encoder.
     */
    public ScreenEncoder(EncodeConfig config, FrameListener listener) {
        this.config = config;
        this.frameListener = listener;
    }

    public void requestSyncFrame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The codec exists only between run()'s setup and release(), and release() clears
                // frameListener, so the request is skipped before start and after teardown; any
                // codec error is printed and ignored.
                if (this.codec != null && frameListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                    codec.setParameters(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        // running drops before any resource is freed, and before Android M a 100 ms pause comes
        // ahead of the teardown.
        running = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                SystemClock.sleep(100);
            }

            if (this.inputSurface != null) {
                this.inputSurface.release();
                this.inputSurface = null;
            }

            if (this.virtualDisplay != null) {
                this.virtualDisplay.release();
                this.virtualDisplay = null;
            }

            // The codec is stopped before it is released. The finally block nulls every field even
            // if a release call throws, so a second release(), as ScreenRecorder.rotate makes,
            // only resets fields.
            if (this.codec != null) {
                this.codec.stop();
                this.codec.release();
                this.codec = null;
            }

            if (this.encoder != null) {
                this.encoder.stop();
                this.encoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            this.inputSurface = null;
            this.encoder = null;
            this.codec = null;
            this.bufferInfo = null;
            this.frameListener = null;
            this.virtualDisplay = null;
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            // Setup holds the config monitor; encoder.start() runs after that lock is released.
            synchronized (config) {
                running = false;
                Log.d("MediaEncoder", "prepare encoder" +
                        " video width:" + config.width +
                        ",video height:" + config.height);
                bufferInfo = new MediaCodec.BufferInfo();
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                        config.width, config.height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // Example: a 1280 x 720 config gives 1280*720*3 = 2,764,800 bit/s, which replaces
                // the 2,000,000 default.
                int bitrate = 2_000_000;
                if (config != null) {
                    bitrate = config.width * config.height * 3;
                }
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
                codec = MediaCodec.createEncoderByType("video/avc");
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // MediaCodec requires the input surface to be created after configure and before
                // start; the VideoEncoder receives it together with config's size and fps.
                inputSurface = codec.createInputSurface();
                encoder = new VideoEncoder(inputSurface, config.width, config.height, config.fps);
                encoder.callback = new EncodeCallback(this);
                running = true;
                codec.start();
                if (mediaProjection != null) {
                    // Only the projection constructor creates a display. It renders into
                    // encoder.surface, not the codec's input surface, and uses the field dpi
                    // rather than config.fps.
                    virtualDisplay = mediaProjection.createVirtualDisplay("-display",
                            config.width, config.height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                            encoder.surface, null, null);
                }
            }
            encoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MediaEncoder", "interrupt Encode for:" + e.toString());
        }
        // release() runs on every exit path, after encoder.start() returns or after an exception
        // during setup.
        release();
    }

    public interface FrameListener {
        void onFrame(ByteBuffer buffer, int length);
    }

}
