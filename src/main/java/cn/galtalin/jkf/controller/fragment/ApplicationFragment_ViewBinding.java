/*
 * Points the fragment's recycler view field at the view with its id, and clears the field on
 * unbind. The lookup throws if that view is missing or is not a RecyclerView, and a second unbind
 * throws too.
 */
package cn.galtalin.jkf.controller.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galtalin.jkf.R;

public class ApplicationFragment_ViewBinding implements Unbinder {
    public ApplicationFragment target;

    @UiThread
    public ApplicationFragment_ViewBinding(ApplicationFragment target, View source) {
        this.target = target;

        target.rvAppList = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'rvAppList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplicationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAppList = null;
    }
}
