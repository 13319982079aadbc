/*
 * Forwards each non-empty edit of the input field to the remote side as a SendTextTask and then
 * empties the field, so every send carries only the text typed since the last one.
 */
package app.core.main.controller;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galtalin.jkf.controller.RemoteInputActivity;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

import java.util.Objects;

public class InputTextWatcher implements TextWatcher {
	public final RemoteInputActivity activity;

	public InputTextWatcher(RemoteInputActivity remoteInputActivity) {
		this.activity = remoteInputActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if(editable.length() > 0) {
			// The text is captured as a String before the field is cleared, so the task keeps its
			// own copy.
			String text = editable.toString();
			Objects.requireNonNull(activity);
			ThreadPoolManager.getInstance().execute(new SendTextTask(text));
			// Clearing the field fires afterTextChanged again with length 0, which the check above
			// ignores, so no empty string is sent and no loop starts.
			this.activity.editInput.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}
}
