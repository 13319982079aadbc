/*
 * Device kinds, each with an integer id; fromValue scans values() for a matching id and returns
 * None when nothing matches, so fromValue(42) gives None.
 */
package cn.galtalin.jkf.connectedmanager.enums;

public enum ClientMode {
    None(0), Windows(1), Mac(2), Android_TV(3), TypeC(4), Android_Phone(5), AirPlay(6), Dlna(7), IOS(8);

    private int id;

    ClientMode(int id) {
        this.id = id;
    }

    public static ClientMode fromValue(int id) {
        for (ClientMode clientMode : values()) {
            if (clientMode.getId() == id) {
                return clientMode;
            }
        }
        return None;
    }

    public int getId() {
        return this.id;
    }
}
