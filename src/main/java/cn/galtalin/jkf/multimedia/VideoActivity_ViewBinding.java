/*
 * Binds VideoActivity's layout: the constructor finds the list and the two empty-state views by id
 * and stores them in the activity, and routes clicks on the exit view to onViewClicked. The exit
 * view is kept only in this object so unbind can remove its listener; unbind clears the activity's
 * fields and throws if called a second time.
 */
package cn.galtalin.jkf.multimedia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoActivity_ViewBinding implements Unbinder {
    public VideoActivity target;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image_exit, "field 'imageExit' and method 'onViewClicked'");
        // Checks that the exit view is an ImageView without storing it in the activity.
        Utils.castView(view, R.id.image_exit, "field 'imageExit'", ImageView.class);
        imageExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rvVideoList'",
              RecyclerView.class);
        target.imageNoVideo = Utils.findRequiredViewAsType(source, R.id.image_no_video, "field 'imageNoVideo'",
              ImageView.class);
        target.textNoVideo = Utils.findRequiredViewAsType(source, R.id.text_no_video, "field 'textNoVideo'",
              TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        // A null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVideoList = null;
        target.imageNoVideo = null;
        target.textNoVideo = null;

        // Removing the listener stops exit clicks from reaching the activity after unbinding.
        imageExitView.setOnClickListener(null);
        imageExitView = null;
    }

    public View imageExitView;
}
