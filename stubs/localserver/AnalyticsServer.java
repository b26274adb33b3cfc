// Stand-in for the analytics server: a small working replacement on 127.0.0.1 (a free port). It
// takes the SDK's reports on any path, decrypts each as ReportTask.postReport encrypts it (Base64
// of app.analytics.CryptoUtil with MD5(device id + encode key)), checks its sign (a mismatch is
// printed, never refused), prints and keeps the report's JSON by path, and answers {"code":N}
// encrypted with MD5(decode key): code 0 takes the report, any other refuses it.
package localserver;

import app.analytics.CryptoUtil;
import app.analytics.Md5Util;
import app.analytics.ReportKeys;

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
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsServer {
    /**
     * The headers the SDK signs, by the names it sorts them by.
     */
    static final String[] SIGNED = {ReportKeys.HEADER_CHANNEL, ReportKeys.HEADER_SDK_VERSION,
            ReportKeys.HEADER_APP_KEY, ReportKeys.HEADER_PACKAGE, ReportKeys.HEADER_VERSION_CODE,
            ReportKeys.HEADER_USER_ID, ReportKeys.HEADER_SDK_TYPE, ReportKeys.HEADER_TOKEN,
            ReportKeys.HEADER_TIMESTAMP, ReportKeys.HEADER_IMEI, ReportKeys.HEADER_ANDROID_ID,
            ReportKeys.HEADER_DEVICE_ID, ReportKeys.HEADER_OS_VERSION, "sdk-codeid", "Sdk-platform",
            "sdk-region", "sdk-ogaid", "sdk-appid"};

    public final HttpServer server;
    public final String encodeKey;
    public final String decodeKey;
    public final Map<String, List<String>> reports = new ConcurrentHashMap<>();
    public volatile int code;

    public AnalyticsServer(String encodeKey, String decodeKey) throws IOException {
        this.encodeKey = encodeKey;
        this.decodeKey = decodeKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The JSON of each report taken on path, in order.
     */
    public List<String> reports(String path) {
        return reports.computeIfAbsent(path, p -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        try {
            String deviceId = exchange.getRequestHeaders().getFirst(ReportKeys.HEADER_DEVICE_ID);
            byte[] raw = CryptoUtil.decrypt(Base64.getDecoder().decode(body), Md5Util.md5Digest(deviceId + encodeKey));
            String json = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> signed = new TreeMap<>();
            for (String name : SIGNED) {
                String value = exchange.getRequestHeaders().getFirst(name);
                if (value != null) {
                    signed.put(name, value);
                }
            }
            signed.put(ReportKeys.HEADER_BODY_DIGEST, Md5Util.md5HexOfBytes(body));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : signed.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            sb.append(ReportKeys.SIGN_SALT);
            boolean signOk = Md5Util.md5Hex(sb.toString()).equals(exchange.getRequestHeaders().getFirst(ReportKeys.HEADER_SIGN));
            System.out.println("  analytics server: " + path + (signOk ? " " : " (sign mismatch) ") + json + (code == 0 ? "" : " -> code " + code));
            if (code == 0) {
                reports(path).add(json);
            }
            byte[] reply = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
            respond(exchange, 200, Base64.getEncoder().encode(CryptoUtil.encrypt(reply, Md5Util.md5Digest(decodeKey))));
        } catch (Exception e) {
            System.out.println("  analytics server: " + path + " unreadable: " + e);
            respond(exchange, 400, new byte[0]);
        }
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
