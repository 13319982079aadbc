package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity$7;

/**
 * Empties the owner's networkManager.items each time it runs.
 */
public final class ClearItemsTask implements Runnable {
    public final MainActivity$7 owner;

    @Override
    public final void run() {
        this.owner.this$0.networkManager.items.clear();
    }

    public ClearItemsTask(MainActivity$7 owner) {
        super();
        this.owner = owner;
    }
}
