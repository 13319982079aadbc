/*
 * Reaches the user list through owner.activity when it runs, so it clears whatever list that
 * activity holds at that moment rather than at construction.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

/**
 * Empties the owner's userStateManager.users each time it runs.
 */
public final class ClearItemsTask implements Runnable {
    public final MainActivity.MainSocketCallback owner;

    @Override
    public final void run() {
        this.owner.activity.userStateManager.users.clear();
    }

    public ClearItemsTask(MainActivity.MainSocketCallback owner) {
        super();
        this.owner = owner;
    }
}
