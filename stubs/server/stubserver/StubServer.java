package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (the news service, the ad SDK's and the analytics SDK's), which
 * can't be had here. One small HTTP server on localhost: it reads its data from files in
 * {@code stubs/server/data} and keeps what is posted to it in a store folder. Each part of the
 * API registers its own handlers: {@link NewsApi}, {@link AdsApi}, {@link AnalyticsApi}.
 */
public class StubServer {

    public static final int PORT = 8765;

    public final File data;
    public final File store;
    private final HttpServer server;

    private StubServer(HttpServer server, File data, File store) {
        this.server = server;
        this.data = data;
        this.store = store;
    }

    /** Starts the server on localhost; while another run holds the port it waits up to two minutes. */
    public static StubServer start(File data, File store) throws IOException, InterruptedException {
        long giveUp = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
                StubServer stub = new StubServer(http, data, store);
                store.mkdirs();
                NewsApi.register(stub);
                AdsApi.register(stub);
                AnalyticsApi.register(stub);
                TwitterApi.register(stub);
                http.start();
                return stub;
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp) throw e;
                Thread.sleep(500);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(String path, Handler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    public interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
        return map;
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json);
    }

    public String read(String dataFile) throws IOException {
        return new String(Files.readAllBytes(new File(data, dataFile).toPath()), StandardCharsets.UTF_8);
    }
}
