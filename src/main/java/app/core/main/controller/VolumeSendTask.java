/*
 * Sends a volume value scaled by 10 as a 4-byte big-endian int under command 16397 through the
 * activity's TCP manager.
 */
package app.core.main.controller;

import cn.galtalin.jkf.controller.ControllerActivity;

import java.util.Objects;
import lib.share.core.common.CommonUtils;

public final class VolumeSendTask implements Runnable {
	public final ControllerActivity activity;
	public final int value;

	public VolumeSendTask(ControllerActivity controllerActivity, int value) {
		this.activity = controllerActivity;
		this.value = value;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(activity);
		byte[] data = new byte[4];
		// The value is multiplied by 10 before packing; for example, 7 goes out as 70, which
		// VolumeProgressUpdater divides back down to 7.
		CommonUtils.writeBigEndianInt(value * 10, data, 0);
		activity.tcpManager.sendData(16397, data, 0, 4);
	}
}
