/*
 * Stand-in for the game platform's servers (IC-client check, config, app settings, sign-in and
 * billing pages, token check, view log, heartbeat, real-name query, level update, ball images).
 * One HTTPS server on 127.0.0.1:443 answers for every host that the code names; the JVM's hosts
 * file (stubs/platform/hosts) points those hosts here. It answers from its own state and from the
 * settings files in stubs/platform/data. Its pages sign a user in and answer every payment unpaid.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformServer {
    static final Path DATA = Paths.get("stubs/platform/data");

    /** uid of each token that the sign-in pages issued. */
    public static final Map<String, Integer> users = new ConcurrentHashMap<>();
    /** Roles kept by level updates, by role id. */
    public static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    /** Query of each view log and each heartbeat, in arrival order. */
    public static final List<Map<String, String>> views = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> beats = Collections.synchronizedList(new ArrayList<>());

    private static final AtomicInteger nextUid = new AtomicInteger(10000);
    private static final AtomicInteger nextDetailId = new AtomicInteger(500);
    private static HttpsServer server;

    /** Starts the server once; its TLS key is the one in the JVM's trust store. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", PlatformServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String type = "application/json";
        byte[] body;
        if (path.equals("/open/geticuserbyclient")) {
            Properties ic = properties("ic_devices.properties");
            String channel = ic.getProperty(q.getOrDefault("device_id", ""), ic.getProperty(q.getOrDefault("android_id", ""), ""));
            body = json("channel", channel);
        } else if (path.matches("/game/[\\w/]+\\.(json|png)") && Files.isRegularFile(DATA.resolve(path.substring(6)))) {
            body = Files.readAllBytes(DATA.resolve(path.substring(6)));
            type = path.endsWith(".png") ? "image/png" : type;
        } else if (path.matches("/open/login(_ic)?\\.html")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            int uid = nextUid.incrementAndGet();
            users.put(token, uid);
            body = page("game9gsdk.onLoginSuccess('{\"uid\":" + uid + ",\"token\":\"" + token + "\"}')");
            type = "text/html";
        } else if (path.matches("/open/pay(_ic)?\\.html")) {
            body = page("game9gsdk.onPayCallback(-1)");
            type = "text/html";
        } else if (path.matches("/open/main(_ic)?\\.html")) {
            body = "<html><body><button onclick=\"game9gsdk.close()\">Close</button></body></html>".getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else if (path.equals("/app/checktoken")) {
            body = json("uid", users.getOrDefault(q.getOrDefault("token", ""), 0));
        } else if (path.equals("/app/getrealnameauthentication")) {
            Integer uid = users.get(q.getOrDefault("token", ""));
            body = uid == null ? json("uid", 0) : json("uid", uid, "realname", 0);
        } else if (path.equals("/log/view")) {
            views.add(q);
            body = json("code", 0);
        } else if (path.equals("/app/heart")) {
            beats.add(q);
            String detailId = q.get("detail_id");
            body = json("detail_id", detailId != null ? Integer.parseInt(detailId) : nextDetailId.incrementAndGet());
        } else if (path.equals("/open/levelupdate")) {
            String sign = md5(q.get("spid") + q.get("gameid") + q.get("uid") + q.get("server_id") + q.get("role_id")
                    + q.get("level") + properties("sp_keys.properties").getProperty(q.get("gameid")));
            if (sign.equals(q.get("sign"))) {
                roles.put(q.get("role_id"), q);
                body = json("code", 0, "msg", "ok");
            } else {
                body = json("code", -1, "msg", "sign error");
            }
        } else {
            body = json("code", 404, "msg", "not found");
            exchange.sendResponseHeaders(404, body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (exchange.getResponseCode() == -1) {
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static Properties properties(String name) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(DATA.resolve(name))) {
            p.load(in);
        }
        return p;
    }

    /** A JSON object of the given keys and values; strings are quoted, numbers are not. */
    static byte[] json(Object... keyValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            sb.append(i == 0 ? "" : ",").append('"').append(keyValues[i]).append("\":")
                    .append(v instanceof String ? "\"" + v + "\"" : v);
        }
        return sb.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A page whose script makes one call on the game9gsdk bridge as it loads. */
    static byte[] page(String script) {
        return ("<html><body><script>" + script + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
