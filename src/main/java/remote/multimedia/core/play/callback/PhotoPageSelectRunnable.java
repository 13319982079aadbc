/*
 * Moves the photo pager to a position chosen elsewhere. reportPageChanges is cleared around
 * setCurrentItem so that PhotoPageChangeListener records the page but does not send it back out.
 */
package remote.multimedia.core.play.callback;

import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

public final class PhotoPageSelectRunnable implements Runnable {
    public final PhotoPlayActivity.PhotoProcessor listener;

    public final int position;

    public PhotoPageSelectRunnable(PhotoPlayActivity.PhotoProcessor listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run() {
        PhotoPlayActivity activity = this.listener.activity;
        // Moving the pager here must not send the page change back out
        activity.reportPageChanges = false;
        activity.vpPhotoList.setCurrentItem(this.position);
        // The flag is set to true unconditionally, not back to its previous value.
        this.listener.activity.reportPageChanges = true;
    }
}
