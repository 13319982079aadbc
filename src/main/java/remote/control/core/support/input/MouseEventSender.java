package remote.control.core.support.input;

import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;

/**
 * The payload is 8 bytes: x at offset 0 and y at offset 4. type goes out as the command, not in
 * the payload.
 */
public final class MouseEventSender implements Runnable {
    public final int x;
    public final int y;
    public final int type;

    public MouseEventSender(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    @Override
    public final void run() {
        // 2. 内部编码逻辑
        byte[] data = new byte[8];
        CommonUtils.writeBigEndianInt(x, data, 0);
        CommonUtils.writeBigEndianInt(y, data, 4);

        // 3. 传输到 TCP 层
        TcpManager.getInstance().sendData(type, data, 0, data.length);
    }
}
