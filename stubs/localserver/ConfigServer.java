// Stand-in for the ad config server: a small working replacement on 127.0.0.1 (a free port). It
// answers GET on paths ending in v3/config or cr/config (AdUtils.buildConfigUrl; the query is
// ignored) with the content of the config file it is given, read at each request, so a changed
// file is served from the next request on; the file's own "code" is the code the answer carries.
// With a key (Base64 AES key, the SDK's configPath) the body is the file's bytes encrypted with
// crypto.CipherUtil (key = CodecUtil.decode(key), IV = CipherUtil.DEFAULT_IV), raw binary, as
// AdConfigManager.parseConfig decrypts it; without one it is the plain file. Other paths: 404.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import crypto.CipherUtil;
import crypto.CodecUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {
    public final HttpServer server;
    public final File configFile;
    public final String key;
    /**
     * Requests taken so far, on any path.
     */
    public volatile int requests;
    /**
     * The path of the last request.
     */
    public volatile String lastPath;

    public ConfigServer(File configFile, String key) throws IOException {
        this.configFile = configFile;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        String path = exchange.getRequestURI().getPath();
        lastPath = path;
        System.out.println("  config server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!"GET".equals(exchange.getRequestMethod()) || !(path.endsWith("v3/config") || path.endsWith("cr/config"))) {
            respond(exchange, 404, new byte[0]);
            return;
        }
        try {
            byte[] body = Files.readAllBytes(configFile.toPath());
            if (key != null && !key.isEmpty()) {
                body = CipherUtil.encrypt(body, CodecUtil.decode(key), CipherUtil.DEFAULT_IV);
            }
            respond(exchange, 200, body);
        } catch (Exception e) {
            System.out.println("  config server: no config to serve: " + e);
            respond(exchange, 500, new byte[0]);
        }
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
