/*
 * Handles the first panel switch. It restarts the auto-collapse countdown, stores the value as the
 * mirror-split setting and hands reporting to a pool task, so the click callback does no sending
 * itself.
 */
package app.connect.manager.floating;

import android.widget.CompoundButton;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

/**
 * Stores the first switch's new state, then queues ReportMirrorSplitTask on the thread pool.
 */
public final class FirstSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FloatingWindowController owner;

    public FirstSwitchCheckedListener(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FloatingWindowController owner = this.owner;
        owner.scheduleAutoCollapse();
        // The setting is written before the task is created, so it is already stored when the task
        // is submitted.
        owner.settings.setMirrorSplit(isChecked);
        ReportMirrorSplitTask task = new ReportMirrorSplitTask(owner);
        ThreadPoolManager.getInstance().execute(task);
    }
}
