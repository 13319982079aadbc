/*
 * Feeds a RecyclerView with device rows, each showing a device's name and address and a selection
 * icon for the device TcpManager currently holds. onCreateViewHolder inflates a row whose views
 * are filled in by ButterKnife. The untyped onBindViewHolder forwards to the typed one, which sets
 * the label, attaches a DeviceItemClickListener for that position and shows or hides the icon. A
 * bind that carries a payload only hides the icon.
 */
package cn.galtalin.jkf.screenshare.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.lib.socket.TcpManager;
import app.screenshare.core.phone.support.adapter.DeviceItemClickListener;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

import cn.galtalin.jkf.screenshare.phone.R;
import cn.galtalin.jkf.widget.LimitMarqueeTextView;

import java.util.List;

/**
 * 设备列表适配器
 */
public class DeviceAdapter extends RecyclerView.Adapter {

    public Context context;
    //当前选择的item位置
    public int selectedPosition = -1;
    public DeviceItem connectedDevice;
    //设备列表
    public List<DeviceItem> devices;
    public OnItemClickListener listener;

    public DeviceAdapter(Context context, List<DeviceItem> devices) {
        this.context = context;
        this.devices = devices;

        // connectedDevice is read once here; it does not follow later changes in TcpManager unless
        // this public field is set again.
        connectedDevice = TcpManager.getInstance().device;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void onBindViewHolder(@NonNull DeviceViewHolder holder, final int position) {
        // If position is past the end of devices, the holder keeps whatever text, listener and
        // icon state it last had.
        if (devices.size() > position) {
            // For name Room and address A the label reads "Room（A）", with full-width parentheses.
            holder.textDeviceName.setText(
                    devices.get(position).name + "（" +
                            devices.get(position).address + "）");
            // A new listener is made on each bind and captures the position of that bind.
            holder.rootView.setOnClickListener(new DeviceItemClickListener(holder, position));
            if (connectedDevice != null && devices.get(position).address
                    .equals(connectedDevice.address)) {
                // selectedPosition ends up as the most recently bound matching position; nothing
                // in this method sets it back to -1.
                selectedPosition = position;
                holder.imageSelect.setVisibility(View.VISIBLE);
            } else {
                holder.imageSelect.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    public DeviceViewHolder createDeviceViewHolder(@NonNull ViewGroup parent) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.screenshare_sender_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder.
        onBindViewHolder((DeviceViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent);
    }

    /**
     * 局部刷新
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        // An empty payload list means a full bind. Any non-empty list, whatever it contains, only
        // hides the selection icon, and the label and listener stay as they were.
        if (payloads.isEmpty()) {
            onBindViewHolder(deviceViewHolder, position);
        } else {
            deviceViewHolder.imageSelect.setVisibility(View.GONE);
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_device_name)
        public LimitMarqueeTextView textDeviceName;
        @BindView(R.id.image_select)
        public ImageView imageSelect;
        public View rootView;
        /**
         * Gives code that only has the holder, such as a click listener built from it, a route to
         * the enclosing adapter.
         */
        public final DeviceAdapter adapter = DeviceAdapter.this;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;
            // Fills the @BindView fields through DeviceAdapter$DeviceViewHolder_ViewBinding;
            // rootView is set first and stays set even if this throws.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
    }
}
