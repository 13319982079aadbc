/*
 * Screenshot click listener that only keeps a reference to its screenshot activity and declares
 * nothing of its own beyond the constructor.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity;
import cn.galtalin.jkf.screenshare.phone.adapter.ScreenshotAdapter;

public class ScreenshotAdapterCallback implements ScreenshotAdapter.OnScreenshotClickListener {

    public final ScreenshotActivity activity;

    public ScreenshotAdapterCallback(ScreenshotActivity activity) {
        this.activity = activity;
    }
}
