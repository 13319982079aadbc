/*
 * Dialog listing devices so one can be picked. onCreate binds the views, fills a DeviceAdapter
 * with the given list, gives it a DeviceDialogHolder for this dialog, and shows the Wi-Fi name
 * when a network is up. On confirm it hands work for selectedDevice to the activity's thread pool;
 * both buttons close the dialog.
 */
package cn.galtalin.jkf.screenshare.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galtalin.jkf.screenshare.phone.MainActivity;
import cn.galtalin.jkf.screenshare.phone.adapter.DeviceAdapter;

import java.util.List;
import java.util.Objects;

import app.core.main.ui.tasks.DeviceSelectListener;
import app.core.main.ui.tasks.DisconnectTask;
import app.screenshare.core.phone.support.dialog.DeviceDialogHolder;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;
import lib.share.core.common.CommonUtils;

public class SelectDeviceDialog extends AppCompatDialog {

    public Context context;
    public List<DeviceItem> devices;
    public DeviceItem selectedDevice;

    /**
     * Declared as SelectListener but used only as a DeviceSelectListener, whose activity field
     * gives the MainActivity to act on; any other implementation fails the cast on confirm.
     */
    public SelectListener listener;
    public DeviceAdapter adapter;

    @BindView(2131296689)
    public TextView textInternet;
    @BindView(2131296604)
    public RecyclerView rvDeviceList;

    public SelectDeviceDialog(Context context, List<DeviceItem> list) {
        super(context, 2131820766);
        this.context = context;
        this.devices = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492931);
        // Must follow setContentView, since binding looks up the views by id in the content just
        // set.
        ButterKnife.bind(this);

        adapter = new DeviceAdapter(context, devices);
        adapter.listener = new DeviceDialogHolder(this);

        rvDeviceList.setLayoutManager(new LinearLayoutManager(context));
        rvDeviceList.setAdapter(adapter);

        // 已联网时展示 Wifi Ssid
        if(CommonUtils.isNetworkConnected(context)) {
            String s = String.format(context.getString(2131755122), CommonUtils.getWifiSsid(context));
            textInternet.setText(s);
        }
    }

    @OnClick({2131296332, 2131296358})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296332:
                dismiss();
                break;
            case 2131296358:
                DeviceItem device = selectedDevice;
                // Nothing is started unless both a listener and a selected device are set; the
                // dialog still closes.
                if(listener != null && device != null) {
                    MainActivity activity = ((DeviceSelectListener) listener).activity;
                    DeviceItem currentDevice = activity.tcpManager.device;
                    if (currentDevice != null) {
                        // 选中的设备与当前设备不同时才切换
                        if (!Objects.equals(currentDevice.address, device.address)) {
                            // Runs only when the addresses differ (Objects.equals treats two nulls
                            // as equal), so picking the device already connected does nothing;
                            // DisconnectTask gets the newly selected device.
                            activity.threadPool.execute(new DisconnectTask(activity, device));
                        }
                    } else {
                        // With no current device, connect directly; both paths run on
                        // threadPool, not on the click thread.
                        activity.threadPool.execute(() -> activity.connectDevice(device));
                    }
                }
                dismiss();
                break;
        }
    }

    public interface SelectListener {
    }
}
