package app.core.main.controller;

import cn.galtalin.jkf.controller.ControllerActivity$1;

/**
 * Shows a received volume on the progress bar, undoing the ×10 scaling.
 */
public final class VolumeProgressUpdater implements Runnable {
	public final ControllerActivity$1 listener;
	public final int progress;

	public VolumeProgressUpdater(ControllerActivity$1 controllerListener, int progress) {
		this.listener = controllerListener;
		this.progress = progress;
	}

	@Override
	public final void run() {
		ControllerActivity$1 controllerListener = this.listener;
		int volume = this.progress;
		// Integer division truncates: 75 shows as 7.
		controllerListener.activity.volumeProgress.setProgress(volume / 10);
	}
}
