/*
 * Handles a tap on one row of the device list by showing that row's check mark, giving the tapped
 * device to the selection dialog and moving the adapter's selected position. The previously
 * selected row gets a notifyItemChanged call with a payload instead of a full rebind.
 */
package app.screenshare.core.phone.support.adapter;

import android.view.View;

import cn.galtalin.jkf.screenshare.phone.adapter.DeviceAdapter;
import cn.galtalin.jkf.screenshare.phone.dialog.SelectDeviceDialog;

import app.screenshare.core.phone.support.dialog.DeviceDialogHolder;

public final class DeviceItemClickListener implements View.OnClickListener {
    public final DeviceAdapter.DeviceViewHolder viewHolder;
    public final int position;

    public DeviceItemClickListener( DeviceAdapter.DeviceViewHolder deviceViewHolder,  int i){
        this. viewHolder=deviceViewHolder;
        this.position=i;
    }


    @Override
    public final void onClick( View view){
        DeviceAdapter.DeviceViewHolder deviceViewHolder=this.viewHolder;
        int position=this.position;

        deviceViewHolder.imageSelect.setVisibility(View.VISIBLE);
        DeviceAdapter.OnItemClickListener onItemClickListener=deviceViewHolder.adapter.listener;
        if(onItemClickListener!=null){

            // The adapter's listener must be a DeviceDialogHolder, or this cast throws.
            SelectDeviceDialog dialog= ((DeviceDialogHolder)onItemClickListener).dialog;

            dialog.selectedDevice= deviceViewHolder.adapter.devices.get(position);
        }
        int i=deviceViewHolder.adapter.selectedPosition;
        // With row 2 selected and row 5 tapped, row 2 is notified. Tapping row 2 again, or tapping
        // with no selection (-1), notifies nothing.
        if((i>=0)&&(i!=position)){
            DeviceAdapter deviceAdapter=deviceViewHolder.adapter;
            deviceAdapter.notifyItemChanged(i,"selector_change");
        }
        deviceViewHolder.adapter.selectedPosition=position;
        return;
    }
}
