/*
 * Sends the activity's preview rotation as a four-byte big-endian integer under code 8202, using
 * the activity's TcpManager.
 */
package app.core.main.ui.tasks;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

public final class WirelessSendHeaderTask implements Runnable {
    public final WirelessTalkActivity owner;

    public WirelessSendHeaderTask(WirelessTalkActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A fresh array on each run means two runs never share payload bytes.
        byte[] tmpData = new byte[4];
        CommonUtils.writeBigEndianInt(owner.previewRotation, tmpData, 0);
        owner.tcpManager.sendData(8202, tmpData, 0, 4);
    }
}
