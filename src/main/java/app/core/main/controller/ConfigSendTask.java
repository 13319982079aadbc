package app.core.main.controller;

import cn.galtalin.jkf.controller.ControllerActivity;

import java.util.Objects;
import lib.share.core.common.CommonUtils;

/**
 * Sends a channel and level pair, then two commands with empty payloads.
 */
public final class ConfigSendTask implements Runnable {
	public final ControllerActivity activity;
	public final int channel;
	public final int level;

	public ConfigSendTask(ControllerActivity controllerActivity, int channel, int level) {
		this.activity = controllerActivity;
		this.channel = channel;
		this.level = level;
	}

	@Override
	public final void run() {
		ControllerActivity controllerActivity = this.activity;
		int channelValue = this.channel;
		int levelValue = this.level;
		Objects.requireNonNull(controllerActivity);
		// Two big-endian ints: channel at offset 0, level at offset 4.
		byte[] data = new byte[8];
		CommonUtils.writeBigEndianInt(channelValue, data, 0);
		CommonUtils.writeBigEndianInt(levelValue, data, 4);
		controllerActivity.controllerHolder.sendData(16391, data, 0, 8);
		// These empty-payload commands always follow the config, in this order.
		controllerActivity.controllerHolder.sendData(16395, null, 0, 0);
		controllerActivity.controllerHolder.sendData(16398, null, 0, 0);
	}
}
