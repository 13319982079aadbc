/*
 * Handles confirmation of the device-name edit dialog. The entered value is saved under the
 * settings' deviceNameKey, shown in itemHolder's text view, and sent to the peer on a pool thread.
 */
package app.core.lib.setting.adapter;

import cn.galtalin.jkf.setting.adapter.SettingAdapter;
import cn.galtalin.jkf.utils.dialog.EditDialog;

import app.mirror.core.MirrorSplitCallback.ThreadPoolManager;

public final class ConfirmInputListener implements EditDialog.OnInputConfirmListener {
    public final SettingAdapter.InfoViewHolder holder;
    public final SettingAdapter.InfoViewHolder itemHolder;
    
    public ConfirmInputListener(SettingAdapter.InfoViewHolder holder, SettingAdapter.InfoViewHolder itemHolder) {
        this.holder = holder;
        this.itemHolder = itemHolder;
    }
    
    // Stores the entered value, shows it and sends it to the connected device
    @Override
    public final void onConfirm(String value) {
        String key = this.holder.adapter.settings.deviceNameKey;
        // apply() writes the preference asynchronously, so confirming does not block on disk.
        this.holder.adapter.settings.prefs.edit().putString(key, value).apply();
        this.itemHolder.textSettingInfo.setText(value);
        // Sending on a pool thread keeps socket I/O off the caller's thread; TcpManager skips the
        // send while no connection handle is set.
        ThreadPoolManager.getInstance().execute(new SendStringTask(value));
    }
}
