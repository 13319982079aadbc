/*
 * Sends the held string under command 16390 through the TcpManager singleton, leaving the encoding
 * to sendString.
 */
package app.core.main.controller;

import app.core.lib.socket.TcpManager;

public final class SendTextTask implements Runnable {
	public final String text;

	public SendTextTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TcpManager.getInstance().sendString(16390, text);
	}
}
