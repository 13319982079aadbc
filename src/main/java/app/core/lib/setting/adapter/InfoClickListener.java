/*
 * Click handler for a settings row that branches on the item's type code. It opens either the
 * update dialog, backed by the adapter's ApkInstaller, or the device-name edit dialog. That
 * dialog's confirmation goes to ConfirmInputListener, which updates secondHolder.
 */
package app.core.lib.setting.adapter;

import android.view.View;

import cn.galtalin.jkf.setting.adapter.SettingAdapter;
import cn.galtalin.jkf.setting.dialog.UpdateDialog;
import cn.galtalin.jkf.utils.dialog.EditDialog;

import app.core.lib.setting.adapter.model.SettingItem;

public final class InfoClickListener implements View.OnClickListener {
    public final SettingAdapter.InfoViewHolder holder;
    public final SettingItem item;
    public final SettingAdapter.InfoViewHolder secondHolder;
    
    public InfoClickListener(SettingAdapter.InfoViewHolder holder, SettingItem item, SettingAdapter.InfoViewHolder secondHolder) {
        this.holder = holder;
        this.item = item;
        this.secondHolder = secondHolder;
    }
    
    @Override
    public final void onClick(View view) {
        // 2000 opens the update dialog, 2002 an edit dialog for the item's text
        switch (item.type) {
            case 2000:
                UpdateDialog updateDialog = new UpdateDialog(holder.adapter.context, holder.adapter.apkInstaller);
                updateDialog.show();
                break;
            case 2002:
                EditDialog editDialog = new EditDialog(holder.adapter.context, EditDialog.TYPE_DEVICE_NAME);
                // holder supplies the adapter and its settings; secondHolder is the row whose text
                // view shows the confirmed value.
                editDialog.listener = new ConfirmInputListener(holder, secondHolder);
                editDialog.show();
                break;
            // Every other item type ignores the click.
            default:
                break;
        }
    }
}
