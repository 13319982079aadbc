/*
 * A shared, stateless instance that sends code 20480 with an empty payload through the TcpManager
 * singleton.
 */
package app.core.main.ui.tasks;

import app.core.lib.socket.TcpManager;

public final class ScreenshotSendDataTask implements Runnable {
    public static final ScreenshotSendDataTask instance = new ScreenshotSendDataTask();

    @Override
    public final void run() {
        TcpManager.getInstance().sendData(20480, null, 0, 0);
    }
}
