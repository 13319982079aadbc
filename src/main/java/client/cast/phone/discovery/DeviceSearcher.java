/*
 * Finds receivers on the local network over UDP broadcast. DiscoveryTask sends three numbered
 * probes to port 6666 and reads replies until the socket stays silent for a second. It parses each
 * reply into a DeviceInfo and drops repeats by IP within one run. Through the shared mainHandler,
 * the listener then updates the activity's device list on the main thread. After the last probe
 * the socket is closed, and a final post dismisses the progress dialog if it is showing.
 */
package client.cast.phone.discovery;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import cn.galtalin.jkf.screenshare.phone.MainActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.main.ui.tasks.UpdateDeviceStateTask;
import app.core.main.ui.tasks.CheckSearchedDeviceTask;
import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public class DeviceSearcher {
    // Implemented by the main screen's search callback
    public interface Listener {
    }

    /**
     * Posts to the main looper, so the callbacks below may touch the activity and its views.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Has a single worker thread, so tasks submitted here run one after another.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class DiscoveryTask implements Runnable {

        /**
         * A non-null listener must be a MainActivity.SearchListener, because the main-thread
         * callbacks cast it to that type.
         */
        public Listener listener;

        public DiscoveryTask(Listener listener) {
            this.listener = listener;
        }

        /**
         * Accepts only the layout 0x24, 0x11, a length byte, then that many bytes of text in the
         * platform charset; anything else gives null. For example, the text "TV&AA:BB" with length
         * 8 yields name "TV" and mac "AA:BB", while text without "&" becomes the name with a null
         * mac.
         */
        public final DeviceInfo parsePacket(DatagramPacket packet) {
            // Three bytes are the minimum, so the two header reads and the length read stay inside
            // the packet.
            if(packet.getLength()<3) {
                return null;
            }
            byte[] data = packet.getData();
            int offset = packet.getOffset();
            int end = offset + packet.getLength();

            if(data[offset++] == 0x24 && data[offset++] == 0x11) {
                byte nameLength = data[offset++];
                // The length byte is signed, so values above 127 arrive negative and are rejected;
                // the text must also fit in the bytes left, so a 10-byte packet allows at most 7.
                if (nameLength < 0 || nameLength > end - offset) {
                    return null;
                }
                String content = new String(data, offset, nameLength);
                // split drops trailing empty strings, so "TV&" gives one part and the whole text
                // "TV&" becomes the name.
                String[] parts = content.split("&");
                if(parts!=null && parts.length>1) {
                    return new DeviceInfo(packet.getAddress().getHostAddress(), packet.getPort(),parts[0], parts[1]);
                }
                return new DeviceInfo(packet.getAddress().getHostAddress(), packet.getPort(),content, null);
            }
            return null;
        }

        @Override
        public void run() {
            InetAddress broadcastAddress = null;
            DatagramSocket socket = null;
            try {
                if(listener != null) {
                    // 搜索开始
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                socket = new DatagramSocket();
                // Each receive blocks for at most one second; the timeout ends the wait for the
                // current probe.
                socket.setSoTimeout(1000);

                //广播地址 (the system property receiver.discovery.address replaces it, e.g. 127.0.0.1)
                broadcastAddress = InetAddress.getByName(System.getProperty("receiver.discovery.address", "255.255.255.255"));
                byte[] buf = new byte[1024];
                byte[] receiveBuf = new byte[1024];

                DatagramPacket receivePacket = new DatagramPacket(receiveBuf, 1024);
                DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, broadcastAddress, 6666);

                // Each probe is the header 0x24 0x10 followed by a 4-byte little-endian sequence
                // number, filled in per round.
                byte[] data = new byte[]{
                        0x24, 0x10, 0x00, 0x00, 0x00, 0x00
                };
                int count = 3;
                HashMap<String, DeviceInfo> deviceSet = new HashMap<>();
                for(int i=0; i<count; i++) {
                    // Round i sends i+1 low byte first, so the first probe carries 01 00 00 00 and
                    // the third 03 00 00 00.
                    data[2] = (byte)(i+1);
                    data[3] = (byte)((i+1)>>8);
                    data[4] = (byte)((i+1)>>16);
                    data[5] = (byte)((i+1)>>24);
                    sendPacket.setData(data);
                    socket.send(sendPacket);

                    // Up to 250 replies are read per probe; the first one-second silence moves on
                    // to the next probe, so a quiet network finishes in about three seconds.
                    int waitCount = 250;
                    while(waitCount-->0) {
                        try {
                            socket.receive(receivePacket);

                            DeviceInfo device = parsePacket(receivePacket);

                            // deviceSet is local to this run, so a device that answers all three
                            // probes is reported once per search.
                            if(device != null && deviceSet.get(device.ip)==null) {
                                deviceSet.put(device.ip, device);
                                if(listener != null) {
                                    // 搜索到一个设备
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.SearchListener callback = (MainActivity.SearchListener) listener;
                                            String name = device.name;
                                            if (name != null) {
                                                int port = device.port;
                                                String ip = device.ip;
                                                // A known address only gets a new name and a recheck
                                                // and is not added again. Since this code runs on
                                                // the main looper, runOnUiThread starts each task at
                                                // once.
                                                for (DeviceItem item : callback.activity.devices) {
                                                    if (Objects.equals(item.address, ip)) {
                                                        // known device: only a new name needs an update
                                                        if (!Objects.equals(item.name, name)) {
                                                            item.name = name;
                                                            callback.activity.runOnUiThread(new CheckSearchedDeviceTask(callback, item));
                                                        }
                                                        return;
                                                    }
                                                }
                                                callback.activity.devices.addIfAbsent(new DeviceItem(name, ip, port));
                                                callback.activity.runOnUiThread(new UpdateDeviceStateTask(callback, ip, name));
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                    }
                }

                socket.close();

                if(listener != null) {
                    // 搜索结束
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses only when a progress dialog exists and is showing;
                            // otherwise nothing changes.
                            MainActivity.SearchListener callback = (MainActivity.SearchListener) listener;
                            Dialog dialog = callback.activity.progressDialog;
                            if (dialog != null && dialog.isShowing()) {
                                MainActivity.dismissProgress(callback.activity);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                // A failed socket creation, address lookup, send or receive lands here. The socket
                // is null if creating it failed, and this path posts no end-of-search runnable.
                e.printStackTrace();
                // a failed send or receive closes the socket as the normal path does
                if (socket != null) {
                    socket.close();
                }
            }

        }
    }
}
