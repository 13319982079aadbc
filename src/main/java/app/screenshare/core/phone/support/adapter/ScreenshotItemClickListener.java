/*
 * Scrolls the screenshot list to the tapped item. It reaches the activity through the adapter's
 * callback and smooth-scrolls its list to the stored position.
 */
package app.screenshare.core.phone.support.adapter;

import android.view.View;

import cn.galtalin.jkf.screenshare.phone.adapter.ScreenshotAdapter;

import app.core.main.ui.tasks.ScreenshotAdapterCallback;

public class ScreenshotItemClickListener implements View.OnClickListener {
    public final ScreenshotAdapter.ScreenshotViewHolder viewHolder;

    /**
     * Fixed when the listener is built, so a listener kept across an item move scrolls to the old
     * index.
     */
    public final int position;

    public ScreenshotItemClickListener( ScreenshotAdapter.ScreenshotViewHolder screenshotViewHolder,  int i) {
        this.viewHolder = screenshotViewHolder;
        this.position = i;
    }

    @Override
    public void onClick( View view) {
        // The listener must be a non-null ScreenshotAdapterCallback, or the click throws.
        ScreenshotAdapter.OnScreenshotClickListener listener=viewHolder.adapter.listener;

        ((ScreenshotAdapterCallback)listener).activity.rvScreenshotList.smoothScrollToPosition(position);
    }
}
