/*
 * Stand-in for the app's own backend server, which can't be had: a small working replacement in plain Java
 * (com.sun.net.httpserver and Gson), keeping everything in memory. It answers every path that the app's
 * RetrofitService names ("captain/<method>") from what earlier calls stored, and a few "customer/<action>"
 * and "admin/<action>" paths through which tests play the app's customers and its operator, who have no
 * screen in this app.
 * Started by the tests and by the start command (README); `main` runs it alone.
 */
package seafishing.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    /** The port that the app's base_url setting names. */
    public static final int DEFAULT_PORT = 8480;

    /** One handler for one path; the call holds the request and its session. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();   // session id -> account id (0: not logged in)
    private final Map<String, String> salts = new HashMap<>();       // session id -> salt of its last getSalt
    private final Map<String, byte[]> files = new HashMap<>();       // uploaded and served files
    private final Gson gson = new Gson();
    private HttpServer server;
    private int fileCount;

    /** Paths that fail as a broken server or network would (HTTP 500) while listed here; tests fill it. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

    public final AccountApi accounts = new AccountApi(this);
    public final ShipApi ships = new ShipApi(this);
    public final NewsApi news = new NewsApi(this);
    public final TemplateApi templates = new TemplateApi(this);
    public final AttrApi attrs = new AttrApi(this);
    public final AppointApi appoints = new AppointApi(this);
    public final SignUpApi signUps = new SignUpApi(this);
    public final UserApi users = new UserApi(this);
    public final CouponApi coupons = new CouponApi(this);
    public final FinanceApi finance = new FinanceApi(this);
    public final MessageApi messages = new MessageApi(this);

    public BackendServer() {
    }

    /** Registers a path such as "captain/getSalt". */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::exchange);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Runs one path directly, as an HTTP call would (tests use it for the customers' own actions). */
    public synchronized Map<String, Object> call(String path, Map<String, String> params) throws Exception {
        return call(path, params, null, null);
    }

    /** Runs one path as the account with this mobile, logged in (tests use it to prepare what a job starts from). */
    public synchronized Map<String, Object> callAs(String mobile, String path, Map<String, String> params,
                                                   String fileName, byte[] file) throws Exception {
        Call call = new Call(this, newSession(), "127.0.0.1:" + port());
        login(call.session, accounts.find(mobile).id);
        call.params.putAll(params);
        call.fileName = fileName;
        call.file = file;
        return reply(path, call);
    }

    /** The same with an uploaded file (such as the apk of "admin/version"). */
    public synchronized Map<String, Object> call(String path, Map<String, String> params, String fileName, byte[] file)
            throws Exception {
        Call call = new Call(this, null, "127.0.0.1:" + port());
        call.params.putAll(params);
        call.fileName = fileName;
        call.file = file;
        return reply(path, call);
    }

    private synchronized Map<String, Object> reply(String path, Call call) throws Exception {
        Route route = routes.get(path);
        if (route == null) {
            return envelope(404, "没有这个接口：" + path, null);
        }
        try {
            return castMap(route.handle(call));
        } catch (Call.Refused refused) {
            return envelope(refused.code, refused.getMessage(), null);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                byte[] data = files.get(path.substring("files/".length()));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            if (failing.contains(path)) {
                send(ex, 500, new byte[0], "text/plain");
                return;
            }
            String session = sessionOf(ex);
            Call call = new Call(this, session, ex.getRequestHeaders().getFirst("Host"));
            parseQuery(ex.getRequestURI().getRawQuery(), call.params);
            parseBody(ex, call);
            Map<String, Object> reply = reply(path, call);
            if (call.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.newSession + "; Path=/");
            }
            send(ex, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String sessionOf(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void parseQuery(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static void parseBody(HttpExchange ex, Call call) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                call.params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        }
    }

    /** Each part: text fields go to the params, a part with a filename becomes the call's file. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = attribute(headers, "name");
            if (headers.contains("filename=")) {
                call.fileName = attribute(headers, "filename");
                call.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- sessions and files, used by the areas ----

    String newSession() {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, 0);
        return id;
    }

    Integer accountOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    void login(String session, int accountId) {
        sessions.put(session, accountId);
    }

    Map<String, String> salts() {
        return salts;
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    String keepFile(Call call, byte[] data, String name) {
        String stored = (++fileCount) + "-" + name;
        files.put(stored, data);
        return "http://" + call.host + "/files/" + stored;
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        backend.accounts.seed();
        System.out.println("backend stand-in on port " + backend.port());
    }

    static Map<String, Object> envelope(int reCode, String message, Object reData) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", message);
        reply.put("reCode", reCode);
        reply.put("reData", reData);
        reply.put("time", String.valueOf(System.currentTimeMillis()));
        return reply;
    }
}
