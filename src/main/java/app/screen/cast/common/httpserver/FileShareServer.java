/*
 * Serves shared files over HTTP on top of NanoHTTPD, answering only GET requests. A request URI is
 * matched against the public routes list by prefix. The rest of the URI then selects either a JSON
 * listing of the handler's index or a single file by numeric id. Callers fill routes before
 * requests arrive, and serve casts each matched handler to FileShareHandler, so a handler of
 * another type fails that cast.
 */
package app.screen.cast.common.httpserver;

import android.text.TextUtils;

import cn.galtalin.jkf.fileshare.FileInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.mirror.core.MirrorSplitCallback.GsonUtil;
import app.core.core.fileshare.FileShareHandler;

public class FileShareServer extends NanoHTTPD {

    /**
     * Routes are checked in list order and the first match wins, so a broader prefix placed
     * earlier shadows later ones.
     */
    public List<Route> routes = new ArrayList<>();

    public FileShareServer(int port) throws IOException {
        super(port);

    }

    @Override
    public final Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        if (!"GET".equalsIgnoreCase(method)) {
            return new Response("403 Forbidden", "text/plain", "FORBIDDEN: Only support GET services.");
        }

        Route route = findRoute(uri);
        if (route != null) {
            // With prefix "/share" (length 6), the URI "/share/3" leaves "/3", and "/share" alone
            // leaves "", which falls through to the listing branch.
            String requestUrl = uri.substring(route.length);
            FileShareHandler fileShareHandler = (FileShareHandler) route.handler;
            Response response;
            if (requestUrl.length() != 0 && !requestUrl.equalsIgnoreCase("/") && !requestUrl.equalsIgnoreCase("/index")) {
                int fileId = -1;
                try {
                    // A leading slash is dropped, so "/3" and "3" both give 3, while "/abc" throws
                    // and keeps the id at -1.
                    fileId = requestUrl.charAt(0) == '/' ? Integer.parseInt(requestUrl.substring(1)) : Integer.parseInt(requestUrl);
                } catch (Exception e) {
                    // not a number: fileId stays -1
                }
                FileInfo file = fileShareHandler.index.getFile(fileId);
                response = file != null
                        ? new Response(file.getMIME(), file.getFile(), header)
                        : null;
            } else {
                // root or index: list of shared files as JSON
                String json = GsonUtil.toJson(fileShareHandler.index);
                response = new Response("200 OK", "text/json", json);
            }
            return response;
        }
        return new Response("404 Not Found", "text/plain", "URI " + uri + " NOT FOUND");
    }

    public final Route findRoute(String uri) {
        for (Route route : routes) {
            // The prefix must end at a segment boundary: "/share" matches "/share" and "/share/3"
            // but not "/shares".
            if (uri.startsWith(route.uriPrefix) && (uri.length() == route.length || uri.charAt(route.length) == '/')) {
                return route;
            }
        }
        return null;
    }

    public class Route {
        public int length; //uriPrefix length
        public RouteHandler handler;
        public String uriPrefix;


        public Route(String uriRouterPrefix, RouteHandler handler) {
            this.uriPrefix = uriRouterPrefix;
            this.handler = handler;
            // A null or empty prefix gets length 0, so it matches any URI starting with "/".
            this.length = TextUtils.isEmpty(uriRouterPrefix) ? 0 : uriRouterPrefix.length();
        }
    }
}
