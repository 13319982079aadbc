/*
 * Loads one photo into the activity's current image view. It hides the progress overlay and starts
 * in CENTER_INSIDE. It then builds a Glide request from the bean's path, the activity's options
 * and a rotation by the activity's current angle, and registers PhotoGlideListener before loading
 * into the view.
 */
package remote.multimedia.core.play.callback;

import android.view.View;
import android.widget.ImageView;

import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestOptions;

public final class PhotoLoadRunnable implements Runnable {
    public final PhotoPlayActivity activity;

    public final PhotoBean bean;

    public PhotoLoadRunnable(PhotoPlayActivity activity, PhotoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public final void run() {
        activity.flProgress.setVisibility(View.GONE);
        activity.currentImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RequestBuilder requestBuilder = Glide.with(activity)
                .load(bean.getPath()).apply(activity.buildRequestOptions());
        // rotation is read when run executes, not when the runnable is built, so a change made
        // before it runs takes effect.
        Rotate transformation = new Rotate(activity.rotation);
        RequestBuilder rotatedBuilder = requestBuilder.apply(new RequestOptions()
                .transform(transformation));
        PhotoGlideListener listener = new PhotoGlideListener(activity);
        // Replaces any registered request listeners with this one
        rotatedBuilder.listener(listener);
        rotatedBuilder.into(activity.currentImageView);
    }
}
