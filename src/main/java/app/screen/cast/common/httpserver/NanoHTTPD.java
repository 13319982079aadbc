/*
 * Subclasses supply serve(); everything else is request parsing and response writing. HttpSession
 * reads the request line and headers, strips and decodes the query, calls serve() once, and hands
 * the result to send(). send() writes a status line, the headers and exactly contentLength bytes
 * from the Response stream. Response is either a UTF-8 text body or a file body, and the file form
 * handles a single byte range. The accept thread and the session threads are daemon threads, so
 * they do not keep the process alive.
 */
package app.screen.cast.common.httpserver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * A small embeddable HTTP server in the style of NanoHTTPD 1.x (no Maven artifact of that API
 * exists, so it is written here on plain sockets). The constructor binds the port and starts the
 * accept thread; each connection is served on its own thread by one call to serve(), and the
 * response is written and the connection closed. Header names reach serve() in lower case; the
 * query string is decoded into parms. A null response from serve() is answered with 500.
 */
public abstract class NanoHTTPD {

    public static final String HTTP_OK = "200 OK";
    public static final String HTTP_PARTIALCONTENT = "206 Partial Content";
    public static final String HTTP_BADREQUEST = "400 Bad Request";
    public static final String HTTP_NOTFOUND = "404 Not Found";
    public static final String HTTP_RANGE_NOT_SATISFIABLE = "416 Requested Range Not Satisfiable";
    public static final String HTTP_INTERNALERROR = "500 Internal Server Error";
    public static final String MIME_PLAINTEXT = "text/plain";

    public final int port;
    public final ServerSocket serverSocket;
    public final Thread acceptThread;

    public NanoHTTPD(int port) throws IOException {
        // A bind failure throws out of the constructor before any thread is created.
        serverSocket = new ServerSocket(port);
        // the bound port: port 0 binds any free one
        this.port = serverSocket.getLocalPort();
        // The loop has no exit condition, so only an IOException from accept() ends this thread.
        // The thread name uses the constructor argument, which shadows the field, so binding port
        // 0 gives the name "http-0".
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // A new thread is started for each connection, with no pool and no limit.
                        Thread session = new Thread(new HttpSession(serverSocket.accept()));
                        session.setDaemon(true);
                        session.start();
                    }
                } catch (IOException e) {
                    // the server socket was closed
                }
            }
        }, "http-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Answers one request. uri is the decoded path without the query; method is e.g. "GET";
     * header holds the request headers (names in lower case); parms the query parameters; files
     * the uploaded files (none are read by this server).
     */
    public abstract Response serve(String uri, String method, Properties header, Properties parms, Properties files);

    /**
     * An HTTP response: status line text (e.g. "200 OK"), MIME type, extra headers and a body
     * stream of contentLength bytes.
     */
    public static class Response {
        public String status;
        public String mimeType;
        public InputStream data;
        /**
         * send() copies at most this many bytes from data, and it is also the value written as
         * Content-Length.
         */
        public long contentLength;
        /**
         * These headers are written after Content-Type and Content-Length, in Properties iteration
         * order rather than the order they were added.
         */
        public Properties header = new Properties();

        /**
         * contentLength counts UTF-8 bytes, not characters, so "é" gives 2.
         */
        public Response(String status, String mimeType, String text) {
            this.status = status;
            this.mimeType = mimeType;
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            this.data = new ByteArrayInputStream(bytes);
            this.contentLength = bytes.length;
        }

        /**
         * Serves a file, honouring a single "Range: bytes=start-end" request header with 206 so
         * players can seek; a missing file gives 404.
         */
        public Response(String mimeType, File file, Properties requestHeader) {
            this.mimeType = mimeType;
            // File.length() is 0 for a missing file, so end starts at -1. The missing-file case is
            // handled after the range parse.
            long fileLength = file.length();
            long start = 0;
            long end = fileLength - 1;
            String range = requestHeader == null ? null : requestHeader.getProperty("range");
            boolean partial = false;
            // Only one range is parsed, and a spec containing a comma is served whole with 200.
            // Examples for a 1000-byte file: "bytes=100-" gives 100..999, and "bytes=500-2000" is
            // clamped to 500..999.
            if (range != null && range.startsWith("bytes=")) {
                String spec = range.substring("bytes=".length());
                int minus = spec.indexOf('-');
                int comma = spec.indexOf(',');
                if (minus >= 0 && comma < 0) {
                    try {
                        String from = spec.substring(0, minus).trim();
                        String to = spec.substring(minus + 1).trim();
                        if (from.length() == 0) {
                            // "bytes=-N": the last N bytes
                            start = Math.max(0, fileLength - Long.parseLong(to));
                        } else {
                            start = Long.parseLong(from);
                            if (to.length() > 0) {
                                end = Math.min(end, Long.parseLong(to));
                            }
                        }
                        partial = true;
                    } catch (NumberFormatException e) {
                        start = 0;
                        end = fileLength - 1;
                    }
                }
            }
            // Accept-Ranges is set before the checks below, so it also appears on the 404 and 416
            // responses.
            header.put("Accept-Ranges", "bytes");
            if (!file.isFile()) {
                setText(HTTP_NOTFOUND, "FILE NOT FOUND");
                return;
            }
            if (partial && (start >= fileLength || start > end)) {
                header.put("Content-Range", "bytes */" + fileLength);
                setText(HTTP_RANGE_NOT_SATISFIABLE, "");
                return;
            }
            try {
                FileInputStream in = new FileInputStream(file);
                long skipped = 0;
                // skip() may skip fewer bytes than asked, so it is repeated until start is reached
                // or it returns 0 or less.
                while (skipped < start) {
                    long n = in.skip(start - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
                this.data = in;
                // The range is inclusive, so 500..999 gives 500 bytes, and an empty file served
                // whole gives 0.
                this.contentLength = end - start + 1;
                if (partial) {
                    this.status = HTTP_PARTIALCONTENT;
                    header.put("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
                } else {
                    this.status = HTTP_OK;
                }
            } catch (IOException e) {
                // A failure while opening or skipping also answers 404.
                setText(HTTP_NOTFOUND, "FILE NOT FOUND");
            }
        }

        /**
         * Status, MIME type and body are replaced, but headers already put, such as Accept-Ranges
         * or Content-Range, are kept.
         */
        public void setText(String status, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            this.status = status;
            this.mimeType = MIME_PLAINTEXT;
            this.data = new ByteArrayInputStream(bytes);
            this.contentLength = bytes.length;
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }
    }

    /**
     * Reads one request from the socket, calls serve() and writes the response.
     */
    public class HttpSession implements Runnable {
        public final Socket socket;

        public HttpSession(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                // ISO-8859-1 maps each byte to one char, so header bytes never fail to decode. Any
                // request body is never handed to serve().
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                String requestLine = reader.readLine();
                if (requestLine == null) {
                    return;
                }
                // Example: "GET /a?b=1 HTTP/1.1" splits into three parts, and fewer than two parts
                // answers 400.
                String[] parts = requestLine.trim().split(" ");
                if (parts.length < 2) {
                    send(new Response(HTTP_BADREQUEST, MIME_PLAINTEXT, "BAD REQUEST: Syntax error."));
                    return;
                }
                String method = parts[0];
                String target = parts[1];
                Properties parms = new Properties();
                // The query is cut off before the path is decoded, so an encoded "%3F" in the path
                // stays part of uri.
                int question = target.indexOf('?');
                if (question >= 0) {
                    decodeParms(target.substring(question + 1), parms);
                    target = target.substring(0, question);
                }
                String uri = decode(target);
                Properties header = new Properties();
                String line;
                // Headers end at the first empty line or at end of stream. Lines with no colon, or
                // a colon in first position, are skipped, and a repeated name keeps its last
                // value.
                while ((line = reader.readLine()) != null && line.length() > 0) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        header.put(line.substring(0, colon).trim().toLowerCase(Locale.ENGLISH),
                                line.substring(colon + 1).trim());
                    }
                }
                // files is always a new, empty Properties.
                Response response = serve(uri, method, header, parms, new Properties());
                if (response == null) {
                    response = new Response(HTTP_INTERNALERROR, MIME_PLAINTEXT,
                            "SERVER INTERNAL ERROR: Serve() returned a null response.");
                }
                send(response);
            } catch (IOException e) {
                // the client went away
            } finally {
                // This runs on every path, including the early returns and an exception thrown by
                // serve(), so each socket is closed once its request ends.
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }

        public void send(Response response) throws IOException {
            OutputStream out = socket.getOutputStream();
            StringBuilder head = new StringBuilder();
            // The status line always says HTTP/1.1, whatever version the request named.
            head.append("HTTP/1.1 ").append(response.status).append("\r\n");
            if (response.mimeType != null) {
                head.append("Content-Type: ").append(response.mimeType).append("\r\n");
            }
            // Content-Length is written even when data is null, in which case no body bytes
            // follow.
            head.append("Content-Length: ").append(response.contentLength).append("\r\n");
            Enumeration<?> names = response.header.propertyNames();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                head.append(name).append(": ").append(response.header.getProperty(name)).append("\r\n");
            }
            // Connection: close matches run(), which closes the socket after this one response.
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            InputStream data = response.data;
            if (data != null) {
                try {
                    byte[] buffer = new byte[16 * 1024];
                    long left = response.contentLength;
                    while (left > 0) {
                        // Each read asks for at most 16 KiB or the bytes left, so the int cast
                        // cannot overflow. The loop stops if the stream ends before contentLength
                        // bytes.
                        int n = data.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                } finally {
                    // The body stream is closed even when a write fails, so an open file is
                    // released.
                    data.close();
                }
            }
            out.flush();
        }
    }

    /**
     * Example: "a=1&b&&k=x=y" gives a="1", b="" and k="x=y". Empty pairs are skipped, the split is
     * at the first '=', and a repeated key keeps its last value.
     */
    public static void decodeParms(String query, Properties parms) throws UnsupportedEncodingException {
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int equals = pair.indexOf('=');
            if (equals >= 0) {
                parms.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            } else {
                parms.put(decode(pair), "");
            }
        }
    }

    /**
     * URLDecoder turns '+' into a space. A malformed escape such as "%zz" throws
     * IllegalArgumentException, and then the raw text is returned undecoded.
     */
    public static String decode(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
