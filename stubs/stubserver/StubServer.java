/*
 * Stand-in for the app's servers, on the JDK's HttpServer at 127.0.0.1 on a free port:
 * - the ad strategy server: GET /adserver/app/v1/<appId> answers the strategy held for that app id
 *   (stubs/stubserver/strategy/<appId>.json), 404 for an app id it doesn't know;
 * - the purchase verification server: POST /verify reads the form and refuses every receipt;
 * - the data collector: POST /collect keeps each batch it receives and answers 200.
 */
package stubserver;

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

public class StubServer {
    public static final String STRATEGY_PATH = "/adserver/app/v1/";
    public static final String VERIFY_PATH = "/verify";
    public static final String COLLECT_PATH = "/collect";

    /** The forms the verification server was posted, in order. */
    public final List<String> verifyForms = new CopyOnWriteArrayList<>();
    /** The batches the collector received, in order. */
    public final List<String> batches = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubServer stub = new StubServer(http);
        http.createContext(STRATEGY_PATH, stub::strategy);
        http.createContext(VERIFY_PATH, stub::verify);
        http.createContext(COLLECT_PATH, stub::collect);
        http.start();
        return stub;
    }

    /** This server's address followed by path, e.g. url("/verify"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void strategy(HttpExchange exchange) throws IOException {
        String appId = exchange.getRequestURI().getPath().substring(STRATEGY_PATH.length());
        File file = new File("stubs/stubserver/strategy", appId + ".json");
        if (appId.isEmpty() || appId.contains("/") || !file.isFile()) {
            answer(exchange, 404, "{\"code\":404,\"msg\":\"unknown app id\"}");
            return;
        }
        answer(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void verify(HttpExchange exchange) throws IOException {
        verifyForms.add(body(exchange));
        answer(exchange, 200, "{\"code\":403,\"msg\":\"receipt refused\"}");
    }

    private void collect(HttpExchange exchange) throws IOException {
        batches.add(body(exchange));
        answer(exchange, 200, "{\"code\":200}");
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
