/*
 * Connects VideoWithAudioActivity to its layout. The constructor finds each required view in
 * source, stores the views in the activity's fields and routes clicks on image_exit, title_video,
 * title_audio and view_type to onViewClicked through debouncing listeners. unbind reverses this by
 * clearing the activity's fields and the listeners it set. It can be called only once per binding.
 */
package cn.galtalin.jkf.multimedia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoWithAudioActivity_ViewBinding implements Unbinder {
  public VideoWithAudioActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners even after the
   * activity's fields are cleared.
   */
  public View imageExitView;

  public View titleVideoView;

  public View titleAudioView;

  public View viewTypeView;

  @UiThread
  public VideoWithAudioActivity_ViewBinding(final VideoWithAudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_exit, "field 'imageExit' and method 'onViewClicked'");
    // The cast result is discarded; image_exit has no field in the activity, so the cast only
    // checks the view's type.
    Utils.castView(view, R.id.image_exit, "field 'imageExit'", ImageView.class);
    imageExitView = view;
    // Every click listener sends the clicked view to onViewClicked, which chooses the action by
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views are looked up and typed in one call because no click handler is attached to
    // them.
    target.rvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rvVideoList'", RecyclerView.class);
    target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rvAudioList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_video, "field 'titleVideo' and method 'onViewClicked'");
    target.titleVideo = Utils.castView(view, R.id.title_video, "field 'titleVideo'", TextView.class);
    titleVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_audio, "field 'titleAudio' and method 'onViewClicked'");
    target.titleAudio = Utils.castView(view, R.id.title_audio, "field 'titleAudio'", TextView.class);
    titleAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.contEmpty = Utils.findRequiredViewAsType(source, R.id.cont_empty, "field 'contEmpty'", ConstraintLayout.class);
    target.contAudio = Utils.findRequiredViewAsType(source, R.id.cont_audio, "field 'contAudio'", ConstraintLayout.class);
    target.contVide = Utils.findRequiredViewAsType(source, R.id.cont_vide, "field 'contVide'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.view_type, "field 'viewType' and method 'onViewClicked'");
    target.viewType = Utils.castView(view, R.id.view_type, "field 'viewType'", ImageView.class);
    viewTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWithAudioActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout; any later code that
    // uses them will get null.
    target.rvVideoList = null;
    target.rvAudioList = null;
    target.titleVideo = null;
    target.titleAudio = null;
    target.contEmpty = null;
    target.contAudio = null;
    target.contVide = null;
    target.viewType = null;

    // Listeners are removed before the stored views are released, so the views no longer reference
    // the activity through their click callbacks.
    imageExitView.setOnClickListener(null);
    imageExitView = null;
    titleVideoView.setOnClickListener(null);
    titleVideoView = null;
    titleAudioView.setOnClickListener(null);
    titleAudioView = null;
    viewTypeView.setOnClickListener(null);
    viewTypeView = null;
  }
}
