/*
 * Handles a tap on a connected-user row by restarting the floating window's auto-collapse timer
 * and then queuing a SendClientIdTask with that user's client id on the shared thread pool. The
 * click handler builds and queues the task but does not send anything itself.
 */
package app.connect.manager.floating;

import android.view.View;

import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;
import cn.galtalin.jkf.connectedmanager.ConnectedUser;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

import java.util.Objects;

public final class ClientActionListener implements View.OnClickListener {
	public final ConnectedListAdapter.ConnectedListHolder holder;
	public final ConnectedUser user;

	public ClientActionListener(ConnectedListAdapter.ConnectedListHolder connectedListHolder, ConnectedUser connectedUser) {
		this.holder = connectedListHolder;
		this.user = connectedUser;
	}

	@Override
	public final void onClick(View v) {
		ConnectedListAdapter.ConnectedListHolder listHolder = this.holder;
		FloatingWindowController controller = FloatingWindowController.getInstance(listHolder.adapter.context);
		controller.scheduleAutoCollapse();
		ConnectedListAdapter adapter = listHolder.adapter;
		// The client id is read when the click happens, so any later change to the user is not
		// seen by the queued task.
		long client = this.user.getClient();
		// A null adapter throws here, inside the click, before any task is queued.
		Objects.requireNonNull(adapter);
		ThreadPoolManager pool = ThreadPoolManager.getInstance();
		Runnable task = new SendClientIdTask(adapter, client);
		pool.execute(task);
	}
}
