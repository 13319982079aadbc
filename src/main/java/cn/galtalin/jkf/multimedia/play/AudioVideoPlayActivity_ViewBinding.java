/*
 * Wires the activity's views and clicks for ButterKnife. The constructor looks up each view by id
 * under the given root, casts it and stores it in the activity's public fields, and routes clicks
 * on five views to onViewClicked through debouncing listeners. It keeps its own references to
 * those clickable views so unbind can detach their listeners and clear every field; a second
 * unbind throws.
 */
package cn.galtalin.jkf.multimedia.play;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galtalin.jkf.R;
import cn.galtalin.jkf.widget.MarqueeTextView;

public class AudioVideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null afterwards marks the binding as released.
   */
  public AudioVideoPlayActivity target;

  /**
   * This and the next three view fields are held only so unbind can remove their click listeners.
   */
  public View checkPlayPauseView;

  public View btnVolumeDecreaseView;

  public View btnVolumeIncreaseView;

  public View btnStopView;

  public View backButtonView;

  @UiThread
  public AudioVideoPlayActivity_ViewBinding(final AudioVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has another type, so a layout mismatch fails at bind time rather than later.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imageVideoPlaying = Utils.findRequiredViewAsType(source, R.id.image_video_playing, "field 'imageVideoPlaying'", ImageView.class);
    target.groupAudioPlay = Utils.findRequiredViewAsType(source, R.id.group_audio_play, "field 'groupAudioPlay'", Group.class);
    target.textPlaying = Utils.findRequiredViewAsType(source, R.id.text_playing, "field 'textPlaying'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", MarqueeTextView.class);
    // Looked up once and reused for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.checkPlayPause, "field 'checkPlayPause' and method 'onViewClicked'");
    target.checkPlayPause = Utils.castView(view, R.id.checkPlayPause, "field 'checkPlayPause'", CheckBox.class);
    checkPlayPauseView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap sends one play-state command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVolumeDecrease, "field 'btnVolumeDecrease' and method 'onViewClicked'");
    // Cast only to check the type; the button is not stored in the activity.
    ImageButton btnVolumeDecrease = Utils.castView(view, R.id.btnVolumeDecrease, "field 'btnVolumeDecrease'", ImageButton.class);
    btnVolumeDecreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVolumeIncrease, "field 'btnVolumeIncrease' and method 'onViewClicked'");
    ImageButton btnVolumeIncrease = Utils.castView(view, R.id.btnVolumeIncrease, "field 'btnVolumeIncrease'", ImageButton.class);
    btnVolumeIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbSchedule = Utils.findRequiredViewAsType(source, R.id.sbSchedule, "field 'sbSchedule'", SeekBar.class);
    target.textCurrentTime = Utils.findRequiredViewAsType(source, R.id.textCurrentTime, "field 'textCurrentTime'", TextView.class);
    target.textTotalTime = Utils.findRequiredViewAsType(source, R.id.textTotalTime, "field 'textTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnStop, "field 'btnStop' and method 'onViewClicked'");
    Button btnStop = Utils.castView(view, R.id.btnStop, "field 'btnStop'", Button.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.playingImage = Utils.findRequiredViewAsType(source, R.id.playingImage, "field 'playingImage'", ImageView.class);
    target.pausingImage = Utils.findRequiredViewAsType(source, R.id.pausingImage, "field 'pausingImage'", ImageView.class);
    // text_tips has no field, only a click handler, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.text_tips, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioVideoPlayActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are released so the activity no longer holds the layout after unbinding.
    target.textTitle = null;
    target.imageVideoPlaying = null;
    target.groupAudioPlay = null;
    target.textPlaying = null;
    target.textName = null;
    target.checkPlayPause = null;
    target.sbSchedule = null;
    target.textCurrentTime = null;
    target.textTotalTime = null;
    target.playingImage = null;
    target.pausingImage = null;

    // Listeners are detached before the references are dropped, so the old views cannot call
    // onViewClicked on the unbound activity.
    checkPlayPauseView.setOnClickListener(null);
    checkPlayPauseView = null;
    btnVolumeDecreaseView.setOnClickListener(null);
    btnVolumeDecreaseView = null;
    btnVolumeIncreaseView.setOnClickListener(null);
    btnVolumeIncreaseView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
