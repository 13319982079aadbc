package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity$7;

public final class ClearUserListTask implements Runnable {
    public final MainActivity$7 owner;

    public ClearUserListTask(MainActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clears the list in place, so every holder of this reference sees it empty.
        this.owner.this$0.networkManager.users.clear();
    }
}
