/*
 * Empties the cached connected-user list of the socket callback's activity, leaving the same list
 * object in place.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

public final class ClearUserListTask implements Runnable {
    public final MainActivity.MainSocketCallback owner;

    public ClearUserListTask(MainActivity.MainSocketCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.userStateManager.users.clear();
    }
}
