/*
 * Packs a client id and a speaker on/off flag into a 12-byte payload and sends it through the
 * adapter's TCP manager under command 4113.
 */
package app.connect.manager.floating;

import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;

import lib.share.core.common.CommonUtils;

import java.util.Objects;

public final class SpeakerSendTask implements Runnable {
	public final ConnectedListAdapter adapter;
	public final long client;
	public final boolean speaker;

	public SpeakerSendTask(ConnectedListAdapter connectedListAdapter, long client, boolean speaker) {
		this.adapter = connectedListAdapter;
		this.client = client;
		this.speaker = speaker;
	}

	@Override
	public final void run() {
		Objects.requireNonNull(this.adapter);
		// Payload: client id at offset 0, speaker flag at offset 8
		byte[] data = new byte[12];
		CommonUtils.writeBigEndianLong(this.client, data, 0);
		// The flag fills bytes 8 to 11 as a big-endian int, 1 for on and 0 for off; for example,
		// client 5 switched on gives 00 00 00 00 00 00 00 05 00 00 00 01.
		if(this.speaker) {
			CommonUtils.writeBigEndianInt(1, data, 8);
		}
		else {
			CommonUtils.writeBigEndianInt(0, data, 8);
		}

		this.adapter.tcpManager.sendData(4113, data, 0, 12);
	}
}
