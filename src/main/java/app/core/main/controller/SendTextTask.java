package app.core.main.controller;

import cn.galtalin.jkf.controller.RemoteInputActivity;

import app.core.lib.socket.TcpManager;

/**
 * Sends one piece of typed text to the remote side as a string command.
 */
public final class SendTextTask implements Runnable {
	public final String text;

	public SendTextTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		String message = this.text;
		int initialValue = RemoteInputActivity.initialValue;
		TcpManager.getInstance().sendString(16390, message);
	}
}
