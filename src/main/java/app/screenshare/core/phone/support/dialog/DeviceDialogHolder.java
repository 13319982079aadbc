/*
 * Wraps a SelectDeviceDialog as the device adapter's click listener. DeviceItemClickListener casts
 * it back to reach the dialog.
 */
package app.screenshare.core.phone.support.dialog;

import cn.galtalin.jkf.screenshare.phone.adapter.DeviceAdapter;
import cn.galtalin.jkf.screenshare.phone.dialog.SelectDeviceDialog;

public final class DeviceDialogHolder implements DeviceAdapter.OnItemClickListener {
    public final SelectDeviceDialog dialog;

    public DeviceDialogHolder( SelectDeviceDialog selectDeviceDialog){this.dialog=selectDeviceDialog;return;}
}
