// Part of the stand-in of the app's own API servers (see StubServers): a tiny router of
// method + path pattern ("users/{id}/follow") over the JDK's HttpServer, with JSON in and out.
package com.galranex.stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes each request to the first registered route whose method matches (HEAD also matches GET
 * routes) and whose slash-split pattern fits, where {name} segments capture URL-decoded values and
 * a trailing ** captures the rest of the path as "rest". The handler runs while holding the lock
 * on db, so only one handler touches the shared data at a time. An Err becomes a JSON error in the
 * old or new shape with its own status, and any other exception becomes a 500. A Raw result is
 * sent as given, anything else as JSON, and every non-GET request runs db.onWrite after the answer
 * is sent.
 */
final class Router implements HttpHandler {
    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer that is not JSON: status, content type and bytes, plus an optional Location. */
    record Raw(int status, String type, byte[] body, String location) {}

    /** An error answer: the new gateway's body is {success, error{code, severity, message}}, the old API's {success, messages, error{message, code{code, reason}}}. */
    static final class Err extends RuntimeException {
        final int status; final String code;
        Err(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    private record Route(String method, String[] parts, Handler h) {}
    private final List<Route> routes = new ArrayList<>();
    private final Db db;
    private final boolean oldApi;

    Router(Db db, boolean oldApi) { this.db = db; this.oldApi = oldApi; }

    Router on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern.split("/"), h));
        return this;
    }

    final class Req {
        final String method; final Map<String, String> p = new HashMap<>(), q = new HashMap<>();
        final HttpExchange ex; final byte[] body;
        private JsonElement json;
        Handler h;
        Req(HttpExchange ex, String method, byte[] body) { this.ex = ex; this.method = method; this.body = body; }
        String p(String k) { return p.get(k); }
        int pi(String k) {
            try { return Integer.parseInt(p.get(k)); } catch (NumberFormatException e) { throw new Err(404, "NOT_FOUND", "Unknown id " + p.get(k)); }
        }
        String q(String k) { return q.get(k); }
        int qi(String k, int def) { try { return q.containsKey(k) ? Integer.parseInt(q.get(k)) : def; } catch (NumberFormatException e) { return def; } }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        JsonElement json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                try { json = s.isEmpty() ? new JsonObject() : JsonParser.parseString(s); }
                catch (RuntimeException e) { throw new Err(400, "BAD_REQUEST", "Body is not JSON"); }
            }
            return json;
        }
        JsonObject body() { return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject(); }
        /** The signed-in user from the raw token in Authorization; the user is made on first sight. */
        Db.Account me() {
            Db.Account a = db.fromToken(header("Authorization"));
            if (a == null) throw new Err(401, "UNAUTHORIZED", "Missing or invalid token");
            return a;
        }
        String base() { return "http://" + ex.getRequestHeaders().getFirst("Host") + "/"; }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            String[] parts = path.split("/");
            byte[] body = ex.getRequestBody().readAllBytes();
            Object out;
            int status = 200;
            try {
                Req r = match(ex, parts, body);
                synchronized (db) { out = r == null ? null : r.h.handle(r); }
                if (r == null) throw new Err(404, "NOT_FOUND", "No route for " + ex.getRequestMethod() + " /" + path);
            } catch (Err e) {
                status = e.status;
                out = oldApi ? Json.obj("success", false, "data", null, "messages", Json.arr(Json.obj("errors", Json.arr(e.getMessage()))),
                        "error", Json.obj("message", e.getMessage(), "code", Json.obj("code", e.code, "reason", e.getMessage())))
                        : Json.obj("success", false, "error", Json.obj("code", e.code, "severity", "ERROR", "message", e.getMessage(), "name", e.code));
            } catch (Exception e) {
                status = 500;
                out = Json.obj("success", false, "error", Json.obj("code", "INTERNAL_ERROR", "severity", "ERROR", "message", String.valueOf(e)));
                e.printStackTrace();
            }
            if (out instanceof Raw raw) {
                if (raw.type != null) ex.getResponseHeaders().set("Content-Type", raw.type);
                if (raw.location != null) ex.getResponseHeaders().set("Location", raw.location);
                send(ex, raw.status, raw.body);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(ex, status, Json.GSON.toJson(out == null ? Json.obj("success", true) : out).getBytes(StandardCharsets.UTF_8));
            }
        }
        // After the answer, as the API's search indexing follows its writes.
        if (!ex.getRequestMethod().equals("GET")) db.onWrite.run();
    }

    private static void send(HttpExchange ex, int status, byte[] b) throws IOException {
        boolean empty = b == null || b.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : b.length);
        if (!empty) ex.getResponseBody().write(b);
    }

    private Req match(HttpExchange ex, String[] parts, byte[] body) {
        String method = ex.getRequestMethod();
        for (Route rt : routes) {
            if (!rt.method.equals(method) && !(method.equals("HEAD") && rt.method.equals("GET"))) continue;
            if (rt.parts.length != parts.length && !rt.parts[rt.parts.length - 1].equals("**")) continue;
            Req r = new Req(ex, method, body);
            boolean ok = true;
            for (int i = 0; i < rt.parts.length && ok; i++) {
                String want = rt.parts[i];
                if (want.equals("**")) { r.p.put("rest", String.join("/", java.util.Arrays.copyOfRange(parts, i, parts.length))); break; }
                if (i >= parts.length) { ok = false; break; }
                String got = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
                if (want.startsWith("{")) r.p.put(want.substring(1, want.length() - 1), got);
                else ok = want.equals(got);
            }
            if (!ok) continue;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            r.h = rt.h;
            return r;
        }
        return null;
    }
}
