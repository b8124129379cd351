package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's main server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's requests from what they carry and what its Store holds. The app's base URL is
 * http://127.0.0.1:18080/zt; endpoint number n of the app's endpoint table is served at
 * /zt/api/n, and literal paths of the app under /zt as written.
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    /** The project part of every path. */
    public static final String BASE = "/zt";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Reads the seed, binds 127.0.0.1:port (0 for any free port) and starts serving. */
    public static StandInServer start(int port) throws IOException {
        Store store = Store.load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, store);
        CoreEndpoints.register(server);
        QueryEndpoints.register(server);
        ScanEndpoints.register(server);
        BaseDataEndpoints.register(server);
        OrderEndpoints.register(server);
        InvoicePayEndpoints.register(server);
        CooperationEndpoints.register(server);
        NoticeEndpoints.register(server);
        PrintEndpoints.register(server);
        OperationEndpoints.register(server);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Serves until killed; the port is the first argument, else system property standin.port, else 18080. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        StandInServer server = start(port);
        System.out.println("stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** The path of endpoint number n of the app's endpoint table. */
    public static String api(int n) {
        return BASE + "/api/" + n;
    }

    /** Serves a full path such as {@code api(15)} or {@code "/zt/phone/queryUser.action"}. */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/zt */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", ("no endpoint at " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            try {
                reply = endpoint.handle(Request.read(exchange));
            } catch (Exception e) {
                System.err.println("stand-in server: " + path + " failed");
                e.printStackTrace();
                reply = Reply.fail(500, String.valueOf(e));
            }
            if (reply.bytes() != null) {
                sendBytes(exchange, reply);
            } else {
                send(exchange, 200, reply.contentType(), reply.toJson().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Whole, or the one range a "Range: bytes=a-b" header asks for (a-, -n and b past the end too). */
    private static void sendBytes(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body = reply.bytes();
        int length = body.length;
        Headers headers = exchange.getResponseHeaders();
        headers.set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(exchange, 200, reply.contentType(), body);
            return;
        }
        long first;
        long last;
        if (m.group(1).isEmpty()) {
            first = length - Math.min(Long.parseLong(m.group(2)), length);
            last = length - 1;
        } else {
            first = Long.parseLong(m.group(1));
            last = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
        }
        if (first >= length || first > last) {
            headers.set("Content-Range", "bytes */" + length);
            send(exchange, 416, reply.contentType(), new byte[0]);
            return;
        }
        headers.set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        byte[] part = new byte[(int) (last - first + 1)];
        System.arraycopy(body, (int) first, part, 0, part.length);
        send(exchange, 206, reply.contentType(), part);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
