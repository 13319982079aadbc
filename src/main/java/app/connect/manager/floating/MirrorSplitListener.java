/*
 * Saves the check box state as the mirror split type in AppSettings, restarts the panel's collapse
 * countdown, and hands a ReportStatusTask for the controller to ThreadPoolManager instead of
 * running it on the listener's thread.
 */
package app.connect.manager.floating;

import android.widget.CompoundButton;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

public final class MirrorSplitListener implements CompoundButton.OnCheckedChangeListener {
    public final FloatingWindowController controller;

    public MirrorSplitListener(FloatingWindowController controller) {
        this.controller = controller;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FloatingWindowController controller = this.controller;
        controller.scheduleAutoCollapse();
        controller.settings.setMirrorSplitType(isChecked);
        ThreadPoolManager.getInstance().execute(new ReportStatusTask(controller));
    }
}
