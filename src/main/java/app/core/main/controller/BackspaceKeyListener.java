/*
 * Watches the delete key on a view and, on each key-down, queues the shared BackspaceSendTask on
 * the thread pool.
 */
package app.core.main.controller;

import android.view.KeyEvent;
import android.view.View;

import cn.galtalin.jkf.controller.RemoteInputActivity;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

import java.util.Objects;

public final class BackspaceKeyListener implements View.OnKeyListener {
	public final RemoteInputActivity activity;

	public BackspaceKeyListener(RemoteInputActivity remoteInputActivity) {
		this.activity = remoteInputActivity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		Objects.requireNonNull(this.activity);
		// Only ACTION_DOWN is handled, so a press and release send once, while a held key sends
		// again with each repeated key-down.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			ThreadPoolManager.getInstance().execute(BackspaceSendTask.INSTANCE);
		}

		// Returning false leaves the event unconsumed, so the view still handles the delete key
		// itself.
		return false;
	}
}
