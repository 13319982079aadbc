package cn.galtalin.jkf.multimedia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.multimedia.R;

/**
 * Binds the five views of a video list row and can release them again.
 */
public class VideoListAdapter$VideoListViewHolder_ViewBinding implements Unbinder {
    public VideoListAdapter.VideoListViewHolder target;

    @UiThread
    public VideoListAdapter$VideoListViewHolder_ViewBinding(VideoListAdapter.VideoListViewHolder target,
            View source) {
        this.target = target;

        target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
        // btn_select must be a Button in item_layout_video_list, or this lookup throws.
        target.btnScreen = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnScreen'", Button.class);
        target.imageVideo = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'imageVideo'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        // Every view here is required. A missing id or wrong view class throws while the holder is
        // being built.
        target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'textDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoListAdapter.VideoListViewHolder target = this.target;
        // Unbinding twice throws, because the target is cleared before the fields are set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textDate = null;
        target.btnScreen = null;
        target.imageVideo = null;
        target.textName = null;
        target.textDuration = null;
    }
}
