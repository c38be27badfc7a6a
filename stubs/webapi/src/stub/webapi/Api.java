// Part of the stand-in for the app's web API (a test double, not the real backend).
package stub.webapi;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The route table and the HTTP side: one route per app command (code, method, path as in the
 * app's HttpsClientDefine), each served by one handler method. A path ending in "/" takes the rest
 * of the request path as Call.tail (empty for the path itself). Replies are HTTP 200 with the app's
 * {"success":true,...} / {"success":false,"errorCode":N} body.
 */
final class Api implements HttpHandler {
    static final String TOKEN_HEADER = "liquid-life-access-token";
    /** Host names of the member API (release, debug). */
    static final Set<String> MEMBER_HOSTS = Set.of("webapi.retailer.example", "testwebapi.retailer.example");

    // socketBasic codes of the app's ErrorDefine
    static final int BAD_PARAMS = 900;      // 參數無效
    static final int NOT_AUTHORISED = 901;  // 未經授權
    static final int SERVER_ERROR = 902;    // 內部伺服器錯誤

    interface Handler {
        Reply handle(Call call);
    }

    private record Route(int code, Set<String> hosts, String method, String path, boolean auth, Handler handler) {
        boolean prefix() {
            return path.endsWith("/");
        }

        boolean matches(String m, String p) {
            return method.equals(m) && (prefix() ? p.startsWith(path) : p.equals(path));
        }
    }

    /** One request as a handler sees it. */
    static final class Call {
        final String method;
        final String host;
        final String path;
        final Headers headers;
        final Map<String, String> query;
        final String rawBody;
        String tail = "";
        Map<String, Object> body = Collections.emptyMap();
        Member member;

        Call(String method, String host, String path, Headers headers, Map<String, String> query, String rawBody) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.query = query;
            this.rawBody = rawBody;
        }

        boolean has(String key) {
            return body.get(key) != null;
        }

        /** A body field as text, "" when absent or null. */
        String str(String key) {
            Object v = body.get(key);
            return v == null ? "" : String.valueOf(v);
        }
    }

    /** A reply body in the app's format, plus the access token header when one is set. */
    static final class Reply {
        final Map<String, Object> json = new LinkedHashMap<>();
        String token;
        /** A file sent as it is instead of the JSON body (e.g. a stored picture), and its type. */
        byte[] file;
        String fileType;

        static Reply ok() {
            Reply r = new Reply();
            r.json.put("success", true);
            return r;
        }

        static Reply error(int code) {
            Reply r = new Reply();
            r.json.put("success", false);
            r.json.put("errorCode", code);
            return r;
        }

        static Reply file(String type, byte[] bytes) {
            Reply r = ok();
            r.fileType = type;
            r.file = bytes;
            return r;
        }

        Reply put(String key, Object value) {
            json.put(key, value);
            return this;
        }

        Reply token(String t) {
            token = t;
            return this;
        }
    }

    /** An ordered JSON object from key, value, key, value, ... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private final State state;
    private final List<Route> routes = new ArrayList<>();

    Api(State state) {
        this.state = state;
    }

    /** Adds a member-API command; auth means the request must carry a logged-in member's token. */
    void add(int code, String method, String path, boolean auth, Handler handler) {
        add(code, MEMBER_HOSTS, method, path, auth, handler);
    }

    void add(int code, Set<String> hosts, String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(code, hosts, method, path, auth, handler));
    }

    /** An exact path beats a prefix, a longer prefix beats a shorter one; Host decides the rest. */
    private Route find(String host, String method, String path) {
        Route best = null;
        for (Route r : routes) {
            if (!r.matches(method, path)) continue;
            if (best == null || better(r, best, host)) best = r;
        }
        return best;
    }

    private static boolean better(Route r, Route best, String host) {
        if (r.prefix() != best.prefix()) return !r.prefix();
        if (r.path.length() != best.path.length()) return r.path.length() > best.path.length();
        return r.hosts.contains(host) && !best.hosts.contains(host);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = host(ex);
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            Route route = find(host, method, path);
            if (route == null) {
                Main.log("---- " + method + " " + host + path + " -> HTTP 404 (no such command in the stand-in)");
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Call call = new Call(method, host, path, ex.getRequestHeaders(),
                    query(ex.getRequestURI().getRawQuery()), new String(in, StandardCharsets.UTF_8));
            if (route.prefix()) call.tail = decode(path.substring(route.path.length()));
            Reply reply = run(route, call);

            byte[] out = reply.file != null ? reply.file : Json.write(reply.json).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.file != null ? reply.fileType : "application/json; charset=utf-8");
            if (reply.token != null) ex.getResponseHeaders().set(TOKEN_HEADER, reply.token);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            Object code = reply.json.get("errorCode");
            Main.log(route.code + " " + method + " " + host + path + " -> "
                    + (code == null ? "success" : "errorCode " + code));
        }
    }

    /** The host the request names, without its port. */
    static String host(HttpExchange ex) {
        return String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
    }

    private Reply run(Route route, Call call) {
        synchronized (state) {
            try {
                String type = String.valueOf(call.headers.getFirst("Content-Type"));
                if (type.contains("json") && !call.rawBody.isBlank()) {
                    Object parsed = Json.parse(call.rawBody);
                    if (!(parsed instanceof Map)) return Reply.error(BAD_PARAMS);
                    @SuppressWarnings("unchecked")
                    Map<String, Object> body = (Map<String, Object>) parsed;
                    call.body = body;
                }
                call.member = state.byToken.get(String.valueOf(call.headers.getFirst(TOKEN_HEADER)));
                if (route.auth && call.member == null) return Reply.error(NOT_AUTHORISED);
                return route.handler.handle(call);
            } catch (IllegalArgumentException ex) {
                Main.log("     bad request: " + ex.getMessage());
                return Reply.error(BAD_PARAMS);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                return Reply.error(SERVER_ERROR);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    /** Percent-decodes; text that is not valid percent-encoding is taken as it is. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            return s;
        }
    }
}
