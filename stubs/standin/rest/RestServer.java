/*
 * Stand-in for the app's REST server (the company's back end, not rebuilt): a small HTTP server on
 * 127.0.0.1 that answers "<prefix><NetApi nested class>/<method>.action" (and the ApiClient paths)
 * in the server's envelope {status, msg, data...}. Its data comes from seed.json and it keeps what
 * the app posts, so later reads show it. Each part of the app registers its endpoints in a class of
 * this package; REGISTRARS lists them.
 */
package standin.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class RestServer {
    /** Answers one call; returns the whole JSON reply. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** Classes whose static register(RestServer) adds a part's endpoints. */
    private static final String[] REGISTRARS = {
            "standin.rest.ShellEndpoints",
            "standin.rest.AccountEndpoints",
            "standin.rest.HomeEndpoints",
            "standin.rest.ConferenceEndpoints",
            "standin.rest.ProcessEndpoints",
            "standin.rest.InfoEndpoints",
            "standin.rest.ImEndpoints",
            "standin.rest.OfficeEndpoints",
            "standin.rest.MeetingEndpoints",
            "standin.rest.MonitorEndpoints",
            "standin.rest.PolicyEndpoints",
            "standin.rest.SuperviseEndpoints",
            "standin.rest.TaskEndpoints",
    };

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    public RestServer(Store store) {
        this.store = store;
        register();
    }

    private void register() {
        for (String name : REGISTRARS) {
            try {
                Class.forName(name).getMethod("register", RestServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** Starts a server with a fresh copy of the seed data on the given port (0: any free one). */
    public static RestServer start(int port) throws IOException {
        RestServer server = new RestServer(Store.fromSeed());
        server.listen(port);
        return server;
    }

    /** Back to a fresh copy of the seed data (tests start from it). */
    public void reset() throws IOException {
        store.clear();
        store.load("seed.json");
        register();
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The host the app is pointed at (its "NewIP" setting). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** path: "nested/method", e.g. "user/login". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            path = path.substring(5);
        }
        if (path.endsWith(".action")) {
            path = path.substring(0, path.length() - 7);
        }
        byte[] reply;
        int code = 200;
        String type = "application/json; charset=UTF-8";
        try {
            Call call = new Call(this, exchange, path);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null && path.startsWith("files/")) {
                reply = store.file(path.substring(6));
                type = "application/octet-stream";
                if (reply == null) {
                    code = 404;
                    reply = new byte[0];
                }
            } else if (endpoint == null) {
                System.err.println("rest stand-in: no endpoint " + path);
                code = 404;
                reply = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = endpoint.handle(call);
                reply = (result instanceof String ? (String) result : JSON.toJSONString(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 0);
        o.put("msg", "");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    public static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("msg", msg);
        return o;
    }

    /** One request: its form or query parameters, its JSON body, its headers. */
    public static class Call {
        public final RestServer server;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JSONObject json;
        public final byte[] body;

        Call(RestServer server, HttpExchange exchange, String path) throws IOException {
            this.server = server;
            this.path = path;
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parse(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = String.valueOf(headers.get("content-type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{")) {
                json = text.isEmpty() || text.startsWith("[") ? new JSONObject() : JSON.parseObject(text);
            } else if (type.contains("x-www-form-urlencoded")) {
                parse(text);
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A parameter from the form, the query or the JSON body; "" when absent. */
        public String get(String key) {
            String v = params.get(key);
            if (v == null && json != null && json.containsKey(key)) {
                v = json.getString(key);
            }
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            String v = get(key);
            return v.isEmpty() ? def : Integer.parseInt(v.trim());
        }

        /** The user that the request's session header belongs to, or null. */
        public JSONObject user() {
            String session = headers.get("sessionid");
            return session == null ? null : server.store.find("users", "sessionid", session);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
