/*
 * Sends the fixed value 61277 as a 4-byte big-endian int under command 16385 through the
 * TcpManager singleton.
 */
package app.core.main.controller;

import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;

public final class BackspaceSendTask implements Runnable {
	/**
	 * The task holds no state, so one shared instance serves every key press.
	 */
	public static final BackspaceSendTask INSTANCE = new BackspaceSendTask();

	@Override
	public final void run() {
		byte[] data = new byte[4];
		CommonUtils.writeBigEndianInt(61277, data, 0);
		TcpManager.getInstance().sendData(16385, data, 0, 4);
	}
}
