package remote.control.core.support.input;

import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;

/**
 * The payload is 16 bytes: x, y, pointerIndex and pointerId, each a 4-byte int at offsets 0, 4, 8
 * and 12.
 */
public final class TouchEventSender implements Runnable {
    public final int pointerIndex;
    public final int command;
    public final int pointerId;
    public final int x;
    public final int y;

    /**
     * The constructor takes command last, after the pointer index and id.
     */
    public TouchEventSender(int x, int y, int pointerIndex, int pointerId, int command) {
        this.x = x;
        this.y = y;
        this.pointerIndex = pointerIndex;
        this.pointerId = pointerId;
        this.command = command;
    }

    @Override
    public final void run() {
        // 2. 内部编码逻辑
        byte[] data = new byte[16];
        CommonUtils.writeBigEndianInt(x, data, 0);
        CommonUtils.writeBigEndianInt(y, data, 4);
        // Offset 8 takes pointerIndex and offset 12 takes pointerId.
        CommonUtils.writeBigEndianInt(pointerIndex, data, 8);
        CommonUtils.writeBigEndianInt(pointerId, data, 12);

        TcpManager.getInstance().sendData(command, data, 0, data.length);
    }
}
