/*
 * Flips a connected user's lock when tapped. It updates the user object, swaps the lock icon and
 * records the change in UserStateManager. It then queues a ClientEnableTask carrying the user's
 * client id: locking sends enable true, unlocking sends false.
 */
package app.connect.manager.floating;

import android.view.View;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;
import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;
import cn.galtalin.jkf.connectedmanager.ConnectedUser;

import java.util.Objects;

public final class LockToggleClickListener implements View.OnClickListener {
    /**
     * lockHolder supplies the icon to change, while holder supplies the adapter and context used
     * for the singletons and the send.
     */
    public final ConnectedListAdapter.ConnectedListHolder lockHolder;
    public final ConnectedListAdapter.ConnectedListHolder holder;
    public final ConnectedUser user;

    public LockToggleClickListener(ConnectedListAdapter.ConnectedListHolder holder, ConnectedUser user, ConnectedListAdapter.ConnectedListHolder lockHolder) {
        this.holder = holder;
        this.user = user;
        this.lockHolder = lockHolder;
    }

    @Override
    public void onClick(View v) {
        ConnectedListAdapter.ConnectedListHolder holder = this.holder;
        ConnectedUser user = this.user;
        ConnectedListAdapter.ConnectedListHolder lockHolder = this.lockHolder;
        // Any tap restarts the panel's auto-collapse timer, so interacting with a row keeps the
        // panel open.
        FloatingWindowController.getInstance(holder.adapter.context).scheduleAutoCollapse();
        boolean lock = user.isLock();
        if (lock) {
            user.setLock(false);
            lockHolder.imageLock.setImageResource(2131230952);
            // Unlocking passes -1L rather than the user's id, while locking passes the id itself.
            UserStateManager.getInstance(holder.adapter.context).updateLocks(-1L);
            ConnectedListAdapter adapter = holder.adapter;
            long client = user.getClient();
            // Fails fast before queueing if the holder has no adapter, since the task sends
            // through it.
            Objects.requireNonNull(adapter);
            ThreadPoolManager.getInstance()
                    .execute(new ClientEnableTask(adapter, client, false));
        } else {
            user.setLock(true);
            lockHolder.imageLock.setImageResource(2131230905);
            UserStateManager.getInstance(holder.adapter.context).updateLocks(user.getClient());
            ConnectedListAdapter adapter = holder.adapter;
            long client = user.getClient();
            Objects.requireNonNull(adapter);
            ThreadPoolManager.getInstance()
                    .execute(new ClientEnableTask(adapter, client, true));
        }
    }
}
