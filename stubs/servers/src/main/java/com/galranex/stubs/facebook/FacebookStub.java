package com.galranex.stubs.facebook;

import com.galranex.stubs.algolia.AlgoliaStub;
import com.galranex.stubs.web.Web;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Facebook Login and the Graph API (a sign-in service; replaces m.facebook.com and
 * graph.facebook.com for the app's com.facebook.android SDK). The SDK builds https://m.DOMAIN and
 * https://graph.DOMAIN from its Facebook domain, which the tests set to localhost (a port can't go
 * in it: the SDK escapes the login page's authority, so this server takes https's own, 443). It
 * answers both names, with the Algolia stand-in's certificate (which lists them).
 * Its browser is signed in as its seeded user: the login dialog (GET .../dialog/oauth) grants the
 * scopes asked for and redirects to redirect_uri with a new access token, its lifetime, the
 * granted scopes, the state and a signed_request naming the user (HMAC-SHA256 with the
 * stand-in's own secret). Graph GET .../me gives the token's user with the fields asked for.
 * Seeded user: Chloé Garnier (chloe.garnier@example.fr, id 100001234567890).
 */
public class FacebookStub {
    private static final String SECRET = "galranex-facebook-stub";
    private static final long LIFETIME = 60L * 24 * 3600;

    private final HttpsServer server;
    /** id -> profile (id, name, first_name, last_name, email). */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** access token -> user id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final String signedIn;

    private FacebookStub(int port) throws Exception {
        signedIn = user("100001234567890", "Chloé", "Garnier", "chloe.garnier@example.fr");
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(AlgoliaStub.serverTls()));
        Web.serve(server, this::handle);
    }

    /** Starts the stand-in on https://127.0.0.1:port and makes this JVM trust its certificate. */
    public static FacebookStub start(int port) throws Exception {
        FacebookStub stub = new FacebookStub(port);
        AlgoliaStub.trustInThisJvm();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private String user(String id, String first, String last, String email) {
        users.put(id, Map.of("id", id, "name", first + " " + last, "first_name", first, "last_name", last, "email", email));
        return id;
    }

    private Object handle(HttpExchange ex) {
        List<String> path = Web.segments(ex);
        Map<String, String> q = Web.query(ex);
        int n = path.size();
        if (n >= 2 && path.get(n - 2).equals("dialog") && path.get(n - 1).equals("oauth")) return login(ex, q);
        if (n == 0 || !path.get(n - 1).equals("me")) throw new Web.Status(404, "Unknown path " + path);
        String user = tokens.get(q.getOrDefault("access_token", ""));
        if (user == null) throw new Web.Status(400, "Invalid OAuth access token.");
        Map<String, Object> profile = users.get(user), out = new LinkedHashMap<>();
        out.put("id", user);
        for (String f : q.getOrDefault("fields", "id,name").split(",")) if (profile.containsKey(f)) out.put(f, profile.get(f));
        return out;
    }

    private Object login(HttpExchange ex, Map<String, String> q) {
        String redirect = q.get("redirect_uri");
        if (redirect == null) throw new Web.Status(400, "redirect_uri is missing");
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, signedIn);
        String payload = Base64.getEncoder().encodeToString(Web.GSON.toJson(Map.of("algorithm", "HMAC-SHA256",
                "issued_at", System.currentTimeMillis() / 1000, "user_id", signedIn)).getBytes(StandardCharsets.UTF_8));
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("expires_in", String.valueOf(LIFETIME));
        answer.put("granted_scopes", q.getOrDefault("scope", "public_profile"));
        answer.put("denied_scopes", "");
        answer.put("signed_request", sign(payload) + "." + payload);
        answer.put("graph_domain", "facebook");
        if (q.containsKey("state")) answer.put("state", q.get("state"));
        StringBuilder fragment = new StringBuilder();
        answer.forEach((k, v) -> fragment.append(fragment.length() == 0 ? "" : "&").append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("Location", redirect + "#" + fragment);
        throw new Web.Status(302, "Found");
    }

    private static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
