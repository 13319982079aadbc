/*
 * Sets the controller activity's volume progress bar to the received progress divided by 10.
 */
package app.core.main.controller;

import cn.galtalin.jkf.controller.ControllerActivity;

public final class VolumeProgressUpdater implements Runnable {
	public final ControllerActivity.ControllerListener listener;
	public final int progress;

	public VolumeProgressUpdater(ControllerActivity.ControllerListener controllerListener, int progress) {
		this.listener = controllerListener;
		this.progress = progress;
	}

	@Override
	public final void run() {
		// Integer division truncates; for example, 57 gives 5. This reverses the times-ten scaling
		// in VolumeSendTask.
		listener.activity.volumeProgress.setProgress(progress / 10);
	}
}
