package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.MainActivity$3;

/**
 * Runnable whose sole effect is dismissing the dialog of the wrapped activity.
 */
public final class DismissDialogTask implements Runnable {
    public final MainActivity$3 outer;

    @Override
    public final void run() {
        MainActivity.dismissDialog(outer.activity);
    }

    public DismissDialogTask(MainActivity$3 outer) {
        this.outer = outer;
    }
}
