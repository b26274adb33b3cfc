// Stand-in for the second tracker's (app.analytics2) policy and upload servers: a small working
// replacement on 127.0.0.1 (a free port); policyUrl() and uploadUrl() are the bases for the
// settings knight.tracker.policyUrl and knight.tracker.uploadUrl (the paths stay the tracker's,
// /m/sys/v1 and /m/log/v1). A policy request is answered with the strategy JSON it is given. An
// upload is decrypted as app.crypto.CryptoUtil encrypts it (Base64 of app.analytics.CryptoUtil's
// AES with the MD5 of the key), printed, kept by path and answered {"c":"0"}; a test may set
// another code, which refuses it ({"c":code}, not kept), or an HTTP status other than 200, which
// fails it.
package localserver;

import app.analytics.CryptoUtil;
import app.analytics.Md5Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerServer {
    public final HttpServer server;
    public final String key;
    public final Map<String, List<String>> batches = new ConcurrentHashMap<>();
    public volatile String strategy;
    public volatile String code = "0";
    public volatile int status = 200;
    /** Upload requests taken so far, refused and failed ones too. */
    public volatile int uploads;
    /** The form of the last policy request. */
    public volatile String policyRequest;

    public TrackerServer(String strategy, String key) throws IOException {
        this.strategy = strategy;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String policyUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/policy/";
    }

    public String uploadUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/du/";
    }

    /**
     * The JSON of each upload taken on the tracker's path (e.g. /m/log/v1), in order.
     */
    public List<String> batches(String path) {
        return batches.computeIfAbsent(path, p -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/policy/")) {
            policyRequest = body;
            System.out.println("  tracker server: " + path + " " + body);
            respond(exchange, 200, strategy.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/du/")) {
            uploads++;
            path = path.substring(3);
            try {
                byte[] raw = CryptoUtil.decrypt(Base64.getDecoder().decode(body), Md5Util.md5Digest(key));
                String json = new String(raw, StandardCharsets.UTF_8);
                System.out.println("  tracker server: " + path + " " + json + (status != 200 ? " -> status " + status : "0".equals(code) ? "" : " -> c " + code));
                if (status != 200) {
                    respond(exchange, status, new byte[0]);
                    return;
                }
                if ("0".equals(code)) {
                    batches(path).add(json);
                }
                respond(exchange, 200, ("{\"c\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                System.out.println("  tracker server: " + path + " unreadable: " + e);
                respond(exchange, 400, new byte[0]);
            }
        } else {
            respond(exchange, 404, new byte[0]);
        }
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
