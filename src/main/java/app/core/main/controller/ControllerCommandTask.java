/*
 * Sends one int as a 4-byte big-endian payload under command 16385 through the activity's TCP
 * manager. BackspaceSendTask uses the same command with a fixed value.
 */
package app.core.main.controller;

import cn.galtalin.jkf.controller.ControllerActivity;

import java.util.Objects;
import lib.share.core.common.CommonUtils;

public final class ControllerCommandTask implements Runnable {
	public final ControllerActivity activity;
	public final int value;

	public ControllerCommandTask(ControllerActivity controllerActivity, int value) {
		this.activity = controllerActivity;
		this.value = value;
	}

	@Override
	public final void run() {
		// A null activity throws on the worker thread before the buffer is built.
		Objects.requireNonNull(activity);
		byte[] data = new byte[4];
		CommonUtils.writeBigEndianInt(value, data, 0);
		activity.tcpManager.sendData(16385, data, 0, 4);
	}
}
