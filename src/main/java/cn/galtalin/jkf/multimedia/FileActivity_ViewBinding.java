/*
 * Connects FileActivity's four view fields to a layout root and makes the exit image close the
 * screen through a debounced click listener. unbind clears those fields and the listener; it can
 * run only once, and a second call throws.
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

public class FileActivity_ViewBinding implements Unbinder {

	public FileActivity target;

	public View exitView;

	@UiThread
	public FileActivity_ViewBinding(final FileActivity target, View source) {
		this.target = target;

		View view;
		target.textFileTitle = Utils.findRequiredViewAsType(source, R.id.text_file_title, "field 'textFileTitle'", TextView.class);
		target.rvFileList = Utils.findRequiredViewAsType(source, R.id.rv_file_list, "field 'rvFileList'", RecyclerView.class);
		target.imageNoFile = Utils.findRequiredViewAsType(source, R.id.image_no_file, "field 'imageNoFile'", ImageView.class);
		target.textNoFile = Utils.findRequiredViewAsType(source, R.id.text_no_file, "field 'textNoFile'", TextView.class);
		// The exit view is only a click source; the activity has no field for it.
		view = Utils.findRequiredView(source, R.id.image_exit, "method 'onViewClicked'");
		// Kept so that unbind can detach the listener.
		this.exitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Clicks close the screen directly instead of going through a handler method on
				// the activity.
				target.finish();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FileActivity target = this.target;
		// Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textFileTitle = null;
		target.rvFileList = null;
		target.imageNoFile = null;
		target.textNoFile = null;

		this.exitView.setOnClickListener(null);
		this.exitView = null;
	}

}
