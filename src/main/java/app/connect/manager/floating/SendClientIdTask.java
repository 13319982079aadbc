/*
 * Encodes the client id captured at construction into an 8-byte big-endian body when run. For
 * example, id 258 becomes 00 00 00 00 00 00 01 02.
 */
package app.connect.manager.floating;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;

import java.util.Objects;

/**
 * Sends one client id as command 4112 through the adapter's tcpManager.
 */
public final class SendClientIdTask implements Runnable{
    public final ConnectedListAdapter adapter;
    public final long clientId;

    public SendClientIdTask(ConnectedListAdapter adapter, long clientId) {
        this.adapter = adapter;
        this.clientId = clientId;
    }

    @Override
    public void run() {
        // Throws NullPointerException if no adapter was given, before any bytes are built.
        Objects.requireNonNull(this.adapter);
        byte[] body = new byte[8];
        CommonUtils.writeBigEndianLong(this.clientId, body, 0);
        this.adapter.tcpManager.sendData(4112, body, 0, 8);
        //发送8字节的数据 这里的 指令是 4112
    }
}
