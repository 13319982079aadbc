/*
 * Toggles whether the panel is pinned open. Selecting pins it and leaves no collapse queued;
 * deselecting unpins it and restarts the auto-collapse timer.
 */
package app.connect.manager.floating;

import android.view.View;

public final class SelectToggleClickListener implements View.OnClickListener {

    public final FloatingWindowController owner;

    public SelectToggleClickListener(FloatingWindowController owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        FloatingWindowController controller = owner;
        // Cancelled in both branches, so pinning leaves no pending collapse behind.
        controller.handler.removeCallbacks(controller.collapseRunnable);
        boolean isSelected = controller.toggleButton.isSelected();
        if (isSelected) {
            controller.pinned = false;
            controller.toggleButton.setSelected(false);
            controller.scheduleAutoCollapse();
        } else {
            controller.pinned = true;
            controller.toggleButton.setSelected(true);
        }
    }
}
