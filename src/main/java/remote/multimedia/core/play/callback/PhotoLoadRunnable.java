package remote.multimedia.core.play.callback;

import android.widget.ImageView;

import cn.galtalin.jkf.multimedia.bean.BaseBean;
import cn.galtalin.jkf.multimedia.bean.PhotoBean;
import cn.galtalin.jkf.multimedia.play.PhotoPlayActivity;

import java.util.ArrayList;

/**
 * Loads the selected photo into the visible image view with its current rotation; it touches
 * views, so it must run on the UI thread.
 */
public final class PhotoLoadRunnable implements Runnable {
    public final PhotoPlayActivity activity;

    public final PhotoBean bean;

    public PhotoLoadRunnable(PhotoPlayActivity activity, PhotoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public final void run() {
        PhotoPlayActivity activity = this.activity;
        BaseBean bean = this.bean;
        // 8 is View.GONE, which hides the progress overlay.
        activity.flProgress.setVisibility(8);
        // CENTER_INSIDE while loading; PhotoGlideListener switches to FIT_CENTER once the image
        // arrives.
        activity.currentImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O00oou165O00oou4c2u165_2 requestBuilder = oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.oOoOu15eoOoOue53u15e_2.O000oŠO000o͗Š(activity)
                .O0oo0ŴO0oo0ဉŴ(bean.getPath()).oOooOęoOooOၑę(activity.buildRequestOptions());
        // The rotation is read once here, so a later rotation needs a new load.
        PhotoPlayActivity.RotateTransformation transformation = new PhotoPlayActivity.RotateTransformation(activity.rotation);
        oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O00oou165O00oou4c2u165_2 rotatedBuilder = requestBuilder.oOooOęoOooOၑę(new oOoOu15eoOoOue53u15e.oOooou11aoOooou44eu11a.oOooOu119oOooOu1051u119.O0oou175O0oou977u175.O000ou160O000ou357u160_2()
                .Oo00oƀOo00oરƀ(transformation, true));
        PhotoGlideListener listener = new PhotoGlideListener(activity);
        // Replaces any registered request listeners with this one
        rotatedBuilder.OooOoƛOooOo߰ƛ = null;
        ArrayList list = new ArrayList<>();
        rotatedBuilder.OooOoƛOooOo߰ƛ = list;
        list.add(listener);
        rotatedBuilder.OoOoOƓOoOoOಢƓ(activity.currentImageView);
    }
}
