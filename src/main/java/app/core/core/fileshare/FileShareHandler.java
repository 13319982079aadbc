/*
 * Serves as the /fileshare route of a FileShareServer and builds the URL that peers use to reach
 * it. The constructor registers the handler on the server, and buildUrl joins the device's Wi-Fi
 * IPv4 address, the server's port and that same path; index holds the files the route refers to.
 */
package app.core.core.fileshare;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.galtalin.jkf.fileshare.FileShareIndex;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import app.screen.cast.common.httpserver.FileShareServer;
import app.screen.cast.common.httpserver.RouteHandler;

public class FileShareHandler implements RouteHandler {

    public final FileShareServer server;
    public final FileShareIndex index = new FileShareIndex();

    public FileShareHandler(FileShareServer server) {
        this.server = server;
        // register this handler for the /fileshare path, replacing an existing entry if there is one
        String path = "/fileshare";

        // The path is lowercased before findRoute, so the lookup and any new Route use the same
        // text.
        path = path.toLowerCase();
        FileShareServer.Route route = server.findRoute(path);

        // An existing route keeps its place in server.routes and only its handler changes, so
        // constructing a second handler for this server does not add a second /fileshare entry.
        if (route != null) {
            route.handler = this;
        } else {
            server.routes.add(server.new Route(path, this));
        }
    }

    public String buildUrl(Context context) {
        StringBuilder address = new StringBuilder("http://");

        WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int ipAddress = connectionInfo.getIpAddress();
        InetAddress inetAddress = null;
        try {
            // the Wi-Fi address is an int with the first octet in the lowest byte
            inetAddress = InetAddress.getByName(
                    String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                            (ipAddress & 0xff),
                            (ipAddress >> 8 & 0xff),
                            (ipAddress >> 16 & 0xff),
                            (ipAddress >> 24 & 0xff)));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        StringBuilder addr = address.append(
                inetAddress == null ? "0.0.0.0" : inetAddress.getHostAddress()).append(":").append(
                        server.port).append("/fileshare");
        return addr.toString();
    }

}
