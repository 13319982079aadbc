/*
 * Connects an app-grid item holder's icon and name fields to the views with matching ids inside
 * the item view, and clears them again on unbind. The constructor fills both fields and throws if
 * either view is missing or has the wrong type. unbind may be called only once.
 */
package cn.galtalin.jkf.controller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.R;

public class AppListAdapter$AppListViewHolder_ViewBinding implements Unbinder {
    public AppListAdapter.AppListViewHolder target;

    @UiThread
    public AppListAdapter$AppListViewHolder_ViewBinding(AppListAdapter.AppListViewHolder target, View source) {
        this.target = target;

        target.imageAppIcon = Utils.findRequiredViewAsType(source, R.id.image_app_icon, "field 'imageAppIcon'", ImageView.class);
        target.textAppName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'textAppName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppListAdapter.AppListViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageAppIcon = null;
        target.textAppName = null;
    }
}
