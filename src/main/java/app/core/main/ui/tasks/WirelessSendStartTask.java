/*
 * Sends code 24577 with no payload bytes over the owning activity's TcpManager; the stop task
 * sends 24576 in the same way.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.WirelessTalkActivity;

public final class WirelessSendStartTask implements Runnable {
    public final WirelessTalkActivity owner;

    public WirelessSendStartTask(WirelessTalkActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.tcpManager.sendData(24577, null, 0, 0);
    }
}
