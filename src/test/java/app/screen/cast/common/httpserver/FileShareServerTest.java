/*
 * Tests the file-share HTTP server run by the FileShareManager singleton, over real
 * HttpURLConnection requests to 127.0.0.1. The first test checks each route's status, content type
 * and body, including a byte range. The second holds port 8881 first and checks that the server
 * falls back to another port and that the URL it builds names that port. Tests drop the singleton
 * by closing its socket and nulling instance, so the next getInstance starts a fresh server.
 */
package app.screen.cast.common.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.core.core.fileshare.FileShareManager;
import cn.galtalin.jkf.multimedia.bean.FileBean;

/** The phone's file-share HTTP server (port 8881) as FileShareManager sets it up. */
@RunWith(RobolectricTestRunner.class)
public class FileShareServerTest {

    @Test
    public void routesServeTheIndexAndTheFilesOnlyToGet() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        FileShareManager manager = FileShareManager.getInstance();
        // One shared file of ten bytes, which the server lists as id 0.
        manager.addFiles(Collections.singletonList(new FileBean("clip.mp4", file.getPath(), "10 B", 0)));

        // All three index spellings must return the same JSON, with the file as id 0 of type Video
        // and a trailing numeric version.
        for (String index : new String[] {"/fileshare", "/fileshare/", "/fileshare/INDEX"}) {
            String json = get("GET", index, null, 200, "text/json");
            assertTrue(json, json.matches("\\{\"files\":\\[\\{\"id\":0,\"name\":\"clip.mp4\",\"type\":\"Video\".*\"version\":\\d+}"));
        }
        assertEquals("0123456789", get("GET", "/fileshare/0", null, 200, "video/mpeg"));
        // The range 2-5 is inclusive, so bytes 2 to 5 of "0123456789" come back as "2345" with
        // 206. Then unknown id 1 gets 500, paths outside /fileshare/ get 404 and a POST gets 403,
        // all as text/plain.
        assertEquals("2345", get("GET", "/fileshare/0", "bytes=2-5", 206, "video/mpeg"));
        get("GET", "/fileshare/1", null, 500, "text/plain");
        get("GET", "/fileshare0", null, 404, "text/plain");
        get("GET", "/other/0", null, 404, "text/plain");
        get("POST", "/fileshare/0", null, 403, "text/plain");
        // The file is removed from the shared manager so later tests start without it.
        manager.clearFiles();
        file.delete();
    }

    /** 8881 taken by another program: the server takes a free port, and the URL it hands out names it. */
    @Test
    public void aTakenPortGivesWayToAFreeOneThatTheUrlNames() throws Exception {
        // Shuts the running server and drops the singleton, so the getInstance call below builds a
        // new one while 8881 is held.
        FileShareManager.getInstance().httpServer.serverSocket.close();
        FileShareManager.instance = null;
        try (ServerSocket other = new ServerSocket(8881)) {
            FileShareManager manager = FileShareManager.getInstance();
            try {
                int port = manager.httpServer.port;
                assertNotEquals(8881, port);
                assertTrue(manager.handler.buildUrl(RuntimeEnvironment.getApplication()).endsWith(":" + port + "/fileshare"));
                assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/fileshare").openConnection()).getResponseCode());
            } finally {
                // Closes and drops the fallback server so a later getInstance can bind 8881 again.
                manager.httpServer.serverSocket.close();
                FileShareManager.instance = null;
            }
        }
    }

    private static String get(String method, String path, String range, int status, String mime) throws Exception {
        // Always targets port 8881, so this helper serves only the default server.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8881" + path).openConnection();
        conn.setRequestMethod(method);
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        assertEquals(method + " " + path, status, conn.getResponseCode());
        assertEquals(mime, conn.getContentType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For error statuses HttpURLConnection throws from getInputStream, so the body of a
        // 400-or-above reply is read from getErrorStream.
        try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
