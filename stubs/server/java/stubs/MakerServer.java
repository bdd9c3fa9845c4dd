// Stand-in for the maker's server, which can't be had here: a small JDK HttpServer on a free
// loopback port. POST /token with form fields app_id and device_token keeps the pair and answers
// {"status":true}, or {"status":false} when either is missing; GET /apps serves the app list of
// stubs/server/apps.json with its icons pointing at GET /icons/<file> of this same server.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MakerServer {
    private final Path dir = Paths.get("stubs", "server");
    private final HttpServer server;
    private final List<String[]> tokens = new CopyOnWriteArrayList<>();

    public MakerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", this::token);
        server.createContext("/apps", this::apps);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The (app_id, device_token) pairs received so far. */
    public List<String[]> tokens() {
        return tokens;
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String appId = form.get("app_id");
        String deviceToken = form.get("device_token");
        boolean ok = "POST".equals(exchange.getRequestMethod()) && appId != null && !appId.isEmpty()
                && deviceToken != null && !deviceToken.isEmpty();
        if (ok) {
            tokens.add(new String[]{appId, deviceToken});
        }
        send(exchange, 200, "application/json", ("{\"status\":" + ok + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void apps(HttpExchange exchange) throws IOException {
        String list = new String(Files.readAllBytes(dir.resolve("apps.json")), StandardCharsets.UTF_8);
        send(exchange, 200, "application/json", list.replace("{base}", url("")).getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        Path file = dir.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
