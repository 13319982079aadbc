/*
 * Sends the camera index fixed at construction as a four-byte big-endian integer under code 24578,
 * over the owning activity's TcpManager.
 */
package app.core.main.ui.tasks;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

import java.util.Objects;

public final class WirelessSendIndexTask implements Runnable {
    public final int cameraIndex;
    public final WirelessTalkActivity owner;

    public WirelessSendIndexTask(WirelessTalkActivity owner, int cameraIndex) {
        this.owner = owner;
        // The index is captured once, so sending a different camera needs a new task.
        this.cameraIndex = cameraIndex;
    }

    @Override
    public final void run() {
        // Fails fast with a NullPointerException when no owner was given, before any bytes are
        // built.
        Objects.requireNonNull(owner);

        // The camera index is sent as 4 big-endian bytes, e.g. 258 becomes 00 00 01 02.
        byte[] tmpData = new byte[4];
        CommonUtils.writeBigEndianInt(cameraIndex, tmpData, 0);
        owner.tcpManager.sendData(24578, tmpData, 0, 4);
    }
}
