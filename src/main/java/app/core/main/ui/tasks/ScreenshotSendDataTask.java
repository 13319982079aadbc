package app.core.main.ui.tasks;

import app.core.lib.socket.TcpManager;
import cn.galtalin.jkf.screenshare.phone.ScreenshotActivity;

public final class ScreenshotSendDataTask implements Runnable {
    public static final ScreenshotSendDataTask instance = new ScreenshotSendDataTask();

    @Override
    public final void run() {
        int defaultIndex = ScreenshotActivity.DEFAULT_POSITION;
        // Sends message type 20480 with no payload: null buffer, zero offset and length.
        TcpManager.getInstance().sendData(20480, null, 0, 0);
    }
}
