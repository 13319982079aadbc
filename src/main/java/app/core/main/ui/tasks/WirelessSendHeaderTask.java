package app.core.main.ui.tasks;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

public final class WirelessSendHeaderTask implements Runnable {
    public final WirelessTalkActivity owner;

    public WirelessSendHeaderTask(WirelessTalkActivity owner2) {
        this.owner = owner2;
    }

    @Override
    public final void run() {
        WirelessTalkActivity owner2 = this.owner;
        // The rotation is sent as a 4-byte big-endian int, e.g. 90 becomes 00 00 00 5A.
        byte[] tmpData = new byte[4];
        CommonUtils.writeBigEndianInt(owner2.previewRotation, tmpData, 0);
        owner2.tcpManager.sendData(8202, tmpData, 0, 4);
    }
}
