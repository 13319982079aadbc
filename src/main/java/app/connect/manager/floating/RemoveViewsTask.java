/*
 * Detaches the floating circle and the expanded panel from the window manager, each only if
 * present. It nulls the controller's references so later null checks, such as those in
 * UpdatePopupTask, treat them as gone.
 */
package app.connect.manager.floating;

import android.view.View;

import cn.galtalin.jkf.connectedmanager.ConnectedSmallCircleView;

public final class RemoveViewsTask implements Runnable {
    public final FloatingWindowController owner;

    public RemoveViewsTask(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatingWindowController ctrl = this.owner;
        ConnectedSmallCircleView smallCircleView = ctrl.circleView;
        if (smallCircleView != null) {
            ctrl.windowManager.removeView(smallCircleView);
            // Cleared right after removal, so a second run skips this view instead of removing it
            // again.
            ctrl.circleView = null;
        }
        View panel = ctrl.expandedView;
        if (panel != null) {
            ctrl.windowManager.removeView(panel);
            // Every panel child reference is dropped along with the panel, so none keep pointing
            // into a detached view tree.
            ctrl.expandedView = null;
            ctrl.adapter = null;
            ctrl.recyclerView = null;
            ctrl.closeButton = null;
            ctrl.firstSwitch = null;
            ctrl.secondSwitch = null;
            ctrl.mirrorSplitBox = null;
            ctrl.toggleButton = null;
        }
    }
}
