/*
 * Connects the push test activity's TCP module to the given address and port. On success it starts
 * the timer and then screen recording; on failure it posts the stop action to the UI thread.
 */
package app.core.main.ui.tasks;

import android.os.SystemClock;
import android.util.Log;

import cn.galtalin.jkf.screenshare.phone.PushTestActivity;

public final class ConnectServerTask implements Runnable {
    public final PushTestActivity activity;
    public final String serverAddress;
    public final int port;

    @Override
    public final void run() {
        // connect returns a long, and only a value above zero counts as success, so zero or
        // negative goes to the stop path.
        if (activity.tcpModule.connect(serverAddress, port) > 0L) {
            Log.i("AAA", "Connect to server successful!");
            activity.startTime = SystemClock.uptimeMillis();
            activity.timerHandler.sendEmptyMessageDelayed(1, 1L);
            SystemClock.sleep(100L);
            activity.screenRecorder.start();
        } else {
            // onButtonStop is posted through runOnUiThread because run executes on another thread.
            activity.runOnUiThread(() -> activity.onButtonStop());
        }
    }

    public ConnectServerTask(PushTestActivity activity, String serverAddress, int port) {
        this.activity = activity;
        this.serverAddress = serverAddress;
        this.port = port;
    }
}
