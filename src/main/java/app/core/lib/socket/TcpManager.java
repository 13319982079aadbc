package app.core.lib.socket;

import cn.galtalin.jkf.socket.TcpModule;

import app.screenshare.core.phone.support.adapter.model.DeviceItem;

public class TcpManager {
    public DeviceItem callback;
    public long handle = 0L;
    public boolean connected = false;
    public static volatile TcpManager t;
    public TcpModule module = new TcpModule();
    
    /**
     * Double-checked locking; t is volatile so other threads see a fully built instance.
     */
    public static TcpManager getInstance() {
        if (t == null) {
            synchronized (TcpManager.class) {
                if (t == null) {
                    t = new TcpManager();
                }
            }
        }
        return t;
    }
    public int sendString(int i,String abc) {
        // With handle 0, sends return 0 without calling the module.
        if (handle == 0){
            return 0;
        }
        return module.sendString(handle, i, abc);
    }
    
    public int sendData(int i, byte[] data, int offset, int size) {
        if (handle == 0){
            return 0;
        }
        return module.sendData(handle, i, data, offset, size);
    }
    
    /**
     * Reads the DeviceItem's connected flag, not this class's connected field.
     */
    public boolean isConnected() {return callback != null && callback.connected;}
}
