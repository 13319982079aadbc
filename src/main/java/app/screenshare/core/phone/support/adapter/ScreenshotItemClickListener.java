package app.screenshare.core.phone.support.adapter;

import android.view.View;

import cn.galtalin.jkf.screenshare.phone.adapter.ScreenshotAdapter;

import app.screenshare.core.phone.support.OnScreenshotClickListener;

/**
 * Scrolls the screenshot list to the clicked item.
 */
public class ScreenshotItemClickListener implements View.OnClickListener {
    public final ScreenshotAdapter.ScreenshotViewHolder viewHolder;

    public final int position;

    public ScreenshotItemClickListener( ScreenshotAdapter.ScreenshotViewHolder screenshotViewHolder,  int i) {
        this.viewHolder = screenshotViewHolder;
        this.position = i;
    }

    @Override
    public void onClick( View view) {
        // The listener must be a non-null OnScreenshotClickListener, or the click throws.
        ScreenshotAdapter.OnItemClickListener listener=viewHolder.adapter.listener;

        ((OnScreenshotClickListener)listener).activity.rvScreenshotList.smoothScrollToPosition(position);
    }
}
