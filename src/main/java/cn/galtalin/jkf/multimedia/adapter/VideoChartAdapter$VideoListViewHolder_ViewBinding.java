/*
 * Connects a VideoChartAdapter video-row holder to its row view. The constructor finds the select
 * button, thumbnail image and duration text and stores them in the holder's fields. unbind nulls
 * those three fields and the target, so it can run only once per binding.
 */
package cn.galtalin.jkf.multimedia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.multimedia.R;

public class VideoChartAdapter$VideoListViewHolder_ViewBinding implements Unbinder {
    public VideoChartAdapter.VideoListViewHolder target;

    @UiThread
    public VideoChartAdapter$VideoListViewHolder_ViewBinding(VideoChartAdapter.VideoListViewHolder target,
            View source) {
        this.target = target;

        // btn_select is taken as a TextView here, so any TextView subclass in the layout satisfies
        // the type check.
        target.btnScreen = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnScreen'", TextView.class);
        target.imageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'imageVideo'", ImageView.class);
        target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'textDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoChartAdapter.VideoListViewHolder target = this.target;
        // The target is read and cleared before the fields are nulled, so a repeated call throws
        // instead of touching a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnScreen = null;
        target.imageVideo = null;
        target.textDuration = null;
    }
}
