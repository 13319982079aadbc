package app.core.main.ui.tasks;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

import java.util.Objects;

public final class WirelessSendIndexTask implements Runnable {
    public final int channel;
    public final WirelessTalkActivity owner;

    public WirelessSendIndexTask(WirelessTalkActivity owner2, int channel2) {
        this.owner = owner2;
        this.channel = channel2;
    }

    @Override
    public final void run() {
        WirelessTalkActivity owner2 = this.owner;
        int channel2 = this.channel;
        // Throws NullPointerException when no activity was given, before any bytes are built.
        Objects.requireNonNull(owner2);

        // The channel is sent as 4 big-endian bytes, e.g. 258 becomes 00 00 01 02.
        byte[] tmpData = new byte[4];
        CommonUtils.writeBigEndianInt(channel2, tmpData, 0);
        owner2.tcpManager.sendData(24578, tmpData, 0, 4);
    }
}
