/*
 * Holds one discovered receiver: the source IP and port of its reply, plus the name and the
 * optional mac parsed from the reply's payload, with a readable toString.
 */
package client.cast.phone.discovery;

public class DeviceInfo {
    public String ip;
    public int port;
    public String name;
    public String mac;

    public DeviceInfo(String ip, int port, String name, String mac) {
        this.ip = ip;
        this.port = port;
        this.name = name;
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "Device{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
