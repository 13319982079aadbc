/*
 * Sets up an H.264 ("video/avc") MediaCodec decoder that renders straight to a Surface, plus a
 * thread that drains its output buffers. startDecoder waits for the surface to become valid,
 * creates and configures the codec at width by height, then starts OutputDrainThread. Clearing
 * running from another thread cancels the wait or ends the drain loop. This class queues no
 * compressed input itself; the drain thread only releases decoded frames for display.
 */
package mirror.share.client.screen;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class VideoDecoder {

    public MediaCodec codec;
    public OutputDrainThread decodeThread;

    public int width = 1280;
    public int height = 720;

    public boolean decoding = false;
    /**
     * Volatile because it is read across threads: the surface wait and the drain thread stop when
     * another thread clears it.
     */
    public volatile boolean running = false;
    public Surface surface;

    public boolean startDecoder() {
        running = true;
        // A second call while the codec exists only sets running again and returns true without
        // starting another thread.
        if (codec != null) {
            return true;
        }

        // Polls every 10 ms, because the codec is configured against this surface and needs it
        // valid; returns false if running is cleared meanwhile.
        while (surface == null || !surface.isValid()) {
            if (!running) {
                return false;
            }
            SystemClock.sleep(10);
        }

        try {
            if (!running) {
                return false;
            }

            codec = MediaCodec.createDecoderByType("video/avc");
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            codec.configure(format, surface, null, 0);
            codec.start();

            // Checked again after start, so a stop request made during setup keeps the drain
            // thread from starting.
            if (!running) {
                return false;
            }

            decodeThread = new OutputDrainThread();
            decodeThread.start();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public class OutputDrainThread extends Thread {
        @Override
        public void run() {
            decoding = true;
            while (decoding && codec != null && running) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                try {
                    // Waits at most 100000 microseconds (100 ms) for a frame, so the loop rechecks
                    // decoding and running at least that often.
                    int index = codec.dequeueOutputBuffer(info, 100000);
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER ||
                            index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||
                            index < 0) {
                        continue;
                    }

                    // Passing true sends the frame to the configured surface and hands the buffer
                    // back to the codec in one call.
                    codec.releaseOutputBuffer(index, true); // 关键：渲染到 Surface

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
