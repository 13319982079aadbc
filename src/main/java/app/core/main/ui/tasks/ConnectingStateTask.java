/*
 * Moves the main activity from requesting capture to sharing, sets the screen tile's background
 * and label from fixed resource IDs, and starts screen capture.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.dialog.ProgressDialog;

public final class ConnectingStateTask implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        activity.requestingCapture = false;
        activity.screenSharing = true;
        activity.clScreen.setBackground(activity.getDrawable(2131231002));
        activity.textScreen.setText(activity.getString(2131755177));
        activity.startScreenCapture();
        (activity.progressDialog = new ProgressDialog(activity)).setCancelable(false);
        activity.progressDialog.show();
    }

    public ConnectingStateTask(MainActivity activity) {
        this.activity = activity;
    }
}
