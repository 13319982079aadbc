package remote.control.core.support.input;

import cn.galtalin.jkf.controller.fragment.MouseFragment;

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
        int mX = this.x;
        int mY = this.y;
        int cmd = this.type;

        // 1. 读取 MouseFragment 的静态字段（值未使用）
        int flag = MouseFragment.NO_FLAG;

        // 2. 内部编码逻辑
        byte[] data = new byte[8];
        CommonUtils.writeBigEndianInt(mX, data, 0);
        CommonUtils.writeBigEndianInt(mY, data, 4);

        // 3. 传输到 TCP 层
        TcpManager.getInstance().sendData(cmd, data, 0, data.length);
    }
}
