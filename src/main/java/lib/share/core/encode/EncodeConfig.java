package lib.share.core.encode;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size and rate of the H.264 stream: the screen recorder reads it under its own monitor (so an
 * instance doubles as the lock for a config change), the camera preview sets its size directly.
 * fps is the frame rate the encoder loop runs at.
 */
public class EncodeConfig {

    /**
     * Long edge of the encoded frame for quality 1..7; lower qualities use the first entry and
     * higher ones the last.
     */
    public static final int[] LONG_EDGES = {480, 640, 854, 960, 1280, 1600, 1920};

    public int width = 720;
    public int height = 1280;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public int quality = 5;
    public int fps = 20;

    public EncodeConfig() {
    }

    /**
     * Sizes the frame from the display for the given quality and orientation, keeping the
     * display's aspect ratio and never exceeding the display. Both edges are rounded down to a
     * multiple of 16, as AVC encoders want. For example a 1080x2340 portrait display at quality 5
     * gives a long edge of 1280 and a short edge of 1280 * 1080 / 2340 = 590, so 576x1280.
     */
    public void update(int quality, int orientation) {
        this.quality = quality;
        this.orientation = orientation;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int displayLong = Math.max(dm.widthPixels, dm.heightPixels);
        int displayShort = Math.min(dm.widthPixels, dm.heightPixels);
        int index = Math.max(0, Math.min(LONG_EDGES.length - 1, quality - 1));
        int longEdge = Math.min(LONG_EDGES[index], displayLong);
        int shortEdge = (int) ((long) longEdge * displayShort / displayLong);
        longEdge = longEdge / 16 * 16;
        shortEdge = shortEdge / 16 * 16;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = longEdge;
            height = shortEdge;
        } else {
            width = shortEdge;
            height = longEdge;
        }
    }

    /**
     * Same as update; called when the receiver asks for another quality.
     */
    public void updateConfig(int quality, int orientation) {
        update(quality, orientation);
    }

    /**
     * Turns the frame when the device turns between portrait and landscape: width and height swap
     * only when the two orientations differ.
     */
    public void setOrientation(int from, int to) {
        if (from != to) {
            int oldWidth = width;
            width = height;
            height = oldWidth;
        }
        orientation = to;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
