/*
 * Flips a connected user's speaker state on each tap. It updates the user's flag, swaps the
 * speaker icon on the item holder, queues a SpeakerSendTask carrying the new state, and reports
 * the change to UserStateManager. The local flag and icon change before the send is queued, so the
 * row shows the new state whatever the send's outcome. Both branches follow the same order and
 * differ only in the flag, the icon resource and the value given to updateSpeakers.
 */
package app.connect.manager.floating;

import android.view.View;

import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;
import cn.galtalin.jkf.connectedmanager.ConnectedUser;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

import java.util.Objects;

public final class SpeakerToggleListener implements View.OnClickListener {
	public final ConnectedListAdapter.ConnectedListHolder holder;
	public final ConnectedUser user;
	/**
	 * The icon is changed on this holder, while the adapter and its context are always taken from
	 * holder.
	 */
	public final ConnectedListAdapter.ConnectedListHolder itemHolder;

	public SpeakerToggleListener(ConnectedListAdapter.ConnectedListHolder connectedListHolder, ConnectedUser connectedUser, ConnectedListAdapter.ConnectedListHolder itemHolder) {
		this.holder = connectedListHolder;
		this.user = connectedUser;
		this.itemHolder = itemHolder;
	}

	@Override
	public final void onClick(View v) {
		ConnectedListAdapter.ConnectedListHolder listHolder = this.holder;
		ConnectedUser connectedUser = this.user;
		ConnectedListAdapter.ConnectedListHolder speakerHolder = this.itemHolder;
		FloatingWindowController controller = FloatingWindowController.getInstance(listHolder.adapter.context);
		// The auto-collapse timer is restarted on every tap, before the state is toggled.
		controller.scheduleAutoCollapse();
		// The branch is chosen by the user's current state, so each tap sends the opposite of what
		// the user held before it.
		if(connectedUser.isSpeaker()) {
			connectedUser.setSpeaker(false);
			speakerHolder.imageSpeaker.setImageResource(2131230933);
			ConnectedListAdapter adapter = listHolder.adapter;
			long client = connectedUser.getClient();
			Objects.requireNonNull(adapter);
			ThreadPoolManager pool = ThreadPoolManager.getInstance();
			Runnable task = new SpeakerSendTask(adapter, client, false);
			pool.execute(task);
			// Switching off reports -1 to updateSpeakers instead of a client id, while switching
			// on reports this user's client id.
			UserStateManager.getInstance(listHolder.adapter.context).updateSpeakers(-1L);
		}
		else {
			connectedUser.setSpeaker(true);
			speakerHolder.imageSpeaker.setImageResource(2131230934);
			ConnectedListAdapter adapter = listHolder.adapter;
			long client = connectedUser.getClient();
			Objects.requireNonNull(adapter);
			ThreadPoolManager pool = ThreadPoolManager.getInstance();
			Runnable task = new SpeakerSendTask(adapter, client, true);
			pool.execute(task);
			UserStateManager.getInstance(listHolder.adapter.context).updateSpeakers(connectedUser.getClient());
		}
	}
}
