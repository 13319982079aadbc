/*
 * Packs a client id and an on/off flag into a 12-byte big-endian body and sends it as command 4114
 * through the adapter's tcpManager. LockToggleClickListener queues it on the thread pool.
 */
package app.connect.manager.floating;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;

import java.util.Objects;

public final class ClientEnableTask implements Runnable {
    public final ConnectedListAdapter adapter;
    public final long clientId;
    public final boolean enable;

    public ClientEnableTask(ConnectedListAdapter adapter, long clientId, boolean enable) {
        this.adapter = adapter;
        this.clientId = clientId;
        this.enable = enable;
    }

    @Override
    public void run() {
        Objects.requireNonNull(this.adapter);
        // Bytes 0-7 hold the id and bytes 8-11 hold the flag, so id 5 enabled gives 00 00 00 00 00
        // 00 00 05 00 00 00 01.
        byte[] body = new byte[12];
        CommonUtils.writeBigEndianLong(this.clientId, body, 0);
        if (this.enable) {
            CommonUtils.writeBigEndianInt(1, body, 8);
        } else {
            CommonUtils.writeBigEndianInt(0, body, 8);
        }
        //发送 12字节的数据 指令为 4114
        this.adapter.tcpManager.sendData(4114, body, 0, body.length);
    }
}
