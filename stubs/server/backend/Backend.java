package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP backend (test class path only): a JDK HttpServer on 127.0.0.1 at a
 * free port, state in memory, every answer in the API envelope {code, msg, data} with code 10000
 * for success. get() starts it once and points the app at it through the system property
 * api.base.url (read when ServiceFactory loads, so call get() before any API call).
 *
 * Endpoints: on(path, handler). A handler computes the payload (data) from what was sent and what
 * is stored, or throws ApiError for an API error; an IOException drops the connection unanswered.
 * Each group of endpoints is a class that registers its handlers in its constructor and keeps its
 * state in its fields (see Accounts); reset() builds them anew.
 */
public class Backend {

    public static final int SUCCESS = 10000;

    public interface Handler {
        Object handle(Request request) throws ApiError, IOException;
    }

    /** An answer with a code other than 10000. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the envelope: a third-party page. */
    public static class Page {
        final String text;

        public Page(String text) {
            this.text = text;
        }
    }

    /** What the app sent: query and form parameters, headers, the raw body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Map<String, String> params, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON body read as the given class. */
        public <T> T json(Class<T> type) {
            return gson.fromJson(body, type);
        }

        /** The parts of a multipart body: {name, file name or null, text}. */
        public List<String[]> parts() {
            List<String[]> parts = new ArrayList<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return parts;
            }
            for (String part : body.split("--" + type.substring(at + 9))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String head = part.substring(0, end);
                String text = part.substring(end + 4);
                text = text.endsWith("\r\n") ? text.substring(0, text.length() - 2) : text;
                // Retrofit writes a String part through the Gson converter, as a JSON string.
                if (head.contains("application/json") && text.startsWith("\"")) {
                    text = gson.fromJson(text, String.class);
                }
                parts.add(new String[]{attribute(head, "name"), attribute(head, "filename"), text});
            }
            return parts;
        }

        private static String attribute(String head, String name) {
            int at = head.indexOf(" " + name + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + name + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + name.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }
    }

    /** An answer sent as it is (a web page, a file), outside the envelope. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final Gson gson = new Gson();
    private static Backend instance;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private Accounts accounts;
    private Chats chats;
    private Videos videos;
    private Wallet wallet;
    private Certifications certifications;
    private Battles battles;
    private Feeds feeds;
    private BigGods bigGods;
    private Players players;

    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", instance.url());
        }
        return instance;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        reset();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Forgets all state and puts back the default endpoints. */
    public synchronized void reset() {
        handlers.clear();
        accounts = new Accounts(this);
        new Profiles(this, accounts);
        chats = new Chats(this, accounts);
        videos = new Videos(this, accounts);
        wallet = new Wallet(this, accounts);
        new SpecialCars(this, wallet);
        certifications = new Certifications(this);
        battles = new Battles(this, accounts, wallet);
        bigGods = new BigGods(this, accounts, wallet, battles);
        feeds = new Feeds(this, accounts);
        players = new Players(this, feeds);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The handler that answers this path now, or null. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    public Accounts accounts() {
        return accounts;
    }

    public Chats chats() {
        return chats;
    }

    public Videos videos() {
        return videos;
    }

    public Wallet wallet() {
        return wallet;
    }

    public Certifications certifications() {
        return certifications;
    }

    public Battles battles() {
        return battles;
    }

    public Feeds feeds() {
        return feeds;
    }

    BigGods bigGods() {
        return bigGods;
    }

    Players players() {
        return players;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Handler handler = handlers.get(exchange.getRequestURI().getPath());
        if (handler == null) {
            send(exchange, 404, "no endpoint " + exchange.getRequestURI().getPath());
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (this) {
                data = handler.handle(new Request(exchange, params, body));
            }
            if (data instanceof Page) {
                send(exchange, 200, ((Page) data).text);
                return;
            }
            envelope.put("code", SUCCESS);
            envelope.put("msg", "success");
            envelope.put("data", data);
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e));
            return;
        }
        if (envelope.get("data") instanceof Raw) {
            Raw raw = (Raw) envelope.get("data");
            exchange.getResponseHeaders().set("Content-Type", raw.contentType);
            exchange.sendResponseHeaders(200, raw.bytes.length);
            exchange.getResponseBody().write(raw.bytes);
            exchange.close();
            return;
        }
        send(exchange, 200, gson.toJson(envelope));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
