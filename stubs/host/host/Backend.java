/*
 * Stand-in backend for the servers the app names (mod lists and files, update check, rankings,
 * the game's account server and the skin converter). One HTTP server on 127.0.0.1; the JVM's
 * proxy setting points every HTTP call of the app at it, and it answers by the request's host
 * and path from the data files in stubs/backend. Anything else gets 404. HTTPS calls reach it
 * through a CONNECT tunnel that ends TLS with the build's own certificate (backend.keystore),
 * which the JVM's trust store setting names.
 */
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Backend {
    private static Backend instance;

    private final Path dataDir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
    private final Gson gson = new GsonBuilder().create();
    private final Map<String, byte[]> overrides = new HashMap<>();
    private final AtomicInteger answered = new AtomicInteger();
    private volatile String lastUrl;
    private final HttpServer server;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private AccountData accounts;

    /** The account server's data: the shop and the accounts, kept in memory. */
    static class AccountData {
        String broadcast;
        List<ShopEntry> shop;
        List<AccountEntry> accounts;
    }

    static class ShopEntry {
        String name;
        String showName;
        int price;
        int days;
    }

    static class AccountEntry {
        String user, nickname, title, spaz, vipDate;
        int score, gold, rank;
        boolean vip;
        Map<String, String> owned = new LinkedHashMap<>();
        String checkedIn;
    }

    private Backend() throws IOException {
        accounts = gson.fromJson(read(dataDir.resolve("accounts.json")), AccountData.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String keystore = System.getProperty("backend.keystore");
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "backend".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "backend".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", keystore);
        System.setProperty("javax.net.ssl.trustStorePassword", "backend");
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> connect(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Answers a CONNECT, ends TLS and passes the request on to the HTTP server. */
    private void connect(Socket client) {
        try (Socket socket = client; Socket plain = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = socket.getInputStream();
            int last = 0;
            // Reads and drops the CONNECT request byte by byte, keeping the last four bytes in
            // last until they are the CRLF CRLF that ends the header. Unlike a real proxy, it
            // never reads the target host and port, so every tunnel leads to this server, and the
            // Host header inside the tunnel picks the data.
            for (int c; last != 0x0D0A0D0A && (c = in.read()) != -1; ) {
                last = last << 8 | c;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
            secure.setUseClientMode(false);
            Thread back = new Thread(() -> pump(plain, secure));
            back.setDaemon(true);
            back.start();
            pump(secure, plain);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the app closed the connection
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side is gone
        }
    }

    /** Starts the backend once and points the JVM's HTTP proxy setting at it. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.tunnel.getLocalPort()));
        return instance;
    }

    /** How many requests it has answered; the host waits until this stops changing. */
    public int answered() {
        return answered.get();
    }

    /** The last URL asked for; https where the call came through the tunnel (for tests). */
    public String lastUrl() {
        return lastUrl;
    }

    /** Serves body at host + path in place of the data file (for tests). */
    public synchronized void override(String hostAndPath, String body) {
        overrides.put(hostAndPath, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Forgets the overrides and what the accounts did. */
    public synchronized void reset() throws IOException {
        overrides.clear();
        accounts = gson.fromJson(read(dataDir.resolve("accounts.json")), AccountData.class);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = (uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0]).toLowerCase();
            String path = uri.getPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            lastUrl = (uri.getHost() != null ? "http://" : "https://") + host + path;
            byte[] body;
            synchronized (this) {
                if (overrides.containsKey(host + path)) {
                    body = overrides.get(host + path);
                } else if (host.equals("203.0.113.10") && path.startsWith("/user/")) {
                    body = gson.toJson(account(path.substring(6), query)).getBytes(StandardCharsets.UTF_8);
                } else if (host.equals("203.0.113.1") && path.equals("/ktx")) {
                    body = ktx(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
                } else {
                    Path file = dataDir.resolve(host).resolve(path.substring(1)).normalize();
                    body = file.startsWith(dataDir.resolve(host)) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (RuntimeException | IOException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
            answered.incrementAndGet();
        }
    }

    /** The account server: info, checkin, buy and exchange, each answering {msg, broadcast, account}. */
    private Map<String, Object> account(String action, Map<String, String> query) {
        Map<String, Object> reply = new LinkedHashMap<>();
        AccountEntry user = null;
        for (AccountEntry entry : accounts.accounts) {
            if (entry.user.equals(query.get("user"))) {
                user = entry;
            }
        }
        if (user == null) {
            reply.put("msg", "没有这个账号");
            return reply;
        }
        String today = LocalDate.now().toString();
        switch (action) {
            case "info":
                reply.put("broadcast", accounts.broadcast);
                break;
            case "checkin":
                if (today.equals(user.checkedIn)) {
                    reply.put("msg", "今天已经签到过了");
                } else {
                    user.checkedIn = today;
                    user.gold += 10;
                    reply.put("msg", "签到成功，金币+10");
                }
                break;
            case "buy":
                ShopEntry item = null;
                for (ShopEntry entry : accounts.shop) {
                    if (entry.name.equals(query.get("item"))) {
                        item = entry;
                    }
                }
                if (item == null || item.price <= 0 || user.owned.containsKey(item.name)) {
                    reply.put("msg", "这个皮肤不能购买");
                } else if (user.gold < item.price) {
                    reply.put("msg", "金币不足");
                } else {
                    user.gold -= item.price;
                    user.owned.put(item.name, LocalDate.now().plusDays(item.days).toString());
                    reply.put("msg", "购买成功");
                }
                break;
            case "exchange":
                int gold = Integer.parseInt(query.getOrDefault("gold", "0"));
                if (gold <= 0 || gold > user.score) {
                    reply.put("msg", "积分不足，兑换失败");
                } else {
                    user.score -= gold;
                    user.gold += gold;
                    reply.put("msg", "兑换成功，金币+" + gold);
                }
                break;
            default:
                throw new IllegalArgumentException(action);
        }
        reply.put("account", describe(user, today));
        return reply;
    }

    private Map<String, Object> describe(AccountEntry user, String today) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("user", user.user);
        account.put("nickname", user.nickname);
        account.put("score", user.score);
        account.put("gold", user.gold);
        account.put("rank", user.rank);
        account.put("title", user.title);
        account.put("spaz", user.spaz);
        account.put("vip", user.vip);
        account.put("vipDate", user.vipDate);
        account.put("event1", today.equals(user.checkedIn));
        List<Map<String, Object>> items = new ArrayList<>();
        for (ShopEntry entry : accounts.shop) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", entry.name);
            item.put("showName", entry.showName);
            item.put("price", entry.price);
            item.put("buyExpire", entry.days + "天");
            item.put("owned", user.owned.containsKey(entry.name));
            if (user.owned.containsKey(entry.name)) {
                item.put("expire", "到期: " + user.owned.get(entry.name));
            }
            items.add(item);
        }
        account.put("items", items);
        return account;
    }

    /** The skin converter: the uploaded PNG's pixels as an uncompressed RGBA KTX 1 file. */
    private static byte[] ktx(String contentType, byte[] form) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(multipartFile(contentType, form)));
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer ktx = ByteBuffer.allocate(64 + 4 + width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        ktx.put(new byte[] { (byte) 0xAB, 'K', 'T', 'X', ' ', '1', '1', (byte) 0xBB, '\r', '\n', 0x1A, '\n' });
        ktx.putInt(0x04030201);
        ktx.putInt(0x1401); // GL_UNSIGNED_BYTE
        ktx.putInt(1);
        ktx.putInt(0x1908); // GL_RGBA
        ktx.putInt(0x8058); // GL_RGBA8
        ktx.putInt(0x1908);
        ktx.putInt(width).putInt(height).putInt(0).putInt(0).putInt(1).putInt(1).putInt(0);
        ktx.putInt(width * height * 4);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = image.getRGB(x, y);
                ktx.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        return ktx.array();
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(String contentType, byte[] form) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(form, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), indexOf(form, "filename=".getBytes(StandardCharsets.ISO_8859_1), 0)) + 4;
        int end = indexOf(form, boundary, start) - 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(form, start, end - start);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        throw new IllegalArgumentException("not a file upload");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return query;
    }

    private static String decode(String s) {
        return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }
}
