package com.galranex.stubs.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Small helpers shared by the Contentful, Algolia and GetStream stand-ins: JSON in and out,
 * query strings, and a JDK HTTP server bound to 127.0.0.1.
 */
public final class Web {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Web() {}

    /** An answer with an HTTP status, thrown by handlers to end a request early. */
    public static class Status extends RuntimeException {
        public final int code;
        public Status(int code, String message) { super(message); this.code = code; }
    }

    /** A handler that turns a request into a JSON-able object, or throws Status. */
    public interface Json { Object handle(HttpExchange ex) throws IOException; }

    public static HttpServer serve(HttpServer server, Json handler) {
        server.createContext("/", wrap(handler));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static HttpServer serve(int port, Json handler) throws IOException {
        return serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), handler);
    }

    static HttpHandler wrap(Json handler) {
        return ex -> {
            int code = 200;
            Object out;
            try {
                out = handler.handle(ex);
            } catch (Status s) {
                code = s.code;
                out = Map.of("code", s.code, "message", String.valueOf(s.getMessage()), "status", s.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                out = Map.of("message", String.valueOf(e), "status", 500);
            }
            send(ex, code, out);
        };
    }

    public static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = (body instanceof String s ? s : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    public static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The request body as a JSON object (empty map when there is none). */
    public static Map<String, Object> jsonBody(HttpExchange ex) throws IOException {
        String b = body(ex);
        if (b.isBlank()) return new LinkedHashMap<>();
        try {
            Map<String, Object> m = GSON.fromJson(b, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            return m == null ? new LinkedHashMap<>() : m;
        } catch (RuntimeException e) {
            throw new Status(400, "Invalid JSON body");
        }
    }

    /** Parses a query string (a=1&b=2); the last value of a repeated key wins. */
    public static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    public static Map<String, String> query(HttpExchange ex) {
        return query(ex.getRequestURI().getRawQuery());
    }

    public static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Reads a JSON resource that sits beside the given class. */
    public static <T> T resource(Class<?> owner, String name, Class<T> type) {
        try (InputStream in = owner.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Path segments without empty parts: "/a/b/" gives [a, b]. */
    public static List<String> segments(HttpExchange ex) {
        return java.util.Arrays.stream(ex.getRequestURI().getRawPath().split("/"))
                .filter(s -> !s.isEmpty()).map(Web::decode).toList();
    }

    public static int toInt(String s, int def) {
        try { return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }
}
