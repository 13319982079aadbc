/*
 * Stand-in for the update server (https://updates.example:8502/service/) that the settings screen
 * asks for the newest version. Not part of the app: a plain Java program for runs and tests here.
 *
 * Run:   java stubs/update/UpdateServer.java <version> <apk> [port=8502]
 *        then point the app at it: -Dupdate.server.url=http://127.0.0.1:<port>/service/
 * Tests: UpdateServer s = new UpdateServer("2", apkFile); int port = s.start(0); s.baseUrl();
 *        s.failing = true; s.requests; s.stop()  (package update; Java 8 source)
 *
 * Serves:
 *   GET /service/getversion?app_id=..&apptype=..  -> {"code":<code>,"version":"<version>",
 *       "url":"http://<host the request named>/apk/<apk file name>"}   (code 0 unless set)
 *   GET /apk/<apk file name>                      -> the APK's bytes
 *   failing = true                                -> 500 for every request
 * Each request's path and query is printed and kept in `requests`.
 */
package update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
    public volatile String version;
    public volatile int code = 0;
    public volatile boolean failing;
    public final File apk;
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private HttpServer http;

    public UpdateServer(String version, File apk) {
        this.version = version;
        this.apk = apk;
    }

    /** Starts serving; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.start();
        say("listening on " + getPort() + ", version " + version + ", apk " + apk);
        return getPort();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for the app's update.server.url setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/service/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            say("stopped");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        say(ex.getRequestMethod() + " " + ex.getRequestURI());
        if (failing) {
            reply(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/service/getversion")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            String url = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/apk/" + apk.getName();
            String json = "{\"code\":" + code + ",\"version\":\"" + version + "\",\"url\":\"" + url + "\"}";
            reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apk/" + apk.getName()) && apk.isFile()) {
            reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        } else {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void say(String line) {
        System.out.println("[update] " + line);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/update/UpdateServer.java <version> <apk> [port=8502]");
            System.exit(2);
        }
        UpdateServer s = new UpdateServer(args[0], new File(args[1]));
        int port = s.start(args.length > 2 ? Integer.parseInt(args[2]) : 8502);
        System.out.println("[update] app setting: -Dupdate.server.url=http://127.0.0.1:" + port + "/service/");
    }
}
