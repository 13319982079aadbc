/*
 * Copies three settings onto the controller's widgets: the mirror-split flag onto the first
 * switch, the mirror-loop flag onto the second switch and the split type onto the checkbox.
 */
package app.connect.manager.floating;

import android.widget.CheckBox;
import android.widget.Switch;

public final class SwitchStateUpdater implements Runnable {
	public final FloatingWindowController controller;

	public SwitchStateUpdater(FloatingWindowController floatingWindowController) {
		this.controller = floatingWindowController;
	}

	@Override
	public final void run() {
		FloatingWindowController controller = this.controller;
		Switch firstSwitch = controller.firstSwitch;
		// Each widget is null-checked on its own, so a widget that does not exist yet is skipped
		// while the others are still updated.
		if(firstSwitch != null) {
			firstSwitch.setChecked(controller.settings.isMirrorSplit());
		}

		Switch secondSwitch = controller.secondSwitch;
		if(secondSwitch != null) {
			secondSwitch.setChecked(controller.settings.isMirrorLoop());
		}

		CheckBox checkBox = controller.mirrorSplitBox;
		if(checkBox != null) {
			checkBox.setChecked(controller.settings.isMirrorSplitType());
		}
	}
}
