/*
 * Holds one process-wide TCP connection. getInstance lazily creates a single shared TcpManager,
 * and sendString and sendData pass the stored handle to TcpModule.
 */
package app.core.lib.socket;

import cn.galtalin.jkf.socket.TcpModule;

import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public class TcpManager {
    public DeviceItem device;
    /**
     * 0 means no connection. No code here assigns handle, so both sends return 0 without sending
     * until something else sets it.
     */
    public long handle = 0L;
    public boolean connected = false;
    public static volatile TcpManager instance;
    public TcpModule module = new TcpModule();
    
    /**
     * Double-checked locking; instance is volatile so other threads see a fully built instance.
     */
    public static TcpManager getInstance() {
        if (instance == null) {
            synchronized (TcpManager.class) {
                if (instance == null) {
                    instance = new TcpManager();
                }
            }
        }
        return instance;
    }
    public int sendString(int type, String text) {
        if (handle == 0){
            return 0;
        }
        return module.sendString(handle, type, text);
    }
    
    public int sendData(int type, byte[] data, int offset, int size) {
        if (handle == 0){
            return 0;
        }
        return module.sendData(handle, type, data, offset, size);
    }
    
    /**
     * Reads the device item's flag, not the connected field; returns false while device is null.
     */
    public boolean isConnected() {return device != null && device.connected;}
}
