/*
 * Runnable that sends the whole byte array, from offset 0 to its length, through the activity's
 * tcpManager under a fixed opcode.
 */
package mirror.share.client.screen;

import cn.galtalin.jkf.tvscreen.TvScreenActivity;

public final class PacketSendTask implements Runnable {
    public final TvScreenActivity activity;
    public final byte[] data;

    public PacketSendTask(TvScreenActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        activity.tcpManager.sendData(28672, data, 0, data.length);
    }
}
