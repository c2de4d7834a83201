/*
 * Replacement of the app's backend for tests and the start: a small HTTP server on 127.0.0.1
 * with an in-memory store. Each area (account, threads, qa, gxs, shop, game, profile, misc)
 * registers its endpoints on the router; replies are the app's own response classes as JSON.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /** One endpoint. */
    public interface Endpoint {
        void handle(Call call) throws Exception;
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final Map<String, Endpoint> prefixes = new HashMap<String, Endpoint>();
    private final Map<Class<?>, Object> areas = new HashMap<Class<?>, Object>();

    public BackendServer() throws IOException {
        this(Seed.load());
    }

    public BackendServer(Seed seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::dispatch);
        onPrefix("/files/", call -> {
            String name = call.exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] data = store.file(name);
            if (data == null) {
                send(call.exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            } else {
                call.bytes(java.net.URLConnection.guessContentTypeFromName(name) == null ? "application/octet-stream"
                        : java.net.URLConnection.guessContentTypeFromName(name), data);
            }
        });
        onPrefix("/img/", call -> call.bytes("image/png", placeholder(call.exchange.getRequestURI().getPath())));
        add(new AccountArea(this));
        add(new ThreadsArea(this));
        add(new QaArea(this));
        add(new GxsArea(this));
        add(new ProfileArea(this));
        add(new MiscArea(this));
        add(new ShopArea(this));
        add(new GameArea(this));
    }

    private void add(Object area) {
        areas.put(area.getClass(), area);
    }

    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    public void on(String path, Endpoint endpoint) {
        routes.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Every path that starts with prefix, unless a whole path is routed. */
    public void onPrefix(String prefix, Endpoint endpoint) {
        prefixes.put(prefix.toLowerCase(Locale.ROOT), endpoint);
    }

    /** The absolute address of a path on this server (seed data names paths such as /img/x.png). */
    public String absolute(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    /** The image a seeded /img/ path names: a solid square, its colour taken from the name. */
    private static byte[] placeholder(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The address the app's Config.APIPATH is set to. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            Endpoint endpoint = routes.get(path);
            for (Map.Entry<String, Endpoint> prefix : prefixes.entrySet()) {
                if (endpoint == null && path.startsWith(prefix.getKey())) {
                    endpoint = prefix.getValue();
                }
            }
            if (endpoint == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            endpoint.handle(new Call(this, exchange));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
