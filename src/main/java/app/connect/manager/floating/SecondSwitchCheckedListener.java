/*
 * Handles the second panel switch the same way as the first. Each change restarts auto-collapse,
 * stores the value as the mirror-loop setting and queues ModeSyncRunnable on the shared pool. The
 * setting is stored before the runnable is submitted.
 */
package app.connect.manager.floating;

import android.widget.CompoundButton;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

public final class SecondSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FloatingWindowController owner;

    public SecondSwitchCheckedListener(FloatingWindowController owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FloatingWindowController owner = this.owner;
        owner.scheduleAutoCollapse();
        owner.settings.setMirrorLoop(isChecked);
        ModeSyncRunnable syncRunnable = new ModeSyncRunnable(owner);
        ThreadPoolManager.getInstance().execute(syncRunnable);
    }
}
