/*
 * Glide request listener for the photo viewer. When an image finishes loading it switches the
 * current view to FIT_CENTER, replacing the CENTER_INSIDE that PhotoLoadRunnable sets before the
 * load starts.
 */
package remote.multimedia.core.play.callback;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PhotoGlideListener
        implements RequestListener {
    public final PhotoPlayActivity activity;

    public PhotoGlideListener(PhotoPlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
            Target target,
            DataSource dataSource, boolean isFirstResource) {
        activity.currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Returning false lets Glide go on to set the resource on the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target target,
            boolean isFirstResource) {
        // False lets Glide pass the failure on to the target as usual.
        return false;
    }
}
