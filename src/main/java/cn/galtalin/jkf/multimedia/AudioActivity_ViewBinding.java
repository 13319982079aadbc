/*
 * Connects AudioActivity's views to a layout root and wires the exit image's debounced click to
 * onViewClicked. unbind undoes this: it clears the three view fields and the click listener, and
 * it can run only once per binding.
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

public class AudioActivity_ViewBinding implements Unbinder {

	public AudioActivity target;

	public View exitView;

	@UiThread
	public AudioActivity_ViewBinding(final AudioActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.image_exit, "field 'imageExit' and method 'onViewClicked'");
		// The cast result is discarded; the call only checks that the exit view is an ImageView
		// and fails otherwise.
		Utils.castView(view, R.id.image_exit, "field 'imageExit'", ImageView.class);
		// Kept so that unbind can remove the click listener later.
		this.exitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// DebouncingOnClickListener forwards accepted clicks here, so the activity's own
				// id check sees the exit view.
				target.onViewClicked(v);
			}
		});
		target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.rv_audio_list, "field 'rvAudioList'", RecyclerView.class);
		target.imageNoAudio = Utils.findRequiredViewAsType(source, R.id.image_no_audio, "field 'imageNoAudio'", ImageView.class);
		target.textNoAudio = Utils.findRequiredViewAsType(source, R.id.text_no_audio, "field 'textNoAudio'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AudioActivity target = this.target;
		// Clearing target first makes a second unbind throw instead of touching the activity
		// again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvAudioList = null;
		target.imageNoAudio = null;
		target.textNoAudio = null;

		this.exitView.setOnClickListener(null);
		this.exitView = null;
	}
	
}
