// Stand-in for the mail service's HTTP API (mail, account, registration, calls and the pages that
// calls open), for local runs and tests: an HTTP server on 127.0.0.1 over the
// in-memory Store. Start: java -cp <classes>:<gson jar> ru.pelraro.stub.server.MailStubServer [port] [seed]
package ru.pelraro.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MailStubServer {

    /** The seed file, from the project's root. */
    public static final String DEFAULT_SEED = "stubs/ru/pelraro/stub/server/seed.json";

    interface Handler {
        Res handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    private final MailApi mail;

    private MailStubServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        AccountApi accounts = new AccountApi(this);
        accounts.register();
        mail = new MailApi(this, accounts);
        mail.register();
        new CallsApi(this, accounts).register();
        new SettingsApi(this, accounts).register();
        new ServicesApi(this, accounts).register();
        new ContactsApi(this, accounts).register();
        new ThreadsApi(this, accounts).register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "mail-stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
    }

    /**
     * Starts the server on 127.0.0.1 at the port (0 picks a free one), seeded from the file.
     */
    public static MailStubServer start(int port, Path seed) throws IOException {
        MailStubServer stub = new MailStubServer(port, seed);
        stub.server.start();
        return stub;
    }

    public static MailStubServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_SEED));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's host setting takes: 127.0.0.1:port. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    /**
     * Moves the stand-in's clock on by the seconds given: the letters kept until a date it then
     * reaches go out at the next request.
     */
    public void passTime(long seconds) {
        store.passTime(seconds);
    }

    /** Sets each account's cloud space, in bytes (the seed's cloud_quota until then). */
    public void setCloudQuota(long bytes) {
        store.cloudQuota = bytes;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        MailStubServer stub = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("Mail server stand-in listening on http://" + stub.getHost());
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Res res;
        try {
            Req req = new Req(exchange);
            res = dispatch(req);
        } catch (Exception e) {
            res = Res.json(500, error("internal", String.valueOf(e)));
        }
        exchange.getResponseHeaders().putAll(res.headers);
        exchange.getResponseHeaders().set("Content-Type", res.contentType);
        exchange.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(res.body);
        }
    }

    private Res dispatch(Req req) throws Exception {
        mail.deliverDue();
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = match(route.segments, req.segments);
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(req.method)) {
                req.pathParams = vars;
                return route.handler.handle(req);
            }
        }
        return Res.json(pathKnown ? 405 : 404, error(pathKnown ? "method_not_allowed" : "not_found", req.path));
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) {
            return null;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                vars.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
            } else if (!pattern[i].equals(path[i])) {
                return null;
            }
        }
        return vars;
    }

    static JsonObject error(String type, String explain) {
        JsonObject o = new JsonObject();
        o.addProperty("error", type);
        o.addProperty("explain", explain);
        return o;
    }

    /** One request: its path, parameters (query, form, JSON), headers and cookies. */
    static final class Req {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        /** The files of a multipart body, by their part's name. */
        final Map<String, FilePart> files = new LinkedHashMap<>();
        final HttpExchange exchange;
        JsonObject json;
        byte[] body;
        Map<String, String> pathParams;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.replaceAll("^/+|/+$", "");
            segments = path.split("/");
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = header("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ROOT);
            if (type.startsWith("application/x-www-form-urlencoded") && (body.length == 0 || body[0] != '{')) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                parseMultipart(header("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.startsWith("application/json") || (body.length > 0 && body[0] == '{')) {
                JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
            }
            String cookieHeader = header("Cookie");
            if (cookieHeader != null) {
                for (String pair : cookieHeader.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                add(name, value);
            }
        }

        /**
         * The parts of a multipart/form-data body: a part with a file name goes to files (its bytes,
         * file name and type), the others are parameters.
         */
        private void parseMultipart(String boundary) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4).replaceAll("\r\n$", "");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher partType = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (file.find()) {
                    files.put(name.group(1), new FilePart(file.group(1), partType.find() ? partType.group(1).trim() : "application/octet-stream",
                            content.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    add(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter from the query, the form or a JSON body; null when absent. */
        String param(String name) {
            List<String> values = params.get(name);
            if (values != null && !values.isEmpty()) {
                return values.get(0);
            }
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        String param(String name, String fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** All values of a parameter, a comma-separated or JSON array value split into items. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            List<String> values = params.containsKey(name) ? params.get(name) : new ArrayList<>();
            if (values.isEmpty() && param(name) != null) {
                values.add(param(name));
            }
            for (String value : values) {
                String v = value.trim();
                if (v.startsWith("[")) {
                    for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                        out.add(e.getAsString());
                    }
                } else {
                    for (String item : v.split(",")) {
                        if (!item.trim().isEmpty()) {
                            out.add(item.trim());
                        }
                    }
                }
            }
            return out;
        }

        String pathParam(String name) {
            return pathParams.get(name);
        }

        /** The base address the request came to, for links in answers. */
        String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        }
    }

    /** A file sent in a multipart body. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An answer: HTTP code, content type, body and extra headers. */
    static final class Res {
        final int code;
        final String contentType;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Res(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Res json(int code, JsonElement json) {
            return new Res(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The mail API's form: HTTP 200 with its own status beside the body. */
        static Res tornado(int status, JsonElement body) {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.add("body", body);
            return json(200, o);
        }

        static Res html(int code, String html) {
            return new Res(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        Res header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }
}
