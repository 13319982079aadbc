/*
 * Tracks the photo pager. On each page selection it restores that page's saved rotation and
 * records the position. Unless reporting is paused, it also queues the new index as command 0x2103
 * through PhotoSendRunnable on the background executor. Scroll callbacks do nothing.
 */
package remote.multimedia.core.play.callback;

import androidx.viewpager.widget.ViewPager;

import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import lib.share.core.common.CommonUtils;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PhotoPlayActivity activity;

    public PhotoPageChangeListener(PhotoPlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // A page with no saved rotation falls back to 0, so one photo's angle does not carry over
        // to the next.
        Integer angle = activity.rotations.get(position);
        if (angle != null) {
            activity.rotation = angle;
        } else {
            activity.rotation = 0;
        }
        activity.currentPosition = position;

        // PhotoPageSelectRunnable clears reportPageChanges while it moves the pager, so that move is not
        // sent back.
        if (activity.reportPageChanges) {
            byte[] data = new byte[4];
            CommonUtils.writeBigEndianInt(position, data, 0);
            activity.backgroundExecutor.execute(new PhotoSendRunnable(activity, data, 0x2103, 0));
        }
    }
}
