/*
 * Stand-in for the receiver device (the TV box / PC the phone app finds, connects to, mirrors to
 * and remote-controls). Not part of the app: a plain Java program for runs and tests here.
 *
 * Run:   java stubs/receiver/Receiver.java [tcpPort=6666] [name="Test Receiver"] [discoveryPort=6666]
 * Tests: new Receiver("TV", 0).start(0) ... send(...), await(type, ms), stop()  (package receiver;
 *        the source is Java 8 so the pom can compile it as a test source root).
 *
 * What it does:
 * - UDP discovery: listens on the discovery port (6666) for `24 10 nn 00 00 00` and replies by
 *   unicast `24 11 <len> <UTF-8 name[&mac]>` from a UDP socket bound to its TCP port number (the
 *   phone dials the reply's source port).
 * - TCP, the app library's framing: [int32 type BE][int32 length BE][payload]; any number of
 *   clients. Prints each message, keeps a thread-safe log (await / received), and answers from
 *   the state it holds:
 *     on connect -> 5 [int pcControl]   (pcControl = 1; null = don't announce)
 *     3 text      -> renames itself, sends 4 [name] to every client
 *     5 int       -> client type;  7 client info [int type][int n][sysVer][int m][name] -> remembered
 *     12          -> 12 [int acceptRequests ? 1 : 0]
 *     8 / 9       -> 8193 [w][h] then video frames 8194 (videoFrame(n)) every frameIntervalMs / stop
 *     20480       -> writes a PNG of its screen, serves it, replies 20481 FilePlayMessageContent JSON
 *                    {"fileId","fileName","url":"http://<ip>:<http>/screenshot/<name>.png","fileType":1002,"indexver"}
 *                    (screenshotFiles = false: the file is not written, its url answers 404)
 *     16398       -> 16398 {"apps":[{"name","packageName","url":"http://<ip>:<http>"}]}, icon i at /<i>
 *     16395       -> 16396 [volume10];  16397 [int] sets volume10;  16399 text = app launched
 *     8449 JSON   -> fetches url (the phone's file index) and url/<fileId>, logs them (fetches)
 *     4103/4104/4105 [int] remembered (mirrorSplit / mirrorLoop / mirrorSplitType)
 *     4113/4114 [long id][int on] -> speaker/lock of that client, on clears the others (4102 re-sent if announceUsers)
 *     8193 [w][h] cast size, 8194/8195 counted (printed: first 3, then every 100th)
 * - Commands (stdin, or command(line) in tests):
 *     <type> [arg]...          send to all clients; type decimal or 0x hex
 *     to <id> <type> [arg]...  send to client <id>
 *     raw <id|all> <hex>       write raw bytes (e.g. a broken frame)
 *     close [<id>]             close one client / all
 *     users                    send 4102 (connected users JSON) to all
 *     clients | status | help | quit
 *   args, concatenated in order: i:<int>[,<int>...] big-endian ints, l:<long>[,...] big-endian
 *   longs, le:<int>[,...] little-endian ints, b:<byte>[,...] bytes, hex:<hex>, and s:<text> or
 *   json:<text> which take the rest of the line as UTF-8. Example: `8200 le:16,0,0,2,0`,
 *   `4 s:Living room`, `12 i:1`.
 */
package receiver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Receiver {
    public static final int DEFAULT_PORT = 6666;
    public static final int MAX_PAYLOAD = 64 * 1024 * 1024;
    /** Message type of nativeSendClientInfo (see src/main/c/socket-lib.c). */
    public static final int CLIENT_INFO = 7;
    private static final int MAX_KEPT_MEDIA = 256;

    // ------------------------------------------------------------------ state it holds
    private volatile String name;
    /** Sent as "name&mac" in discovery replies when not null. */
    public volatile String mac;
    /** 5 [pcControl] on connect; null sends nothing. */
    public volatile Integer pcControl = 1;
    /** Answer to a 12 request. */
    public volatile boolean acceptRequests = true;
    public volatile int screenWidth = 1280;
    public volatile int screenHeight = 720;
    public volatile int frameIntervalMs = 100;
    /** False: 20480 still answers 20481, but the file its url names is missing (HTTP 404). */
    public volatile boolean screenshotFiles = true;
    /** Volume times ten, as 16396 carries it. */
    public volatile int volume10 = 50;
    /** Last 4103 / 4104 / 4105 value; -1 = never set. */
    public volatile int mirrorSplit = -1;
    public volatile int mirrorLoop = -1;
    public volatile int mirrorSplitType = -1;
    public volatile String lastLaunchedPackage;
    /** Re-send the 4102 user list when a client's info, speaker or lock changes. */
    public volatile boolean announceUsers = false;
    public volatile boolean verbose = true;
    /** Apps offered by 16398: {name, packageName}; icon i is served at /i. */
    public final List<String[]> apps = new CopyOnWriteArrayList<String[]>();

    // ------------------------------------------------------------------ what it saw
    private final List<Msg> log = new ArrayList<Msg>();
    private final ReentrantLock logLock = new ReentrantLock();
    private final Condition logChanged = logLock.newCondition();
    private int keptMedia;
    /** Every HTTP fetch done for an 8449 play message, in order. */
    public final BlockingQueue<Fetch> fetches = new LinkedBlockingQueue<Fetch>();
    /** Every client that connected, in order. */
    public final BlockingQueue<Client> connections = new LinkedBlockingQueue<Client>();
    public final List<Client> clients = new CopyOnWriteArrayList<Client>();

    // ------------------------------------------------------------------ sockets
    private final int discoveryPortWanted;
    private final int httpPortWanted;
    private ServerSocket server;
    private DatagramSocket discovery;
    private DatagramSocket replySocket;
    private HttpServer http;
    private File dir;
    private final AtomicInteger nextClientId = new AtomicInteger(1);
    private final AtomicInteger screenshots = new AtomicInteger();
    private volatile boolean running;

    public Receiver() {
        this("Test Receiver");
    }

    public Receiver(String name) {
        this(name, DEFAULT_PORT);
    }

    /** discoveryPort: 0 = any free port, negative = no discovery. */
    public Receiver(String name, int discoveryPort) {
        this(name, discoveryPort, 0);
    }

    public Receiver(String name, int discoveryPort, int httpPort) {
        this.name = name;
        this.discoveryPortWanted = discoveryPort;
        this.httpPortWanted = httpPort;
        apps.add(new String[] {"Settings", "com.android.settings"});
        apps.add(new String[] {"Browser", "com.android.browser"});
        apps.add(new String[] {"Video Player", "com.example.videoplayer"});
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTcpPort() {
        return server.getLocalPort();
    }

    public int getDiscoveryPort() {
        return discovery == null ? -1 : discovery.getLocalPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public File getDir() {
        return dir;
    }

    /** Starts listening; tcpPort 0 takes any free port (see getTcpPort). */
    public synchronized Receiver start(int tcpPort) throws IOException {
        if (running) {
            return this;
        }
        dir = Files.createTempDirectory("receiver").toFile();
        new File(dir, "screenshot").mkdirs();
        Files.write(new File(dir, "screen.png").toPath(), screenPng(0));

        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(tcpPort));
        int port = server.getLocalPort();

        if (discoveryPortWanted >= 0) {
            discovery = new DatagramSocket(discoveryPortWanted);
            discovery.setBroadcast(true);
            if (discovery.getLocalPort() == port) {
                replySocket = discovery;
            } else {
                try {
                    replySocket = new DatagramSocket(port);
                } catch (SocketException e) {
                    say("UDP port " + port + " busy, replying from " + discovery.getLocalPort());
                    replySocket = discovery;
                }
            }
        }

        http = HttpServer.create(new InetSocketAddress(httpPortWanted), 0);
        http.createContext("/", this::serveHttp);
        http.start();

        running = true;
        thread("receiver-accept", this::acceptLoop);
        if (discovery != null) {
            thread("receiver-discovery", this::discoveryLoop);
        }
        say("listening: tcp " + port + ", udp discovery " + getDiscoveryPort() + ", http "
                + getHttpPort() + ", name \"" + name + "\", files " + dir);
        return this;
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        closeQuietly(server);
        if (discovery != null) {
            discovery.close();
        }
        if (replySocket != null) {
            replySocket.close();
        }
        for (Client c : clients) {
            c.close();
        }
        http.stop(0);
        File[] shots = new File(dir, "screenshot").listFiles();
        for (File f : shots == null ? new File[0] : shots) {
            f.delete();
        }
        new File(dir, "screenshot").delete();
        new File(dir, "screen.png").delete();
        dir.delete();
        say("stopped");
    }

    // ------------------------------------------------------------------ sending

    /** Sends one message to every connected client; returns how many got it. */
    public int send(int type, byte[] payload) {
        int n = 0;
        for (Client c : clients) {
            if (c.trySend(type, payload)) {
                n++;
            }
        }
        return n;
    }

    /** Runs one command line (syntax at the top); returns the number of clients written to. */
    public int command(String line) {
        line = line.trim();
        if (line.isEmpty()) {
            return 0;
        }
        String[] head = line.split("\\s+", 2);
        String rest = head.length > 1 ? head[1] : "";
        String cmd = head[0];
        if (cmd.equals("to")) {
            String[] p = rest.split("\\s+", 3);
            Client c = client(Integer.parseInt(p[0]));
            byte[] payload = payload(p.length > 2 ? p[2] : "");
            return c != null && c.trySend(parseInt(p[1]), payload) ? 1 : 0;
        } else if (cmd.equals("raw")) {
            String[] p = rest.split("\\s+", 2);
            byte[] bytes = hex(p[1]);
            int n = 0;
            for (Client c : clients) {
                if (p[0].equals("all") || p[0].equals(String.valueOf(c.id))) {
                    try {
                        c.sendRaw(bytes);
                        n++;
                    } catch (IOException e) {
                        say("raw to #" + c.id + " failed: " + e);
                    }
                }
            }
            return n;
        } else if (cmd.equals("close")) {
            int n = 0;
            for (Client c : clients) {
                if (rest.isEmpty() || rest.equals(String.valueOf(c.id))) {
                    c.close();
                    n++;
                }
            }
            return n;
        } else if (cmd.equals("users")) {
            return send(4102, usersJson().getBytes(StandardCharsets.UTF_8));
        } else if (cmd.equals("clients") || cmd.equals("status")) {
            say(status());
            return 0;
        } else if (cmd.equals("help")) {
            say("<type> [i:1,2 l:3 le:16,0 b:1 hex:0a s:text json:{..}] | to <id> <type> [args] | raw <id|all> <hex>"
                    + " | close [<id>] | users | clients | status | quit");
            return 0;
        }
        return send(parseInt(cmd), payload(rest));
    }

    /** Builds a payload from command arguments (syntax at the top). */
    public static byte[] payload(String args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String rest = args.trim();
        while (!rest.isEmpty()) {
            if (rest.startsWith("s:") || rest.startsWith("json:")) {
                byte[] text = rest.substring(rest.indexOf(':') + 1).getBytes(StandardCharsets.UTF_8);
                out.write(text, 0, text.length);
                break;
            }
            String[] p = rest.split("\\s+", 2);
            rest = p.length > 1 ? p[1].trim() : "";
            String token = p[0];
            int colon = token.indexOf(':');
            if (colon < 0) {
                throw new IllegalArgumentException("bad argument " + token);
            }
            String kind = token.substring(0, colon);
            String value = token.substring(colon + 1);
            if (kind.equals("hex")) {
                byte[] b = hex(value);
                out.write(b, 0, b.length);
                continue;
            }
            for (String v : value.split(",")) {
                if (kind.equals("i")) {
                    out.write(ints(parseInt(v)), 0, 4);
                } else if (kind.equals("le")) {
                    out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(parseInt(v)).array(), 0, 4);
                } else if (kind.equals("l")) {
                    out.write(ByteBuffer.allocate(8).putLong(Long.parseLong(v.trim())).array(), 0, 8);
                } else if (kind.equals("b")) {
                    out.write(parseInt(v));
                } else {
                    throw new IllegalArgumentException("bad argument " + token);
                }
            }
        }
        return out.toByteArray();
    }

    /** Big-endian ints. */
    public static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    /** The n-th video frame it streams (Annex-B start code, IDR NAL header, n, a pattern). */
    public static byte[] videoFrame(int n) {
        byte[] f = new byte[1024 + (n % 8) * 128];
        f[3] = 1;
        f[4] = 0x65;
        ByteBuffer.wrap(f, 5, 4).putInt(n);
        for (int i = 9; i < f.length; i++) {
            f[i] = (byte) (i * 31 + n);
        }
        return f;
    }

    // ------------------------------------------------------------------ the log

    /** Takes the oldest not yet awaited message of this type, waiting up to timeoutMs; null if none came. */
    public Msg await(int type, long timeoutMs) throws InterruptedException {
        // The JDK measures the wait: inside a Robolectric sandbox System.currentTimeMillis and
        // nanoTime of this class would read the paused fake clock.
        long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        logLock.lock();
        try {
            while (true) {
                for (Msg m : log) {
                    if (!m.taken && m.type == type) {
                        m.taken = true;
                        return m;
                    }
                }
                if (nanos <= 0) {
                    return null;
                }
                nanos = logChanged.awaitNanos(nanos);
            }
        } finally {
            logLock.unlock();
        }
    }

    /** All messages received so far (video/audio frames: only the latest 256 are kept). */
    public List<Msg> received() {
        logLock.lock();
        try {
            return new ArrayList<Msg>(log);
        } finally {
            logLock.unlock();
        }
    }

    public List<Msg> received(int type) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : received()) {
            if (m.type == type) {
                list.add(m);
            }
        }
        return list;
    }

    public void clearLog() {
        logLock.lock();
        try {
            log.clear();
            keptMedia = 0;
        } finally {
            logLock.unlock();
        }
    }

    public Client awaitClient(long timeoutMs) throws InterruptedException {
        return connections.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public Fetch awaitFetch(long timeoutMs) throws InterruptedException {
        return fetches.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public Client client(int id) {
        for (Client c : clients) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private void record(Msg m) {
        logLock.lock();
        try {
            boolean media = m.type == 8194 || m.type == 8195;
            if (media && ++keptMedia > MAX_KEPT_MEDIA) {
                for (Iterator<Msg> it = log.iterator(); it.hasNext(); ) {
                    Msg old = it.next();
                    if (old.type == 8194 || old.type == 8195) {
                        it.remove();
                        keptMedia--;
                        break;
                    }
                }
            }
            log.add(m);
            logChanged.signalAll();
        } finally {
            logLock.unlock();
        }
    }

    // ------------------------------------------------------------------ TCP

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                final Client c = new Client(nextClientId.getAndIncrement(), s);
                clients.add(c);
                say("client #" + c.id + " connected from " + c.remoteIp());
                thread("receiver-client-" + c.id, () -> c.readLoop());
                if (pcControl != null) {
                    c.trySend(5, ints(pcControl));
                }
                connections.add(c);
            } catch (IOException e) {
                if (running) {
                    say("accept failed: " + e);
                }
            }
        }
    }

    private void handle(Client c, int type, byte[] p) {
        String text = new String(p, StandardCharsets.UTF_8);
        switch (type) {
            case 3:
                name = text;
                send(4, p);
                break;
            case 5:
                c.clientType = intAt(p, 0);
                break;
            case CLIENT_INFO: {
                ByteBuffer b = ByteBuffer.wrap(p);
                c.clientType = b.getInt();
                byte[] ver = new byte[b.getInt()];
                b.get(ver);
                byte[] nm = new byte[b.getInt()];
                b.get(nm);
                c.sysVer = new String(ver, StandardCharsets.UTF_8);
                c.name = new String(nm, StandardCharsets.UTF_8);
                usersChanged();
                break;
            }
            case 8:
                c.startStream();
                break;
            case 9:
                c.streaming = false;
                break;
            case 12:
                c.trySend(12, ints(acceptRequests ? 1 : 0));
                break;
            case 4103:
                mirrorSplit = intAt(p, 0);
                break;
            case 4104:
                mirrorLoop = intAt(p, 0);
                break;
            case 4105:
                mirrorSplitType = intAt(p, 0);
                break;
            case 4113:
            case 4114: {
                ByteBuffer b = ByteBuffer.wrap(p);
                Client target = client((int) b.getLong());
                boolean on = b.getInt() == 1;
                if (target != null) {
                    // like the app's list: at most one speaker and one locked client
                    for (Client other : clients) {
                        if (type == 4113) {
                            other.speaker = other == target ? on : other.speaker && !on;
                        } else {
                            other.lock = other == target ? on : other.lock && !on;
                        }
                    }
                    usersChanged();
                }
                break;
            }
            case 8193:
                c.castWidth = intAt(p, 0);
                c.castHeight = intAt(p, 4);
                break;
            case 8194:
                c.videoFrames.incrementAndGet();
                c.videoBytes.addAndGet(p.length);
                break;
            case 8195:
                c.audioFrames.incrementAndGet();
                c.audioBytes.addAndGet(p.length);
                break;
            case 8449:
                final String url = jsonString(text, "url");
                final String fileId = jsonNumber(text, "fileId");
                final String peer = c.remoteIp();
                if (url != null) {
                    thread("receiver-fetch", () -> {
                        fetch(url, peer);
                        fetch(url + "/" + fileId, peer);
                    });
                }
                break;
            case 16395:
                c.trySend(16396, ints(volume10));
                break;
            case 16397:
                volume10 = intAt(p, 0);
                break;
            case 16398:
                c.trySend(16398, appsJson(c).getBytes(StandardCharsets.UTF_8));
                break;
            case 16399:
                lastLaunchedPackage = text;
                break;
            case 20480:
                screenshot(c);
                break;
            default:
                break;
        }
    }

    private void usersChanged() {
        if (announceUsers) {
            send(4102, usersJson().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void screenshot(Client c) {
        int n = screenshots.incrementAndGet();
        String file = "screenshot_" + n + ".png";
        try {
            Files.write(new File(dir, "screen.png").toPath(), screenPng(n));
            if (screenshotFiles) {
                Files.copy(new File(dir, "screen.png").toPath(), new File(dir, "screenshot/" + file).toPath());
            }
        } catch (IOException e) {
            say("screenshot failed: " + e);
            return;
        }
        String json = "{\"fileId\":" + n + ",\"fileName\":" + quote(file) + ",\"url\":"
                + quote(baseUrl(c) + "/screenshot/" + file) + ",\"fileType\":1002,\"indexver\":" + n + "}";
        c.trySend(20481, json.getBytes(StandardCharsets.UTF_8));
    }

    public String appsJson(Client c) {
        StringBuilder sb = new StringBuilder("{\"apps\":[");
        for (String[] app : apps) {
            if (sb.charAt(sb.length() - 1) != '[') {
                sb.append(',');
            }
            sb.append("{\"name\":").append(quote(app[0])).append(",\"packageName\":").append(quote(app[1]))
                    .append(",\"url\":").append(quote(baseUrl(c))).append('}');
        }
        return sb.append("]}").toString();
    }

    /** The connected phones as the app's ConnectedUser list (message 4102). */
    public String usersJson() {
        String[] modes = {"None", "Windows", "Mac", "Android_TV", "TypeC", "Android_Phone", "AirPlay", "Dlna", "IOS"};
        StringBuilder sb = new StringBuilder("[");
        for (Client c : clients) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            int t = c.clientType;
            String mode = t == 37 ? "Android_Phone" : t >= 0 && t < modes.length ? modes[t] : "None";
            sb.append("{\"client\":").append(c.id).append(",\"ip\":").append(quote(c.remoteIp()))
                    .append(",\"clientMode\":\"").append(mode).append("\",\"name\":")
                    .append(quote(c.name == null ? "" : c.name)).append(",\"speaker\":").append(c.speaker)
                    .append(",\"isLock\":").append(c.lock).append(",\"isShare\":").append(c.videoFrames.get() > 0)
                    .append(",\"slide\":false,\"slideType\":-1,\"isWirlessTalk\":false,\"isStop\":false")
                    .append(",\"isReverseMirroring\":").append(c.streaming).append(",\"checking\":false}");
        }
        return sb.append(']').toString();
    }

    private String baseUrl(Client c) {
        InetAddress a = c.socket.getLocalAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + getHttpPort();
    }

    public String status() {
        StringBuilder sb = new StringBuilder("name \"" + name + "\", volume10 " + volume10 + ", mirrorSplit "
                + mirrorSplit + ", mirrorLoop " + mirrorLoop + ", mirrorSplitType " + mirrorSplitType
                + ", launched " + lastLaunchedPackage + ", clients " + clients.size());
        for (Client c : clients) {
            sb.append("\n  ").append(c);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ UDP discovery

    private void discoveryLoop() {
        byte[] buf = new byte[1024];
        while (running) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                discovery.receive(in);
                if (in.getLength() < 2 || buf[0] != 0x24 || buf[1] != 0x10) {
                    continue;
                }
                String text = mac == null ? name : name + "&" + mac;
                byte[] nm = text.getBytes(StandardCharsets.UTF_8);
                int len = Math.min(nm.length, 127);
                byte[] out = new byte[3 + len];
                out[0] = 0x24;
                out[1] = 0x11;
                out[2] = (byte) len;
                System.arraycopy(nm, 0, out, 3, len);
                replySocket.send(new DatagramPacket(out, out.length, in.getAddress(), in.getPort()));
                say("discovery from " + in.getAddress().getHostAddress() + ":" + in.getPort() + " round "
                        + (in.getLength() > 2 ? buf[2] & 0xff : 0) + " -> \"" + text + "\" from port "
                        + replySocket.getLocalPort());
            } catch (IOException e) {
                if (running) {
                    say("discovery: " + e);
                }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        String mime = "image/png";
        if (path.startsWith("/screenshot/") && path.indexOf("..") < 0) {
            File f = new File(dir, path.substring(1));
            if (f.isFile()) {
                body = Files.readAllBytes(f.toPath());
            }
        } else if (path.matches("/\\d+")) {
            int index = Integer.parseInt(path.substring(1));
            if (index < apps.size()) {
                body = png(32, 32, (index * 0x3f5a17 + 0x2080c0) & 0xffffff, index);
            }
        }
        int status = body == null ? 404 : 200;
        say("http " + ex.getRequestMethod() + " " + path + " -> " + status);
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            mime = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private void fetch(String url, String peer) {
        Fetch f = get(url);
        if (f.error != null) {
            // the url names the phone's Wi-Fi address, which may not be the one it connected from
            String other = url.replaceFirst("^(http://)[^/:]+", "$1" + peer);
            if (!other.equals(url)) {
                say("fetch " + url + " failed (" + f.error + "), trying " + other);
                f = get(other);
            }
        }
        say("fetched " + f);
        fetches.add(f);
    }

    private static Fetch get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            return new Fetch(url, status, conn.getContentType(), body, null);
        } catch (IOException e) {
            return new Fetch(url, -1, null, null, e.toString());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    /** A PNG of its "screen" (a gradient that changes with n). */
    public byte[] screenPng(int n) {
        return png(160, 90, 0, n);
    }

    /** A real RGB PNG: a solid colour, or (rgb 0) a gradient shifted by seed. */
    public static byte[] png(int w, int h, int rgb, int seed) {
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                if (rgb != 0) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                } else {
                    raw[i++] = (byte) (x * 255 / w);
                    raw[i++] = (byte) (y * 255 / h);
                    raw[i++] = (byte) (seed * 40);
                }
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ints(data.length), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ints((int) crc.getValue()), 0, 4);
    }

    public static int intAt(byte[] p, int offset) {
        return p.length >= offset + 4 ? ByteBuffer.wrap(p, offset, 4).getInt() : 0;
    }

    private static int parseInt(String s) {
        s = s.trim();
        return s.startsWith("0x") ? (int) Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
    }

    private static byte[] hex(String s) {
        s = s.replaceAll("[^0-9a-fA-F]", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    /** The string value of "key" in a flat JSON object, or null. */
    public static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String v = m.group(1);
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            if (ch == '\\' && i + 1 < v.length()) {
                char e = v.charAt(++i);
                if (e == 'u' && i + 4 < v.length()) {
                    sb.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
                }
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static String jsonNumber(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? m.group(1) : "0";
    }

    /** How a received payload is printed. */
    public static String describe(int type, byte[] p) {
        if (p.length == 0) {
            return "-";
        }
        switch (type) {
            case 3:
            case 8449:
            case 16390:
            case 16399:
                return "\"" + new String(p, StandardCharsets.UTF_8) + "\"";
            case 8194:
            case 8195:
                return p.length + " bytes";
            case 8200:
            case 8206: {
                ByteBuffer b = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
                StringBuilder sb = new StringBuilder("le:");
                while (b.remaining() >= 4) {
                    sb.append(b.position() == 0 ? "" : ",").append(b.getInt());
                }
                return sb.toString();
            }
            case 4112:
                return p.length == 8 ? "l:" + ByteBuffer.wrap(p).getLong() : hexString(p);
            case 4113:
            case 4114:
                return p.length == 12 ? "l:" + ByteBuffer.wrap(p).getLong() + " i:" + intAt(p, 8) : hexString(p);
            case CLIENT_INFO: {
                ByteBuffer b = ByteBuffer.wrap(p);
                try {
                    int t = b.getInt();
                    byte[] ver = new byte[b.getInt()];
                    b.get(ver);
                    byte[] nm = new byte[b.getInt()];
                    b.get(nm);
                    return "client info type " + t + " sysVer \"" + new String(ver, StandardCharsets.UTF_8)
                            + "\" name \"" + new String(nm, StandardCharsets.UTF_8) + "\"";
                } catch (RuntimeException e) {
                    return "bad client info " + hexString(p);
                }
            }
            default:
                break;
        }
        if (p.length % 4 == 0 && p.length <= 24) {
            StringBuilder sb = new StringBuilder("i:");
            for (int i = 0; i < p.length; i += 4) {
                sb.append(i == 0 ? "" : ",").append(intAt(p, i));
            }
            return sb.toString();
        }
        String text = new String(p, StandardCharsets.UTF_8);
        if (!text.contains("\uFFFD") && text.matches("[^\\x00-\\x08\\x0e-\\x1f]*")) {
            return "\"" + text + "\"";
        }
        return hexString(p);
    }

    private static String hexString(byte[] p) {
        StringBuilder sb = new StringBuilder("hex:");
        for (int i = 0; i < Math.min(p.length, 32); i++) {
            sb.append(String.format("%02x", p[i] & 0xff));
        }
        return sb.append(p.length > 32 ? "... (" + p.length + " bytes)" : "").toString();
    }

    private void say(String s) {
        if (verbose) {
            System.out.println("[receiver] " + s);
        }
    }

    private static Thread thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    // ------------------------------------------------------------------ types

    /** One received message. */
    public static final class Msg {
        public final Client client;
        public final int type;
        public final byte[] payload;
        boolean taken;

        Msg(Client client, int type, byte[] payload) {
            this.client = client;
            this.type = type;
            this.payload = payload;
        }

        public int intAt(int offset) {
            return Receiver.intAt(payload, offset);
        }

        public String text() {
            return new String(payload, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return "#" + client.id + " " + type + " " + describe(type, payload);
        }
    }

    /** One HTTP fetch made for an 8449 play message. */
    public static final class Fetch {
        public final String url;
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final String error;

        Fetch(String url, int status, String contentType, byte[] body, String error) {
            this.url = url;
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.error = error;
        }

        public String text() {
            return body == null ? null : new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return url + ": " + (error != null ? error : "HTTP " + status + ", " + body.length + " bytes, " + contentType);
        }
    }

    /** One connected phone. */
    public final class Client {
        public final int id;
        public final Socket socket;
        private final DataOutputStream out;
        public volatile String name;
        public volatile String sysVer;
        public volatile int clientType = -1;
        public volatile int castWidth;
        public volatile int castHeight;
        public volatile boolean speaker;
        public volatile boolean lock;
        public volatile boolean streaming;
        private long videoSent;
        private volatile int streamGeneration;
        public final AtomicLong videoFrames = new AtomicLong();
        public final AtomicLong videoBytes = new AtomicLong();
        public final AtomicLong audioFrames = new AtomicLong();
        public final AtomicLong audioBytes = new AtomicLong();
        private volatile boolean closed;

        Client(int id, Socket socket) throws IOException {
            this.id = id;
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), 65536));
        }

        public String remoteIp() {
            return socket.getInetAddress().getHostAddress();
        }

        public synchronized void send(int type, byte[] payload) throws IOException {
            out.writeInt(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            if (verbose && !(type == 8194 && videoSent++ % 100 != 0)) {
                say("-> #" + id + " " + type + " " + describe(type, payload)
                        + (type == 8194 ? " (frame " + videoSent + ")" : ""));
            }
        }

        boolean trySend(int type, byte[] payload) {
            try {
                send(type, payload);
                return true;
            } catch (IOException e) {
                say("send " + type + " to #" + id + " failed: " + e);
                return false;
            }
        }

        /** Writes bytes as they are, without framing (to test a broken stream). */
        public synchronized void sendRaw(byte[] bytes) throws IOException {
            out.write(bytes);
            out.flush();
        }

        public void close() {
            streaming = false;
            closeQuietly(socket);
        }

        /** 8193 with its screen size (again on every 8), then frames until 9 or disconnect. */
        void startStream() {
            trySend(8193, ints(screenWidth, screenHeight));
            if (streaming) {
                return;
            }
            streaming = true;
            final int gen = ++streamGeneration;
            thread("receiver-stream-" + id, () -> {
                int n = 0;
                while (streaming && gen == streamGeneration && !closed && trySend(8194, videoFrame(n++))) {
                    try {
                        Thread.sleep(frameIntervalMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                say("stream to #" + id + " ended after " + n + " frames");
            });
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream(), 65536));
                while (true) {
                    int type = in.readInt();
                    int len = in.readInt();
                    if (len < 0 || len > MAX_PAYLOAD) {
                        throw new IOException("bad length " + len + " for type " + type);
                    }
                    byte[] p = new byte[len];
                    in.readFully(p);
                    Msg m = new Msg(this, type, p);
                    boolean media = type == 8194 || type == 8195;
                    long count = type == 8194 ? videoFrames.get() + 1 : audioFrames.get() + 1;
                    if (!media || count <= 3 || count % 100 == 0) {
                        say("<- " + m + (media ? " (frame " + count + ")" : ""));
                    }
                    try {
                        handle(this, type, p);
                    } catch (RuntimeException e) {
                        say("cannot handle " + m + ": " + e);
                    }
                    record(m);
                }
            } catch (EOFException e) {
                say("client #" + id + " closed the connection");
            } catch (IOException e) {
                say("client #" + id + " ended: " + e.getMessage());
            } finally {
                closed = true;
                close();
                clients.remove(this);
                usersChanged();
            }
        }

        @Override
        public String toString() {
            return "#" + id + " " + remoteIp() + " name \"" + name + "\" type " + clientType + " sysVer " + sysVer
                    + " cast " + castWidth + "x" + castHeight + " video " + videoFrames + " frames/" + videoBytes
                    + " bytes, audio " + audioFrames + "/" + audioBytes + (streaming ? ", streaming" : "");
        }
    }

    // ------------------------------------------------------------------ command line

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String name = args.length > 1 ? args[1] : "Test Receiver";
        int discoveryPort = args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_PORT;
        Receiver r = new Receiver(name, discoveryPort).start(port);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("quit")) {
                r.stop();
                return;
            }
            try {
                int n = r.command(line);
                if (!line.trim().isEmpty() && Character.isDigit(line.trim().charAt(0))) {
                    r.say("sent to " + n + " client(s)");
                }
            } catch (RuntimeException e) {
                r.say("bad command: " + e + " (try help)");
            }
        }
        // stdin closed (e.g. started in the background): keep serving until killed
        Thread.currentThread().join();
    }
}
