// Stand-in for the app's data server, which can't be had. A small HTTP server on 127.0.0.1 that
// answers each feed from data files chosen by the request's path and query: path P with query Q is
// answered from dataDir + P, with "index" appended when P ends in "/" or names a folder, and "@" + Q
// (exactly as sent) when Q is not empty; no such file gives 404. Every POST is recorded (posts()) and answered
// with its file if there is one, else 200 with an empty body. GET /ip answers the IP lookup with
// {"query":"<caller's address>"}.
package stubs.feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FeedServer {

    /** The setting (environment variable) that holds the feed's base address, and its default. */
    public static final String FEED_URL_SETTING = "CRICKET_FEED_URL";
    public static final String DEFAULT_FEED_URL = "http://127.0.0.1:8089";

    /** One recorded POST. */
    public static final class Post {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Post(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + body;
        }
    }

    /**
     * The servers running in this JVM by port, each as {HttpServer, List<String[]> posts}. Robolectric
     * loads test classes once per sandbox, so a JVM can hold several FeedServer classes: all of them
     * use the map of the one the system class loader loads, and a start() on a port that is already
     * served joins that server (its data directory and its record of POSTs).
     */
    private static final Map<Integer, Object[]> RUNNING = runningMap();

    private final Path dataDir;
    private final int port;
    private List<String[]> posts = new ArrayList<>();
    private HttpServer server;

    public FeedServer(Path dataDir, int port) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.port = port;
    }

    /** The port of the address in CRICKET_FEED_URL (default http://127.0.0.1:8089). */
    public static int configuredPort() {
        String url = System.getenv(FEED_URL_SETTING);
        URI uri = URI.create(url != null && !url.isEmpty() ? url : DEFAULT_FEED_URL);
        return uri.getPort() != -1 ? uri.getPort() : 80;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Object[]> runningMap() {
        try {
            Class<?> root = Class.forName(FeedServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            if (root != FeedServer.class) {
                Field field = root.getDeclaredField("RUNNING");
                field.setAccessible(true);
                return (Map<Integer, Object[]>) field.get(null);
            }
        } catch (ReflectiveOperationException e) {
            // Not on the system class path: this class is the only one.
        }
        return new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    public FeedServer start() throws IOException {
        synchronized (RUNNING) {
            Object[] running = RUNNING.get(port);
            if (running != null) {
                server = (HttpServer) running[0];
                posts = (List<String[]>) running[1];
                return this;
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "feed-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", this::handle);
            server.start();
            RUNNING.put(port, new Object[] {server, posts});
            return this;
        }
    }

    public void stop() {
        synchronized (RUNNING) {
            Object[] running = RUNNING.get(port);
            if (running != null && running[0] == server) {
                RUNNING.remove(port);
                server.stop(0);
            }
            server = null;
        }
    }

    /** The POSTs received so far, oldest first. */
    public List<Post> posts() {
        List<Post> list = new ArrayList<>();
        synchronized (posts) {
            for (String[] p : posts) {
                list.add(new Post(p[0], p[1], p[2], p[3]));
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(method)) {
                synchronized (posts) {
                    posts.add(new String[] {method, path, query, new String(body, StandardCharsets.UTF_8)});
                }
            }
            if ("/ip".equals(path)) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                send(exchange, 200, "application/json",
                        ("{\"query\":\"" + address + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path file = fileFor(path, query);
            if (file != null) {
                send(exchange, 200, contentType(file), Files.readAllBytes(file));
            } else if ("POST".equals(method)) {
                send(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** The data file for this path and query, or null when there is none. */
    private Path fileFor(String path, String query) {
        String name = path.endsWith("/") ? path + "index" : path;
        if (query != null && !query.isEmpty()) {
            name += "@" + query;
        }
        Path file = dataDir.resolve(name.substring(1)).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index");
        }
        return file.startsWith(dataDir) && Files.isRegularFile(file) ? file : null;
    }

    private static String contentType(Path file) throws IOException {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        return name.endsWith(".json") || text.startsWith("{") || text.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Serves stubs/feed-server/data (or args[0]) on the port of CRICKET_FEED_URL until killed. */
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/feed-server/data");
        new FeedServer(dir, configuredPort()).start();
        System.out.println("Feed stand-in serving " + dir.toAbsolutePath().normalize()
                + " on http://127.0.0.1:" + configuredPort() + "/");
        Thread.currentThread().join();
    }
}
