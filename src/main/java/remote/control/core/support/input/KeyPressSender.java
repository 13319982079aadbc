package remote.control.core.support.input;

import app.core.lib.socket.TcpManager;
import lib.share.core.common.CommonUtils;

/**
 * The payload is only the key code as one 4-byte int under command 16385. No press or release
 * state is sent.
 */
public final class KeyPressSender implements Runnable {
    public final int keyCode;

    public KeyPressSender(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public final void run() {
        // 2. 内部编码逻辑
        byte[] nativeData = new byte[4];
        CommonUtils.writeBigEndianInt(keyCode, nativeData, 0);

        // 3. 内部发送逻辑
        TcpManager.getInstance()
                .sendData(16385, nativeData, 0, nativeData.length);
    }
}
