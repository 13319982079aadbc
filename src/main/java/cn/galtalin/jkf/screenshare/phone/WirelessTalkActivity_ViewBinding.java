/*
 * Finds the activity's views inside a source view, stores most of them in the activity's fields,
 * and sends clicks and checked-state changes from eight views to the activity's onViewClicked and
 * onCheckedChanged. Each view that gets a listener is also kept in a view field of the binding, so
 * unbind can detach that listener even when the activity holds no field for the view. The
 * constructor must run before unbind, and unbind works once: a second call throws
 * IllegalStateException because target is already null.
 */
package cn.galtalin.jkf.screenshare.phone;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WirelessTalkActivity_ViewBinding implements Unbinder {
  public WirelessTalkActivity target;

  /**
   * This field and the other view fields hold the same objects that got listeners in the
   * constructor. They exist only so unbind can detach those listeners, including from btnPhoto,
   * btnSwitch and check_close, which have no activity field.
   */
  public View viewImageExit;

  public View viewBtnCamera;

  public View viewCheckFlash;

  public View viewBtnPhoto;

  public View viewCheckCamera;

  public View viewBtnSwitch;

  public View viewIbPhotoClose;

  public View viewCameraStopBtn;

  @UiThread
  public WirelessTalkActivity_ViewBinding(final WirelessTalkActivity target, View source) {
    this.target = target;

    View view;
    target.textureCamera = Utils.findRequiredViewAsType(source, R.id.texture_camera, "field 'textureCamera'", TextureView.class);
    // The view is looked up once and then used three ways: cast and set on the activity, kept in
    // viewImageExit, and given the click listener.
    view = Utils.findRequiredView(source, R.id.image_exit, "field 'imageExit' and method 'onViewClicked'");
    target.imageExit = Utils.castView(view, R.id.image_exit, "field 'imageExit'", ImageButton.class);
    viewImageExit = view;
    // DebouncingOnClickListener lets only the first of several clicks that arrive in quick
    // succession reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click-bound view calls this same handler, so onViewClicked must tell them apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onViewClicked'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", Button.class);
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast is needed because setOnCheckedChangeListener is declared on CompoundButton, not on
    // View; p1 passed to the activity is the new checked state.
    view = Utils.findRequiredView(source, R.id.check_flash, "field 'checkFlash' and method 'onCheckedChanged'");
    target.checkFlash = Utils.castView(view, R.id.check_flash, "field 'checkFlash'", CheckBox.class);
    viewCheckFlash = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.btnTalk = Utils.findRequiredViewAsType(source, R.id.btn_talk, "field 'btnTalk'", Button.class);
    // looked up only to make sure the view exists; not stored on the activity
    Utils.findRequiredViewAsType(source, R.id.screenshare_sender_camera_close, "field 'imageCameraClose'", ImageView.class);
    target.clCameraToolbar = Utils.findRequiredViewAsType(source, R.id.cl_camera_toolbar, "field 'clCameraToolbar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'btnPhoto' and method 'onViewClicked'");
    // The cast result is thrown away: it only checks that btn_photo is an ImageButton, and the
    // view is reached later only through viewBtnPhoto.
    Utils.castView(view, R.id.btn_photo, "field 'btnPhoto'", ImageButton.class);
    viewBtnPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_camera, "field 'checkCamera' and method 'onCheckedChanged'");
    target.checkCamera = Utils.castView(view, R.id.check_camera, "field 'checkCamera'", CheckBox.class);
    viewCheckCamera = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
    Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", ImageButton.class);
    viewBtnSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_photo_close, "field 'ibPhotoClose' and method 'onViewClicked'");
    target.ibPhotoClose = Utils.castView(view, R.id.ib_photo_close, "field 'ibPhotoClose'", ImageButton.class);
    viewIbPhotoClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // check_close is never cast through Utils, so the only type check is the CompoundButton cast
    // below, which throws ClassCastException if the view is not one.
    view = Utils.findRequiredView(source, R.id.check_close, "method 'onCheckedChanged'");
    viewCameraStopBtn = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WirelessTalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the null check instead of clearing
    // fields a second time.
    this.target = null;

    target.textureCamera = null;
    target.imageExit = null;
    target.btnCamera = null;
    target.checkFlash = null;
    target.btnTalk = null;
    target.clCameraToolbar = null;
    target.checkCamera = null;
    target.ivPhoto = null;
    target.ibPhotoClose = null;

    // Listeners are removed because each anonymous listener holds the activity; a view that
    // outlives the activity would otherwise keep it reachable.
    viewImageExit.setOnClickListener(null);
    viewImageExit = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    ((CompoundButton) viewCheckFlash).setOnCheckedChangeListener(null);
    viewCheckFlash = null;
    viewBtnPhoto.setOnClickListener(null);
    viewBtnPhoto = null;
    ((CompoundButton) viewCheckCamera).setOnCheckedChangeListener(null);
    viewCheckCamera = null;
    viewBtnSwitch.setOnClickListener(null);
    viewBtnSwitch = null;
    viewIbPhotoClose.setOnClickListener(null);
    viewIbPhotoClose = null;
    ((CompoundButton) viewCameraStopBtn).setOnCheckedChangeListener(null);
    viewCameraStopBtn = null;
  }
}
