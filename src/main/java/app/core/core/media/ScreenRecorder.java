/*
 * Controls screen capture for a listener. start() runs a ScreenEncoder, built from the
 * MediaProjection and the shared config, on a new thread and forwards its frames to the listener.
 * stop() releases it, updateConfig changes size and fps on the live encoder, and rotate() restarts
 * capture with a new orientation.
 */
package app.core.core.media;

import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Bundle;

import java.nio.ByteBuffer;

import lib.share.core.encode.EncodeConfig;

public class ScreenRecorder {

    public final RecordListener listener;

    /**
     * This one config object goes to every encoder that start() creates, so an orientation set by
     * rotate() carries into the next encoder.
     */
    public EncodeConfig config = new EncodeConfig();
    public MediaProjection mediaProjection;
    public ScreenEncoder encoder;

    public ScreenRecorder(MediaProjection mediaProjection, RecordListener listener) {
        this.mediaProjection = mediaProjection;
        this.listener = listener;
    }


    public void stop() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    public void start() {
        // Calling start() while an encoder exists does nothing. The encoder's run() executes
        // inside a new wrapping Thread, not by starting the ScreenEncoder thread itself.
        if (encoder == null) {
            encoder = new ScreenEncoder(mediaProjection, config, new ScreenEncoder.FrameListener() {
                @Override
                public void onFrame(ByteBuffer buffer, int size) {
                    listener.onFrame(buffer, size);
                }
            });
            new Thread(encoder).start();
        }
    }

    /**
     * Requires start() to have run, because encoder is dereferenced. Here oldFps holds the
     * previous fps. Example: 20 to 30 fps with delayMs 50 gives frameIntervalMs 33 and delayMs
     * 30*50/20+5 = 80. An fps of 0 throws ArithmeticException.
     */
    public void updateConfig(int width, int height, int fps) {

        // The resize is sent to the codec only while it is live and release() has not yet cleared
        // the listener.
        if (this.encoder.codec != null && this.encoder.frameListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(MediaFormat.KEY_WIDTH, width);
            bundle.putInt(MediaFormat.KEY_HEIGHT, height);
            encoder.codec.setParameters(bundle);
        }

        VideoEncoder videoEncoder = encoder.encoder;
        if (videoEncoder != null) {
            videoEncoder.width = width;
            videoEncoder.height = height;
            int oldFps = videoEncoder.fps;
            videoEncoder.fps = fps;
            videoEncoder.frameIntervalMs = (1000 / fps);
            videoEncoder.delayMs = ((fps * videoEncoder.delayMs) / oldFps + 5);
        }
    }

    public void rotate(int toOrientation) {
        if (config != null) {
            config.setOrientation(config.orientation, toOrientation);
        }
        if (encoder != null) {
            try {
                // Calling release() and then stop() releases the encoder twice, which its null
                // checks allow. start() then builds a fresh encoder from the updated config, and
                // any failure is reported through onError.
                encoder.release();
                stop();
                start();
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError();
            }
        }
    }

    public interface RecordListener {
        void onError();

        void onFrame(ByteBuffer buffer, int length);
    }

}
