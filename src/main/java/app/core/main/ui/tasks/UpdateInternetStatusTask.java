/*
 * Refreshes the internet line of the device selection dialog after a connectivity change. When
 * connected, it shows a formatted resource string filled with the current Wi-Fi SSID; otherwise it
 * blanks the line. In both cases it then tells the dialog's list adapter to redraw.
 */
package app.core.main.ui.tasks;

import lib.share.core.common.CommonUtils;
import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.dialog.SelectDeviceDialog;

public final class UpdateInternetStatusTask implements Runnable {
    public final MainActivity activity;
    public final boolean connected;

    @Override
    public final void run() {
        SelectDeviceDialog dialog = activity.deviceDialog;
        // A missing or hidden dialog means nothing happens, so an update that arrives while the
        // dialog is closed is dropped.
        if (dialog != null && dialog.isShowing()) {
            if (connected) {
                dialog = activity.deviceDialog;
                String text = String.format(dialog.context.getString(2131755122), CommonUtils.getWifiSsid(dialog.context));
                dialog.textInternet.setText(text);
                dialog.adapter.notifyDataSetChanged();
            } else {
                dialog = activity.deviceDialog;
                dialog.textInternet.setText("");
                dialog.adapter.notifyDataSetChanged();
            }
        }
    }

    public UpdateInternetStatusTask(MainActivity activity, boolean connected) {
        super();
        this.activity = activity;
        this.connected = connected;
    }
}
