/*
 * Serves an imitation of the Contentful Content Delivery API over HTTP. Entries and assets come
 * from content.json, and put and remove can change entries while the server runs. Each request
 * builds fresh response maps from the stored content while holding the object's lock.
 */
package com.galranex.stubs.contentful;

import com.galranex.stubs.web.Web;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Contentful Content Delivery API (replaces cdn.contentful.com for the app's
 * com.contentful.java:java-sdk client). It keeps a space of entries and assets, loaded from
 * content.json beside this class, and answers the CDA paths the SDK calls: the space, locales,
 * content types (derived from the stored entries), entries and assets, with content_type,
 * sys/fields filters ([ne] [in] [nin] [all] [exists] [lt] [lte] [gt] [gte] [match]), query,
 * order, skip, limit, select and include (linked entries and assets returned in "includes").
 */
public class ContentfulStub {
    static final String LOCALE = "fr";
    static final String STAMP = "2024-01-15T09:00:00.000Z";

    private final HttpServer server;
    /** content type -> field -> "Entry", "Entry[]", "Asset" or "Asset[]" for link fields. */
    private final Map<String, Map<String, String>> links = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> assets = new LinkedHashMap<>();
    /** id -> entry; an entry is its fields plus "_id" and "_type". */
    private final Map<String, Map<String, Object>> entries = new LinkedHashMap<>();

    private ContentfulStub(int port) throws IOException {
        load();
        server = Web.serve(port, this::handle);
    }

    /** Starts the stand-in on 127.0.0.1:port with the seeded content. */
    public static ContentfulStub start(int port) throws IOException {
        return new ContentfulStub(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Adds or replaces an entry; link fields hold the linked ids (a string or a list of them). */
    public synchronized void put(String contentType, String id, Map<String, Object> fields) {
        Map<String, Object> e = new LinkedHashMap<>(fields);
        e.put("_id", id);
        e.put("_type", contentType);
        entries.put(id, e);
    }

    public synchronized void remove(String id) {
        entries.remove(id);
    }

    /** The stored fields of every entry of a content type, in store order. */
    public synchronized List<Map<String, Object>> entries(String contentType) {
        return entries.values().stream().filter(e -> contentType.equals(e.get("_type"))).toList();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        Map<String, Object> data;
        try (var in = new InputStreamReader(ContentfulStub.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)) {
            data = Web.GSON.fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ((Map<String, Map<String, String>>) data.get("links")).forEach(links::put);
        ((Map<String, String>) data.get("names")).forEach(names::put);
        ((Map<String, List<Object>>) data.get("assets")).forEach((id, a) -> {
            String file = (String) a.get(1);
            // Every asset gets the same 24000-byte size and 600x600 dimensions, whatever its file
            // is. The real API reports each file's actual details.
            Map<String, Object> details = Map.of("size", 24000.0, "image", Map.of("width", 600.0, "height", 600.0));
            assets.put(id, Map.of("title", a.get(0), "file", Map.of(
                    "url", "//images.ctfassets.net/galranex/" + id + "/" + file,
                    "fileName", file, "details", details,
                    "contentType", file.endsWith(".png") ? "image/png" : "image/jpeg")));
        });
        for (Map<String, Object> e : (List<Map<String, Object>>) data.get("entries")) {
            entries.put((String) e.get("_id"), e);
        }
    }

    // ---- HTTP ----

    private synchronized Object handle(HttpExchange ex) throws IOException {
        Map<String, String> q = Web.query(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Any non-empty bearer token or access_token parameter is accepted here. The real Delivery
        // API answers 401 to a token it does not know.
        if ((auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) && q.getOrDefault("access_token", "").isEmpty()) {
            throw new Web.Status(401, "AccessTokenInvalid: The access token you sent could not be found or is invalid.");
        }
        List<String> p = Web.segments(ex);
        if (p.size() < 2 || !p.get(0).equals("spaces")) throw new Web.Status(404, "NotFound");
        // Any space id, and any environment name taken below, gets the same content. The real API
        // answers 404 for a space or environment that does not exist.
        String space = p.get(1);
        String env = "master";
        List<String> rest = p.subList(2, p.size());
        if (rest.isEmpty()) {
            return Map.of("sys", Map.of("type", "Space", "id", space), "name", "Galranex",
                    "locales", List.of(Map.of("code", LOCALE, "name", "French", "default", true)));
        }
        if (rest.get(0).equals("environments") && rest.size() >= 3) {
            env = rest.get(1);
            rest = rest.subList(2, rest.size());
        }
        if (rest.size() == 2) q.put("sys.id", rest.get(1));
        Ctx c = new Ctx(space, env);
        switch (rest.get(0)) {
            case "locales":
                // One fixed French locale is always listed. The locale query parameter is ignored
                // (it is in PLAIN), so locale=* never gives the per-locale field maps the real API
                // returns.
                return array(List.of(Map.of("code", LOCALE, "name", "French", "default", true, "fallbackCode", "",
                        "sys", Map.of("id", "locale-fr", "type", "Locale", "version", 1))), 1, 0, 1000, null);
            case "content_types":
                return contentTypes(c, q);
            case "assets": {
                List<Map<String, Object>> out = new ArrayList<>();
                // Assets here honour only sys.id, skip and limit. Other filters, query and order
                // are ignored, and no includes are added, though the real API applies them to
                // assets.
                assets.forEach((id, f) -> {
                    if (!q.containsKey("sys.id") || q.get("sys.id").equals(id)) out.add(c.asset(id));
                });
                return single(rest, array(page(out, q), out.size(), skip(q), limit(q), null));
            }
            case "entries":
                return single(rest, entriesAnswer(c, q));
            default:
                throw new Web.Status(404, "NotFound: The resource could not be found.");
        }
    }

    /** /entries/{id} answers the bare resource, or 404 when there is none. */
    @SuppressWarnings("unchecked")
    private Object single(List<String> rest, Map<String, Object> array) {
        if (rest.size() < 2) return array;
        List<Object> items = (List<Object>) array.get("items");
        if (items.isEmpty()) throw new Web.Status(404, "NotFound: The resource could not be found.");
        return items.get(0);
    }

    private Map<String, Object> entriesAnswer(Ctx c, Map<String, String> q) {
        List<Map<String, Object>> matched = new ArrayList<>();
        for (Map<String, Object> e : entries.values()) {
            if (q.entrySet().stream().allMatch(kv -> accepts(e, kv.getKey(), kv.getValue()))) matched.add(e);
        }
        String order = q.get("order");
        if (order != null && !order.isEmpty()) {
            Comparator<Map<String, Object>> cmp = null;
            for (String key : order.split(",")) {
                boolean desc = key.startsWith("-");
                String k = desc ? key.substring(1) : key;
                Comparator<Map<String, Object>> one = (a, b) -> compare(value(a, k), value(b, k));
                if (desc) one = one.reversed();
                cmp = cmp == null ? one : cmp.thenComparing(one);
            }
            matched.sort(cmp);
        }
        List<Map<String, Object>> pageItems = page(matched, q);
        Set<String> select = q.containsKey("select") ? new HashSet<>(Arrays.asList(q.get("select").split(","))) : null;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> e : pageItems) items.add(c.entry(e, select));

        // includes: linked entries and assets, level by level, up to the include depth
        int depth = Math.min(10, Web.toInt(q.get("include"), 1));
        Set<String> seen = new HashSet<>();
        pageItems.forEach(e -> seen.add((String) e.get("_id")));
        Map<String, Object> incEntries = new LinkedHashMap<>();
        Map<String, Object> incAssets = new LinkedHashMap<>();
        List<Map<String, Object>> frontier = pageItems;
        for (int level = 0; level < depth && !frontier.isEmpty(); level++) {
            List<Map<String, Object>> next = new ArrayList<>();
            boolean top = level == 0;
            for (Map<String, Object> e : frontier) {
                links.getOrDefault((String) e.get("_type"), Map.of()).forEach((field, kind) -> {
                    if (select != null && !select.contains("fields." + field) && top) return;
                    for (String id : ids(e.get(field))) {
                        if (kind.startsWith("Asset")) {
                            if (assets.containsKey(id)) incAssets.putIfAbsent(id, c.asset(id));
                        } else if (entries.containsKey(id) && seen.add(id)) {
                            incEntries.put(id, c.entry(entries.get(id), null));
                            next.add(entries.get(id));
                        }
                    }
                });
            }
            frontier = next;
        }
        Map<String, Object> includes = new LinkedHashMap<>();
        if (!incEntries.isEmpty()) includes.put("Entry", new ArrayList<>(incEntries.values()));
        if (!incAssets.isEmpty()) includes.put("Asset", new ArrayList<>(incAssets.values()));
        return array(items, matched.size(), skip(q), limit(q), includes.isEmpty() ? null : includes);
    }

    /** Content types described from the stored entries: link fields from content.json, others from their values. */
    private Map<String, Object> contentTypes(Ctx c, Map<String, String> q) {
        Map<String, Map<String, Map<String, Object>>> types = new LinkedHashMap<>();
        for (Map<String, Object> e : entries.values()) {
            String type = (String) e.get("_type");
            Map<String, Map<String, Object>> fields = types.computeIfAbsent(type, t -> new LinkedHashMap<>());
            Map<String, String> lf = links.getOrDefault(type, Map.of());
            lf.forEach((f, kind) -> fields.computeIfAbsent(f, k -> field(f, kind)));
            e.forEach((f, v) -> {
                if (f.startsWith("_") || v == null || fields.containsKey(f)) return;
                String t = v instanceof Boolean ? "Boolean" : v instanceof Number ? "Number"
                        : v instanceof List ? "Array" : v instanceof Map ? "Object"
                        : ((String) v).length() > 255 ? "Text" : "Symbol";
                Map<String, Object> fd = field(f, t);
                if (v instanceof List) fd.put("items", Map.of("type", "Symbol"));
                fields.put(f, fd);
            });
        }
        List<Object> items = new ArrayList<>();
        types.forEach((id, fields) -> {
            if (q.containsKey("sys.id") && !q.get("sys.id").equals(id)) return;
            if (q.containsKey("sys.id[in]") && !Arrays.asList(q.get("sys.id[in]").split(",")).contains(id)) return;
            items.add(Map.of("sys", c.sys(id, "ContentType", null), "name", names.getOrDefault(id, id),
                    "displayField", fields.containsKey("title") ? "title" : "", "description", "",
                    "fields", new ArrayList<>(fields.values())));
        });
        return array(page(items, q), items.size(), skip(q), limit(q), null);
    }

    private static Map<String, Object> field(String id, String kind) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", id);
        f.put("name", id);
        boolean many = kind.endsWith("[]");
        String linkType = kind.replace("[]", "");
        boolean link = linkType.equals("Entry") || linkType.equals("Asset");
        f.put("type", many ? "Array" : link ? "Link" : kind);
        if (link && !many) f.put("linkType", linkType);
        if (many) f.put("items", Map.of("type", "Link", "linkType", linkType));
        f.put("localized", false);
        f.put("required", false);
        f.put("disabled", false);
        f.put("omitted", false);
        return f;
    }

    private static Map<String, Object> array(List<?> items, int total, int skip, int limit, Map<String, Object> includes) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sys", Map.of("type", "Array"));
        out.put("total", total);
        out.put("skip", skip);
        out.put("limit", limit);
        out.put("items", items);
        if (includes != null) out.put("includes", includes);
        return out;
    }

    private static int skip(Map<String, String> q) {
        return Math.max(0, Web.toInt(q.get("skip"), 0));
    }

    private static int limit(Map<String, String> q) {
        int limit = Web.toInt(q.get("limit"), 100);
        if (limit > 1000) throw new Web.Status(400, "InvalidQuery: limit must be at most 1000");
        return limit;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int from = Math.min(all.size(), skip(q));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit(q))));
    }

    // ---- filters ----

    private static final Set<String> PLAIN = Set.of("content_type", "include", "limit", "skip", "order",
            "select", "locale", "access_token");

    /** Whether an entry passes one query parameter (parameters that are not filters always pass). */
    private boolean accepts(Map<String, Object> e, String key, String want) {
        if (key.equals("content_type")) return want.equals(e.get("_type"));
        if (PLAIN.contains(key)) return true;
        if (key.equals("query")) return matchText(e.values(), want);
        if (key.equals("links_to_entry") || key.equals("links_to_asset")) {
            return links.getOrDefault((String) e.get("_type"), Map.of()).keySet().stream()
                    .anyMatch(f -> ids(e.get(f)).contains(want));
        }
        String op = "";
        int b = key.indexOf('[');
        if (b > 0 && key.endsWith("]")) {
            op = key.substring(b + 1, key.length() - 1);
            key = key.substring(0, b);
        }
        // Field filters are applied here even when no content_type is given. The real API rejects
        // such fields.* queries with a 400 error.
        if (!key.startsWith("sys.") && !key.startsWith("fields.")) return true;
        Object v = value(e, key);
        List<String> have = strings(v);
        List<String> wanted = Arrays.asList(want.split(","));
        switch (op) {
            case "": return have.stream().anyMatch(h -> same(h, want));
            case "ne": return have.stream().noneMatch(h -> same(h, want));
            case "in": return have.stream().anyMatch(h -> wanted.stream().anyMatch(w -> same(h, w)));
            case "nin": return have.stream().noneMatch(h -> wanted.stream().anyMatch(w -> same(h, w)));
            case "all": return wanted.stream().allMatch(w -> have.stream().anyMatch(h -> same(h, w)));
            case "exists": return (v != null) == Boolean.parseBoolean(want);
            case "lt": return have.stream().anyMatch(h -> compare(h, want) < 0);
            case "lte": return have.stream().anyMatch(h -> compare(h, want) <= 0);
            case "gt": return have.stream().anyMatch(h -> compare(h, want) > 0);
            case "gte": return have.stream().anyMatch(h -> compare(h, want) >= 0);
            case "match": return matchText(v == null ? List.of() : List.of(v), want);
            default: throw new Web.Status(400, "InvalidQuery: unknown operator [" + op + "]");
        }
    }

    /** sys.id, sys.createdAt, sys.updatedAt, sys.contentType.sys.id, fields.x or fields.x.sys.id. */
    private static Object value(Map<String, Object> e, String key) {
        switch (key) {
            case "sys.id": return e.get("_id");
            // Every entry shares one fixed creation and update stamp. Filters and orders on these
            // dates therefore cannot tell entries apart, unlike the real API's per-entry
            // timestamps.
            case "sys.createdAt": case "sys.updatedAt": return STAMP;
            case "sys.contentType.sys.id": return e.get("_type");
            default:
                if (!key.startsWith("fields.")) return null;
                String f = key.substring(7);
                if (f.endsWith(".sys.id")) f = f.substring(0, f.length() - 7);
                return e.get(f);
        }
    }

    private static List<String> strings(Object v) {
        if (v == null) return List.of();
        if (v instanceof List<?> l) return l.stream().map(ContentfulStub::text).toList();
        return List.of(text(v));
    }

    private static String text(Object v) {
        if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(v);
    }

    private static boolean same(String a, String b) {
        if (a.equals(b)) return true;
        try { return Double.parseDouble(a) == Double.parseDouble(b); } catch (NumberFormatException x) { return false; }
    }

    /** Numbers by value, text by order; a missing value sorts last. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? 1 : -1;
        String x = text(a), y = text(b);
        try { return Double.compare(Double.parseDouble(x), Double.parseDouble(y)); } catch (NumberFormatException e) { return x.compareTo(y); }
    }

    /** Full-text match: every word of the query starts a word of the text, ignoring case. */
    private static boolean matchText(Iterable<?> values, String query) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) if (v instanceof String || v instanceof List) sb.append(' ').append(v);
        List<String> words = Arrays.asList(sb.toString().toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
        for (String w : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty() && words.stream().noneMatch(t -> t.startsWith(w))) return false;
        }
        return true;
    }

    private static List<String> ids(Object v) {
        if (v instanceof String s) return List.of(s);
        if (v instanceof List<?> l) return l.stream().filter(String.class::isInstance).map(String.class::cast).toList();
        return List.of();
    }

    // ---- JSON of resources ----

    private final class Ctx {
        final String space, env;

        Ctx(String space, String env) { this.space = space; this.env = env; }

        Map<String, Object> sys(String id, String type, String contentType) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("space", link("Space", space));
            s.put("id", id);
            s.put("type", type);
            s.put("createdAt", STAMP);
            s.put("updatedAt", STAMP);
            s.put("environment", link("Environment", env));
            // The revision is always 1, whereas the real API reports each resource's actual
            // published revision.
            s.put("revision", 1);
            if (!type.equals("ContentType")) s.put("locale", LOCALE);
            if (contentType != null) s.put("contentType", link("ContentType", contentType));
            return s;
        }

        Map<String, Object> entry(Map<String, Object> e, Set<String> select) {
            String type = (String) e.get("_type");
            Map<String, String> lf = links.getOrDefault(type, Map.of());
            Map<String, Object> fields = new LinkedHashMap<>();
            e.forEach((f, v) -> {
                if (f.startsWith("_") || v == null) return;
                if (select != null && !select.contains("fields") && !select.contains("fields." + f)) return;
                String kind = lf.get(f);
                if (kind == null) fields.put(f, v);
                else if (kind.endsWith("[]")) fields.put(f, ids(v).stream().map(id -> link(kind.replace("[]", ""), id)).toList());
                else fields.put(f, link(kind, (String) v));
            });
            return Map.of("sys", sys((String) e.get("_id"), "Entry", type), "fields", fields,
                    "metadata", Map.of("tags", List.of()));
        }

        Map<String, Object> asset(String id) {
            return Map.of("sys", sys(id, "Asset", null), "fields", assets.get(id), "metadata", Map.of("tags", List.of()));
        }
    }

    static Map<String, Object> link(String linkType, String id) {
        return Map.of("sys", Map.of("type", "Link", "linkType", linkType, "id", id));
    }
}
