/*
 * Checks text typed into an input dialog against a device's PIN. On a match it marks the device as
 * verified and runs the completion callback; otherwise it shows a toast and leaves the state
 * unchanged.
 */
package app.mirror.core.MirrorSplitCallback;

import android.content.Context;

import cn.galtalin.jkf.utils.dialog.EditDialog;

import java.util.Objects;

import lib.share.core.common.CommonUtils;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public final class PinCheckListener implements EditDialog.OnInputConfirmListener {
    public final DeviceItem deviceItem;
    public final Callback callback;
    public final Context context;

    @Override
    public final void onConfirm(String input) {
        // Objects.equals is null-safe, so a null input only matches when the stored pin is also
        // null.
        if (Objects.equals(input, deviceItem.pin)) {
            deviceItem.verified = true;
            callback.onDone();
        } else {
            CommonUtils.showToast(context, context.getString(2131755158));
        }
    }

    public PinCheckListener(DeviceItem deviceItem, Callback callback, Context context) {
        this.deviceItem = deviceItem;
        this.callback = callback;
        this.context = context;
    }
}
