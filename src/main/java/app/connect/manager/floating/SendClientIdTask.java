package app.connect.manager.floating;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.connectedmanager.ConnectedListAdapter;

import java.util.Objects;

/**
 * Sends one client id as command 4112 through the adapter's stateManager.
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
        ConnectedListAdapter adapter = this.adapter;
        long clientId = this.clientId;
        Objects.requireNonNull(adapter);
        byte[] randBytes = new byte[8];
        // The id fills all 8 bytes big-endian, so 1 becomes 00 00 00 00 00 00 00 01.
        CommonUtils.writeBigEndianLong(clientId, randBytes, 0);
        adapter.stateManager.sendData(4112, randBytes, 0, 8);
        //发送8字节的数据 这里的 指令是 4112
    }
}
