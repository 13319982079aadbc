package app.screenshare.core.phone.support.adapter.model;

public class DeviceItem {
    public String name;
    public String address;
    public int port;
    /**
     * The id is empty and both flags are false until set elsewhere.
     */
    public String deviceId = "";
    public boolean selected = false;
    public boolean connected = false;
    // PIN the receiver asks for before a feature starts (null: none); verified once entered right.
    public String pin;
    public boolean verified = false;
    // The receiver's cast requests (8200) are ignored while set; nothing in the app sets it.
    public boolean ignoreScreenRequest = false;

    public DeviceItem(String name, String address, int port) {
        this.name = name;
        this.address = address;
        this.port = port;
    }
}
