package app.core.main.controller;

import cn.galtalin.jkf.controller.ControllerActivity;

import java.util.Objects;
import lib.share.core.common.CommonUtils;

/**
 * Sends the cursor range (cursorMin, cursorMax), then two commands with empty payloads.
 */
public final class ConfigSendTask implements Runnable {
	public final ControllerActivity activity;
	public final int cursorMin;
	public final int cursorMax;

	public ConfigSendTask(ControllerActivity controllerActivity, int cursorMin, int cursorMax) {
		this.activity = controllerActivity;
		this.cursorMin = cursorMin;
		this.cursorMax = cursorMax;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(activity);
		// Two big-endian ints: cursorMin at offset 0, cursorMax at offset 4.
		byte[] data = new byte[8];
		CommonUtils.writeBigEndianInt(cursorMin, data, 0);
		CommonUtils.writeBigEndianInt(cursorMax, data, 4);
		activity.tcpManager.sendData(16391, data, 0, 8);
		// These empty-payload commands always follow the config, in this order.
		activity.tcpManager.sendData(16395, null, 0, 0);
		activity.tcpManager.sendData(16398, null, 0, 0);
	}
}
