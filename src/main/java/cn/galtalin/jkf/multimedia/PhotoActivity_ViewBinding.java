/*
 * Connects PhotoActivity's layout to its fields and handlers. The constructor looks up each view
 * in source by id, stores typed views in the activity, and attaches listeners that forward to
 * onViewClicked or onCheckedChanged. Views that carry listeners are also kept in this object's own
 * fields, because unbind needs them to detach the listeners after the activity's fields are
 * cleared. unbind works once; a second call throws.
 */
package cn.galtalin.jkf.multimedia;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoActivity_ViewBinding implements Unbinder {
    public PhotoActivity target;

    @UiThread
    public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted field or method description if the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.image_exit, "field 'imageExit' and method 'onViewClicked'");
        // The exit view is only checked to be an ImageView; it is not stored in the activity, and
        // only its click listener matters.
        Utils.castView(view, R.id.image_exit, "field 'imageExit'", ImageView.class);
        imageExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_photo_title, "field 'textPhotoTitle' and method 'onViewClicked'");
        target.textPhotoTitle = Utils.castView(view, R.id.text_photo_title, "field 'textPhotoTitle'",
              TextView.class);
        textPhotoTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no handler are just found, type-checked and assigned in one call.
        target.textChartTip = Utils.findRequiredViewAsType(source, R.id.text_chart_tip, "field 'textChartTip'",
              TextView.class);
        view = Utils.findRequiredView(source, R.id.checkLayout, "field 'checkLayout' and method 'onCheckedChanged'");
        target.checkLayout = Utils.castView(view, R.id.checkLayout, "field 'checkLayout'", CheckBox.class);
        checkLayoutView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(isChecked);
            }
        });
        target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'rvPhotoList'",
              RecyclerView.class);
        target.imageNoPhoto = Utils.findRequiredViewAsType(source, R.id.image_no_photo, "field 'imageNoPhoto'",
              ImageView.class);
        target.textNoPhoto = Utils.findRequiredViewAsType(source, R.id.text_no_photo, "field 'textNoPhoto'",
              TextView.class);
        // The back view has no activity field, only the click handler, so it is looked up without
        // a type cast.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoActivity target = this.target;
        // target doubles as the bound flag: it is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPhotoTitle = null;
        target.textChartTip = null;
        target.checkLayout = null;
        target.rvPhotoList = null;
        target.imageNoPhoto = null;
        target.textNoPhoto = null;

        ((CompoundButton) checkLayoutView).setOnCheckedChangeListener(null);
        checkLayoutView = null;
        imageExitView.setOnClickListener(null);
        imageExitView = null;
        textPhotoTitleView.setOnClickListener(null);
        textPhotoTitleView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Held only so unbind can detach the listeners set in the constructor.
     */
    public View checkLayoutView;
    public View imageExitView;
    public View textPhotoTitleView;
    public View backView;
}
