/*
 * Sends code 24576 with an empty payload (null array, offset 0, length 0) over the owning
 * activity's TcpManager instance.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

public final class WirelessSendStopTask implements Runnable {
    public final WirelessTalkActivity owner;

    public WirelessSendStopTask(WirelessTalkActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.tcpManager.sendData(24576, null, 0, 0);
    }
}
