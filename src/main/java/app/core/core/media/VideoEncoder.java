package app.core.core.media;

import android.os.SystemClock;
import android.view.Surface;

/**
 * Paces the encoder: start() runs on the calling thread and, once per frame interval, lets the
 * callback drain what the codec has encoded, until stop(). surface is the codec's input surface,
 * the one the virtual display or the camera renders into.
 */
public class VideoEncoder {

    public Surface surface;
    public int width;
    public int height;
    /**
     * Frames per second.
     */
    public int fps;
    /**
     * Time between two drains, 1000 / fps.
     */
    public int frameIntervalMs;
    /**
     * How long one drain waits for the codec's first output buffer.
     */
    public int delayMs;
    public volatile boolean running = false;
    public EncodeCallback callback;

    public VideoEncoder(Surface surface, int width, int height, int fps) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frameIntervalMs = 1000 / fps;
        this.delayMs = frameIntervalMs;
    }

    /**
     * Blocks until stop() is called or the callback stops the loop.
     */
    public void start() {
        running = true;
        while (running) {
            long begin = SystemClock.uptimeMillis();
            if (callback != null) {
                callback.onEncode(this);
            }
            long rest = frameIntervalMs - (SystemClock.uptimeMillis() - begin);
            if (running && rest > 0) {
                SystemClock.sleep(rest);
            }
        }
    }

    public void stop() {
        running = false;
    }
}
