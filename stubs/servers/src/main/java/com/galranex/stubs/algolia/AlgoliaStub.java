/*
 * Serves an in-memory imitation of the Algolia REST API over HTTPS on 127.0.0.1. The constructor
 * seeds indices from indices.json; a replica shares its primary's record map but copies its
 * settings. handle routes each request by its path segments and method to the record and search
 * helpers, and every write answers with a taskID from one shared counter. TLS uses a PKCS12 key
 * store that keytool makes once in the temp folder. start() then swaps this JVM's default HTTPS
 * socket factory so that it also trusts that certificate.
 */
package com.galranex.stubs.algolia;

import com.galranex.stubs.web.Web;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for Algolia search (replaces *.algolia.net / *.algolianet.com for the app's
 * com.algolia:algoliasearch-android 3.x Client). That client always speaks https, so this server
 * serves TLS on 127.0.0.1 with a self-signed certificate made by the JDK's keytool; start() makes
 * this JVM trust it (see trustInThisJvm), and trustStore() names the file for another JVM.
 * REST paths: POST /1/indexes/{index}/query, GET /1/indexes/{index}?params, POST
 * /1/indexes/{star}/queries, POST /1/indexes/{index}/facets/{facet}/query, GET/PUT/DELETE
 * /1/indexes/{index}/{objectID}, POST .../{objectID}/partial, POST /1/indexes/{index} (add),
 * POST /1/indexes/{index}/batch and /1/indexes/{star}/batch, POST .../clear, GET/PUT .../settings,
 * GET .../task/{id}. Indices, settings, replicas and seeds come from indices.json beside this class.
 * A query-suggestions index (its "source" in indices.json) gets, for each hit, the hit count and
 * categories of its query in the source index, computed at query time.
 * Product records (index prod_MARKETPLACE_mobile) hold what the app reads from hits: objectID,
 * title, description, image, price, category_id, user_id, user_subscription_kind, paidBoost,
 * product_nb_favorite, product_nb_views, attributes {id: value}, plus is_professionnal_seller,
 * status, created_at / updated_at (epoch seconds) and _geoloc {lat, lng} for filters and sorts.
 */
public class AlgoliaStub {
    public static final String PRODUCTS = "prod_MARKETPLACE_mobile";
    public static final String COMMUNITY = "galranex";
    public static final String SUGGESTIONS = "text-fr";
    private static final String STORE_PASS = "galranex";

    /** One index: its records (by objectID, in insertion order) and settings; a replica shares its primary's records. */
    public final class Index {
        private final String name;
        private final Map<String, Map<String, Object>> records;
        private final Map<String, Object> settings = new ConcurrentHashMap<>();
        private String source;

        Index(String name, Map<String, Map<String, Object>> records) { this.name = name; this.records = records; }

        public String name() { return name; }

        List<Map<String, Object>> records() { synchronized (records) { return new ArrayList<>(records.values()); } }

        Map<String, Object> settings() { return settings; }

        Index source() { return source == null ? null : index(source); }
    }

    private final HttpsServer server;
    private final Map<String, Index> indices = new ConcurrentHashMap<>();
    private final AtomicLong tasks = new AtomicLong(1);

    @SuppressWarnings("unchecked")
    private AlgoliaStub(int port) throws Exception {
        Map<String, Map<String, Object>> seed = Web.resource(AlgoliaStub.class, "indices.json", Map.class);
        seed.forEach((name, def) -> {
            Index ix = index(name);
            ix.settings.putAll((Map<String, Object>) def.getOrDefault("settings", Map.of()));
            ix.source = (String) def.get("source");
            for (Map<String, Object> r : (List<Map<String, Object>>) def.getOrDefault("records", List.of())) save(name, r);
            ((Map<String, Map<String, Object>>) def.getOrDefault("replicas", Map.of())).forEach((rn, rs) -> {
                Index rep = new Index(rn, ix.records);
                rep.settings.putAll(ix.settings);
                rep.settings.putAll(rs);
                rep.settings.remove("replicas");
                rep.source = ix.source;
                indices.put(rn, rep);
            });
        });
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
        Web.serve(server, this::handle);
    }

    /** Starts the stand-in on https://127.0.0.1:port and makes this JVM trust its certificate. */
    public static AlgoliaStub start(int port) throws Exception {
        AlgoliaStub stub = new AlgoliaStub(port);
        trustInThisJvm();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The index of that name, made empty when it does not exist yet. */
    public Index index(String name) {
        return indices.computeIfAbsent(name, n -> new Index(n, new LinkedHashMap<>()));
    }

    /** Adds or replaces a record (it must hold "objectID"); this is how the API stand-in indexes its products. */
    public void save(String indexName, Map<String, Object> record) {
        Map<String, Object> r = new LinkedHashMap<>(record);
        Object id = r.get("objectID");
        if (id == null) throw new IllegalArgumentException("objectID missing");
        if (id instanceof Double d && d == Math.rint(d)) id = String.valueOf(d.longValue());
        r.put("objectID", String.valueOf(id));
        Index ix = index(indexName);
        synchronized (ix.records) { ix.records.put(String.valueOf(id), r); }
    }

    /** Merges attributes into a stored record (creating it when absent). */
    public void update(String indexName, String objectID, Map<String, Object> attributes) {
        Index ix = index(indexName);
        synchronized (ix.records) {
            Map<String, Object> r = ix.records.computeIfAbsent(objectID, k -> new LinkedHashMap<>(Map.of("objectID", k)));
            r.putAll(attributes);
        }
    }

    public void delete(String indexName, String objectID) {
        Index ix = index(indexName);
        synchronized (ix.records) { ix.records.remove(objectID); }
    }

    public Map<String, Object> get(String indexName, String objectID) {
        Index ix = index(indexName);
        synchronized (ix.records) { return ix.records.get(objectID); }
    }

    /** Runs a search as the REST endpoint would, from Algolia query parameters. */
    public Map<String, Object> search(String indexName, Map<String, String> params) {
        return Search.run(index(indexName), params, "");
    }

    // ---- HTTP ----

    @SuppressWarnings("unchecked")
    private Object handle(HttpExchange ex) throws IOException {
        Map<String, String> q = Web.query(ex);
        String app = first(ex, "X-Algolia-Application-Id", q.get("x-algolia-application-id"));
        String key = first(ex, "X-Algolia-API-Key", q.get("x-algolia-api-key"));
        // Any non-empty application ID and API key is accepted here, while Algolia itself answers
        // 403 unless the key is valid for that application.
        if (app == null || app.isEmpty() || key == null || key.isEmpty()) throw new Web.Status(403, "Invalid Application-ID or API key");
        List<String> p = Web.segments(ex);
        String method = ex.getRequestMethod();
        if (p.size() < 3 || !p.get(0).equals("1") || !p.get(1).equals("indexes")) throw new Web.Status(404, "Not found");
        String name = p.get(2);
        String op = p.size() > 3 ? p.get(3) : "";
        Map<String, Object> body = method.equals("GET") || method.equals("DELETE") ? Map.of() : Web.jsonBody(ex);
        if (name.equals("*")) {
            List<Map<String, Object>> requests = (List<Map<String, Object>>) body.getOrDefault("requests", List.of());
            if (op.equals("queries")) {
                List<Object> results = new ArrayList<>();
                for (Map<String, Object> r : requests) {
                    String params = (String) r.getOrDefault("params", "");
                    results.add(Search.run(existing((String) r.get("indexName")), Web.query(params), params));
                }
                return Map.of("results", results);
            }
            if (op.equals("batch")) {
                for (Map<String, Object> r : requests) apply((String) r.get("indexName"), r);
                return task(Map.of());
            }
            throw new Web.Status(404, "Not found");
        }
        if (p.size() == 3) {
            if (method.equals("GET")) return Search.run(existing(name), q, ex.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                Map<String, Object> r = new LinkedHashMap<>(body);
                r.putIfAbsent("objectID", UUID.randomUUID().toString());
                save(name, r);
                return task(Map.of("objectID", r.get("objectID"), "createdAt", Instant.now().toString()));
            }
            if (method.equals("DELETE")) { indices.remove(name); return task(Map.of("deletedAt", Instant.now().toString())); }
        }
        switch (op) {
            case "query": {
                String params = (String) body.getOrDefault("params", "");
                Map<String, String> all = Web.query(params);
                body.forEach((k, v) -> { if (!k.equals("params")) all.put(k, v instanceof String s ? s : Web.GSON.toJson(v)); });
                return Search.run(existing(name), all, params);
            }
            case "facets": {
                if (p.size() < 6) throw new Web.Status(404, "Not found");
                Map<String, String> all = Web.query((String) body.getOrDefault("params", ""));
                // Any attribute can be searched here, while Algolia answers an error unless the
                // attribute is declared searchable in attributesForFaceting.
                String facet = p.get(4);
                String fq = all.getOrDefault("facetQuery", String.valueOf(body.getOrDefault("facetQuery", ""))).toLowerCase();
                all.put("facets", "[\"" + facet + "\"]");
                all.put("hitsPerPage", "0");
                Map<String, Integer> counts = (Map<String, Integer>) ((Map<String, Object>) Search.run(existing(name), all, "")
                        .getOrDefault("facets", Map.of())).getOrDefault(facet, Map.of());
                List<Object> hits = new ArrayList<>();
                // highlighted holds the bare value, while Algolia wraps the matched part of it in
                // highlight tags, <em> by default.
                counts.forEach((v, c) -> {
                    if (Search.tokens(v).stream().anyMatch(t -> Search.tokens(fq).stream().allMatch(t::startsWith)) || fq.isEmpty())
                        hits.add(Map.of("value", v, "highlighted", v, "count", c));
                });
                return Map.of("facetHits", hits, "exhaustiveFacetsCount", true);
            }
            case "settings":
                if (method.equals("GET")) return existing(name).settings;
                index(name).settings.putAll(body);
                return task(Map.of("updatedAt", Instant.now().toString()));
            case "batch":
                for (Map<String, Object> r : (List<Map<String, Object>>) body.getOrDefault("requests", List.of())) apply(name, r);
                return task(Map.of());
            case "clear":
                synchronized (index(name).records) { index(name).records.clear(); }
                return task(Map.of("updatedAt", Instant.now().toString()));
            case "task":
                // Every task reads as published at once, because each write above is applied
                // before its answer is sent; Algolia reports a task as notPublished until its
                // indexing has finished.
                return Map.of("status", "published", "pendingTask", false);
            default:
                break;
        }
        String id = op;
        if (p.size() == 5 && p.get(4).equals("partial")) {
            update(name, id, body);
            return task(Map.of("objectID", id, "updatedAt", Instant.now().toString()));
        }
        switch (method) {
            case "GET": {
                Map<String, Object> r = get(name, id);
                if (r == null) throw new Web.Status(404, "ObjectID does not exist");
                return r;
            }
            case "PUT": {
                Map<String, Object> r = new LinkedHashMap<>(body);
                r.put("objectID", id);
                save(name, r);
                return task(Map.of("objectID", id, "updatedAt", Instant.now().toString()));
            }
            case "DELETE":
                delete(name, id);
                return task(Map.of("objectID", id, "deletedAt", Instant.now().toString()));
            default:
                throw new Web.Status(404, "Not found");
        }
    }

    /** One batch operation: addObject, updateObject, partialUpdateObject(NoCreate), deleteObject. */
    @SuppressWarnings("unchecked")
    private void apply(String indexName, Map<String, Object> r) {
        Map<String, Object> b = (Map<String, Object>) r.getOrDefault("body", Map.of());
        String action = String.valueOf(r.get("action"));
        String id = b.get("objectID") == null ? null : String.valueOf(b.get("objectID"));
        switch (action) {
            case "addObject" -> { Map<String, Object> x = new LinkedHashMap<>(b); x.putIfAbsent("objectID", UUID.randomUUID().toString()); save(indexName, x); }
            case "updateObject" -> save(indexName, b);
            case "partialUpdateObject" -> update(indexName, id, b);
            case "partialUpdateObjectNoCreate" -> { if (get(indexName, id) != null) update(indexName, id, b); }
            case "deleteObject" -> delete(indexName, id);
            default -> throw new Web.Status(400, "Unknown action " + action);
        }
    }

    private Index existing(String name) {
        Index ix = indices.get(name);
        if (ix == null) throw new Web.Status(404, "Index " + name + " does not exist");
        return ix;
    }

    private Map<String, Object> task(Map<String, Object> extra) {
        Map<String, Object> out = new LinkedHashMap<>(extra);
        out.put("taskID", tasks.getAndIncrement());
        return out;
    }

    private static String first(HttpExchange ex, String header, String fallback) {
        String v = ex.getRequestHeaders().getFirst(header);
        return v != null ? v : fallback;
    }

    // ---- TLS ----

    /** The server side of TLS with the stand-ins' certificate (the Facebook stand-in serves it too). */
    public static SSLContext serverTls() throws Exception {
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), STORE_PASS.toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /**
     * The PKCS12 key store (password "galranex") holding the server's self-signed certificate for 127.0.0.1,
     * localhost and the Facebook stand-in's graph.localhost and m.localhost.
     */
    public static synchronized File trustStore() throws IOException, InterruptedException {
        File f = new File(System.getProperty("java.io.tmpdir"), "galranex-stub-tls.p12");
        if (f.isFile()) return f;
        File tmp = new File(f.getPath() + "." + ProcessHandle.current().pid());
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1,dns:localhost,dns:graph.localhost,dns:m.localhost", "-storetype", "PKCS12", "-keystore", tmp.getPath(),
                "-storepass", STORE_PASS, "-keypass", STORE_PASS).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0 || !tmp.renameTo(f)) throw new IOException("keytool failed: " + out);
        return f;
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore())) { ks.load(in, STORE_PASS.toCharArray()); }
        return ks;
    }

    /**
     * Makes HttpsURLConnection in this JVM (the Algolia client's transport) accept the stand-in's
     * certificate, besides the ones the JDK already trusts.
     */
    public static synchronized void trustInThisJvm() throws Exception {
        X509Certificate mine = (X509Certificate) keyStore().getCertificate("stub");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager jdk = (X509TrustManager) tmf.getTrustManagers()[0];
        X509TrustManager both = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String auth) throws CertificateException { jdk.checkClientTrusted(chain, auth); }

            public void checkServerTrusted(X509Certificate[] chain, String auth) throws CertificateException {
                if (chain.length > 0 && chain[0].equals(mine)) return;
                jdk.checkServerTrusted(chain, auth);
            }

            public X509Certificate[] getAcceptedIssuers() { return jdk.getAcceptedIssuers(); }
        };
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[] {both}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }
}
