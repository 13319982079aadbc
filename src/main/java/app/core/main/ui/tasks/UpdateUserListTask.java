/*
 * Replaces the cached connected-user list in the activity's UserStateManager with the given users.
 * When an app context is set, it also reschedules the floating window refresh. A null or empty
 * list leaves both the cache and the window untouched.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.connectedmanager.ConnectedUser;
import cn.galtalin.jkf.screenshare.phone.MainActivity;
import app.connect.manager.floating.FloatingWindowController;
import app.connect.manager.floating.UserStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class UpdateUserListTask implements Runnable {
    public final MainActivity.SpeakerProcessor owner;
    public final List users;

    public UpdateUserListTask(MainActivity.SpeakerProcessor owner, List users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public final void run() {
        UserStateManager networkManager = owner.activity.userStateManager;
        Objects.requireNonNull(networkManager);
        if (users != null && users.size() > 0) {
            List<ConnectedUser> cachedUsers = networkManager.users;
            // A null cache gets a new list; otherwise the existing list is cleared, so its
            // identity is kept.
            if (cachedUsers == null) {
                networkManager.users = new ArrayList<>();
            } else {
                cachedUsers.clear();
            }
            networkManager.users.addAll(users);
            // 有上下文時重新排程刷新 (the same guard as UserStateManager.refreshWindow)
            if (networkManager.appContext != null) {
                FloatingWindowController controller = networkManager.controller;
                // Removing pending posts of refreshRunnable before posting again leaves one
                // queued, so a burst of updates collapses into a single refresh.
                controller.handler.removeCallbacks(controller.refreshRunnable);
                controller.handler.post(controller.refreshRunnable);
            }
        }
    }
}
