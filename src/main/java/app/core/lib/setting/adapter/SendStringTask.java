/*
 * Runnable that, when run, sends its captured text through TcpManager as message type 3.
 */
package app.core.lib.setting.adapter;

import app.core.lib.socket.TcpManager;

public final class SendStringTask implements Runnable {
    public final String text;
    
    public SendStringTask(String text) {
        this.text = text;
    }
    
    @Override
    public final void run() {
        String text = this.text;
        TcpManager.getInstance().sendString(3, text);
    }
}
