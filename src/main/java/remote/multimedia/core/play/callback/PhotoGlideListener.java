package remote.multimedia.core.play.callback;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Request listener attached by PhotoLoadRunnable to the current image load.
 */
public class PhotoGlideListener
        implements oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0oou175O0oou977u175.oOOoou15foOOooucb5u15f_2 {
    public final PhotoPlayActivity activity;

    public PhotoGlideListener(PhotoPlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean oOooOęoOooOၑę(Object resource, Object model,
            oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0oou175O0oou977u175.O0Ooou16bO0Ooou6d0u16b.O0Oo0u169O0Oo0uc92u169_2 target,
            DataSource dataSource, boolean isFirstResource) {
        // The loaded image is fitted to the view, replacing the loading scale type.
        activity.currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return false;
    }

    @Override
    public boolean oOoooĚoOoooюĚ(@Nullable GlideException e, Object model,
            oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0oou175O0oou977u175.O0Ooou16bO0Ooou6d0u16b.O0Oo0u169O0Oo0uc92u169_2 target,
            boolean isFirstResource) {
        return false;
    }
}
