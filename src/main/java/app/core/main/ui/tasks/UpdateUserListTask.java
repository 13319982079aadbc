package app.core.main.ui.tasks;

import cn.galtalin.jkf.connectedmanager.ConnectedUser;
import cn.galtalin.jkf.screenshare.phone.MainActivity$5;
import app.connect.manager.floating.FloatingWindowController;
import app.core.share.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class UpdateUserListTask implements Runnable {
    public final MainActivity$5 owner;
    public final List users;

    public UpdateUserListTask(MainActivity$5 owner, List users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public final void run() {
        MainActivity$5 owner = this.owner;
        List users = this.users;
        NetworkManager networkManager = owner.this$0.networkManager;
        Objects.requireNonNull(networkManager);
        // Null or empty input is ignored, so the cached users and the window keep their previous
        // state.
        if (users != null && users.size() > 0) {
            List<ConnectedUser> cachedUsers = networkManager.users;
            // Reusing the existing list lets other holders of it see the new contents.
            if (cachedUsers == null) {
                networkManager.users = new ArrayList<>();
            } else {
                cachedUsers.clear();
            }
            networkManager.users.addAll(users);
            // 有監聽者時重新排程刷新
            if (networkManager.listener != null) {
                FloatingWindowController controller = networkManager.windowController;
                controller.ensureHandler();
                // Dropping any queued refresh before posting leaves one pending refresh after a
                // burst of updates.
                controller.handler.removeCallbacks(controller.refreshRunnable);
                controller.handler.post(controller.refreshRunnable);
            }
        }
    }
}
