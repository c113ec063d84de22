/*
 * Serves a GetStream-shaped feeds API from memory, under one lock, so every user, activity, follow
 * and reaction is lost when the server stops, unlike the hosted service; each response also
 * carries a fixed duration of "1ms" rather than a measured time.
 */
package com.galranex.stubs.stream;

import com.galranex.stubs.web.Web;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the GetStream feeds REST API (replaces api.stream-io-api.com, and the app's feed
 * gateway, for services/StreamService.kt). It keeps users, activities and the feeds they were
 * added to (directly or through "to"), follows (a feed shows the activities of the feeds it follows,
 * with their origin, copy limit applied), reactions (counts, own and latest reactions on enriched
 * reads; target_feeds get an activity verb=kind, object=SA:activity), notification feeds
 * (slug "notifications": groups by verb and object, seen/read marks) and open graph scraping.
 * Paths under /api/v1.0/: enrich/feed/{slug}/{id}/, enrich/feed/?feedGroup&feed (the gateway form),
 * feed/{slug}/{id}/ GET/POST, feed/{slug}/{id}/{activityId}/ DELETE, feed/{slug}/{id}/follows/ GET/POST,
 * feed/{slug}/{id}/follows/{slug:id}/ DELETE, feed/{slug}/{id}/followers/, enrich/activities/?ids,
 * activity/ POST (partial update), reaction/ POST, reaction/{id}/ GET/PUT/DELETE,
 * reaction/activity_id/{id}/[{kind}/], user/ POST, user/{id}/ GET/PUT, og/?url.
 * The /api/v1.0 prefix may be left out. Requests need an Authorization header; a JWT's user_id stands for the reader when no user_id is given.
 */
public class StreamStub {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
    static final String PREFIX = "/api/v1.0/";

    private record Follow(String source, String target, String created, int copyLimit) {}

    private final HttpServer server;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** activity id -> stored activity (its fields as sent, with id and time). */
    private final Map<String, Map<String, Object>> activities = new LinkedHashMap<>();
    /** activity id -> feeds it was added to ("slug:id"). */
    private final Map<String, Set<String>> memberships = new HashMap<>();
    private final List<Follow> follows = new ArrayList<>();
    private final Map<String, Map<String, Object>> reactions = new LinkedHashMap<>();
    /** notification feed -> activity ids seen / read. */
    private final Map<String, Set<String>> seen = new HashMap<>(), read = new HashMap<>();
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).followRedirects(HttpClient.Redirect.NORMAL).build();
    private long clock;

    /** Told of every activity added or updated (with "feeds": its feeds), for indexing elsewhere. */
    public volatile Consumer<Map<String, Object>> onActivity = a -> {};
    /** Told of the id of every activity that is no longer in any feed. */
    public volatile Consumer<String> onRemove = id -> {};

    private StreamStub(int port) throws IOException {
        seed();
        server = Web.serve(port, this::handle);
    }

    /** Loads seed.json: users, activities (a "key" names each for later references as {key}), reactions and follows. */
    @SuppressWarnings("unchecked")
    private void seed() {
        Map<String, Object> seed = Web.resource(StreamStub.class, "seed.json", Map.class);
        ((Map<String, Map<String, Object>>) seed.get("users")).forEach(this::putUser);
        Map<String, String> keys = new HashMap<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) seed.get("activities")) {
            Map<String, Object> act = new LinkedHashMap<>();
            a.forEach((k, v) -> act.put(k, v instanceof String str ? resolve(str, keys) : v));
            String feed = (String) act.remove("feed");
            String key = (String) act.remove("key");
            int c = feed.indexOf(':');
            keys.put(key, (String) add(feedId(feed.substring(0, c), feed.substring(c + 1)), act).get("id"));
        }
        for (Map<String, Object> r : (List<Map<String, Object>>) seed.get("reactions")) {
            Map<String, Object> body = new LinkedHashMap<>(r);
            body.put("activity_id", keys.get((String) body.remove("activity")));
            react(body);
        }
        for (List<String> f : (List<List<String>>) seed.get("follows")) follow(f.get(0), Map.of("target", f.get(1)));
    }

    private static String resolve(String s, Map<String, String> keys) {
        for (Map.Entry<String, String> k : keys.entrySet()) s = s.replace("{" + k.getKey() + "}", k.getValue());
        return s;
    }

    /** Starts the stand-in on http://127.0.0.1:port (REST base http://127.0.0.1:port/api/v1.0/). */
    public static StreamStub start(int port) throws IOException {
        return new StreamStub(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds or replaces a user (data: firstName, lastName, profileImage, userTag, ...); activities name it as "SU:id". */
    public synchronized void putUser(String id, Map<String, Object> data) {
        String now = now();
        Map<String, Object> u = users.computeIfAbsent(id, k -> new LinkedHashMap<>(Map.of("id", k, "created_at", now)));
        u.put("data", new LinkedHashMap<>(data));
        u.put("updated_at", now);
    }

    /** The stored activities of a feed ("slug:id") as a reader sees them, newest first (no enrichment). */
    public synchronized List<Map<String, Object>> feed(String feedId) {
        return entries(feedId).stream().map(e -> e.act).toList();
    }

    /** Adds an activity to a feed ("slug:id") as a POST to it does, for tests to seed. */
    public synchronized Map<String, Object> post(String feed, Map<String, Object> activity) {
        int c = feed.indexOf(':');
        return add(feedId(feed.substring(0, c), feed.substring(c + 1)), activity);
    }

    /** Whether the activity is marked read in a notification feed. */
    public synchronized boolean isRead(String feed, String activityId) {
        return read.getOrDefault(feed, Set.of()).contains(activityId);
    }

    // ---- HTTP ----

    @SuppressWarnings("unchecked")
    private synchronized Object handle(HttpExchange ex) throws IOException {
        // Any non-blank Authorization header is accepted here. The real service rejects a JWT
        // whose signature does not match the app secret, and it also requires an api_key query
        // parameter, which this stub never checks.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || auth.isBlank()) throw new Web.Status(401, "NotAllowedException: missing authentication token");
        List<String> p = Web.segments(ex);
        if (p.size() >= 2 && p.get(0).equals("api") && p.get(1).equals("v1.0")) p = p.subList(2, p.size());
        Map<String, String> q = Web.query(ex);
        // The reader comes from the token's user_id claim, read without any signature check (see
        // jwtUser), and a user_id query parameter overrides it; the real service trusts only a
        // properly signed token.
        String reader = q.getOrDefault("user_id", jwtUser(auth));
        String m = ex.getRequestMethod();
        Map<String, Object> body = m.equals("POST") || m.equals("PUT") ? Web.jsonBody(ex) : Map.of();
        if (p.isEmpty()) throw new Web.Status(404, "Not found");
        switch (p.get(0)) {
            case "enrich":
                if (p.size() >= 2 && p.get(1).equals("activities")) return Map.of("results", byIds(q, reader, true), "duration", "1ms");
                // the gateway reads several feeds of a group at once: feed=id1,id2
                if (p.size() == 2 && p.get(1).equals("feed")) {
                    for (String id : q.getOrDefault("feed", "").split(",")) feedId(q.get("feedGroup"), id);
                    return read(q.get("feedGroup") + ":" + q.get("feed"), q, reader, true, true);
                }
                if (p.size() == 4 && p.get(1).equals("feed")) return read(feedId(p.get(2), p.get(3)), q, reader, true, false);
                break;
            case "activities":
                return Map.of("results", byIds(q, reader, false), "duration", "1ms");
            case "feed":
                if (p.size() < 3) break;
                String feed = feedId(p.get(1), p.get(2));
                if (p.size() == 3 && m.equals("GET")) return read(feed, q, reader, false, false);
                if (p.size() == 3 && m.equals("POST")) {
                    if (body.get("activities") instanceof List<?> many) {
                        List<Object> out = new ArrayList<>();
                        for (Object a : many) out.add(add(feed, (Map<String, Object>) a));
                        return Map.of("activities", out, "duration", "1ms");
                    }
                    Map<String, Object> out = new LinkedHashMap<>(add(feed, body));
                    out.put("duration", "1ms");
                    return out;
                }
                if (p.size() == 4 && m.equals("GET") && (p.get(3).equals("follows") || p.get(3).equals("followers"))) return followList(feed, p.get(3).equals("follows"), q);
                if (p.size() == 4 && m.equals("POST") && p.get(3).equals("follows")) return follow(feed, body);
                if (p.size() == 5 && m.equals("DELETE") && p.get(3).equals("follows")) {
                    String[] t = p.get(4).split(":", 2);
                    String target = feedId(t[0], t.length > 1 ? t[1] : null);
                    follows.removeIf(f -> f.source.equals(feed) && f.target.equals(target));
                    return Map.of("duration", "1ms");
                }
                if (p.size() == 4 && m.equals("DELETE")) return removeFromFeed(feed, p.get(3), "1".equals(q.get("foreign_id")));
                break;
            case "activity":
                if (m.equals("POST")) return partialUpdate(body);
                break;
            case "reaction":
                if (p.size() == 1 && m.equals("POST")) return react(body);
                if (p.size() >= 3 && p.get(1).equals("activity_id") && m.equals("GET")) return reactionsOf(p.get(2), p.size() > 3 ? p.get(3) : null, q);
                if (p.size() == 2) {
                    Map<String, Object> r = reactions.get(p.get(1));
                    if (r == null) throw new Web.Status(404, "DoesNotExistException: reaction " + p.get(1) + " not found");
                    if (m.equals("GET")) return reactionJson(r);
                    if (m.equals("PUT")) {
                        if (body.containsKey("data")) r.put("data", body.get("data"));
                        r.put("updated_at", now());
                        return reactionJson(r);
                    }
                    if (m.equals("DELETE")) { unreact(p.get(1)); return Map.of("duration", "1ms"); }
                }
                break;
            case "user":
                if (p.size() == 1 && m.equals("POST")) {
                    String id = String.valueOf(body.get("id"));
                    if (users.containsKey(id) && !"true".equals(q.get("get_or_create"))) throw new Web.Status(409, "User " + id + " already exists");
                    if (!users.containsKey(id)) putUser(id, (Map<String, Object>) body.getOrDefault("data", Map.of()));
                    return user(id);
                }
                if (p.size() == 2) {
                    if (m.equals("PUT")) putUser(p.get(1), (Map<String, Object>) body.getOrDefault("data", Map.of()));
                    if (!users.containsKey(p.get(1))) throw new Web.Status(404, "DoesNotExistException: user " + p.get(1));
                    return user(p.get(1));
                }
                break;
            case "og":
                return openGraph(q.get("url"));
            default:
                break;
        }
        throw new Web.Status(404, "Not found");
    }

    // ---- activities and feeds ----

    private Map<String, Object> add(String feed, Map<String, Object> in) {
        for (String k : List.of("actor", "verb", "object")) {
            if (in.get(k) == null || String.valueOf(in.get(k)).isEmpty()) throw new Web.Status(400, "InputException: field " + k + " is required");
        }
        Map<String, Object> a = new LinkedHashMap<>(in);
        a.put("time", time(in.get("time")));
        String fid = (String) a.get("foreign_id");
        String id = null;
        if (fid != null && !fid.isEmpty()) {
            for (Map<String, Object> o : activities.values()) if (fid.equals(o.get("foreign_id")) && a.get("time").equals(o.get("time"))) id = (String) o.get("id");
        }
        if (id == null) id = UUID.randomUUID().toString();
        a.put("id", id);
        a.putIfAbsent("to", List.of());
        a.put("_seq", ++clock);
        activities.put(id, a);
        Set<String> in_ = memberships.computeIfAbsent(id, k -> new HashSet<>());
        in_.add(feed);
        for (Object t : (List<?>) a.get("to")) {
            String s = String.valueOf(t);
            int c = s.indexOf(':');
            if (c <= 0) throw new Web.Status(400, "InputException: invalid feed in to: " + s);
            in_.add(feedId(s.substring(0, c), s.substring(c + 1)));
        }
        tell(a);
        return plain(a);
    }

    private void tell(Map<String, Object> a) {
        try { onActivity.accept(withFeeds(a)); } catch (RuntimeException e) { e.printStackTrace(); }
    }

    private Map<String, Object> withFeeds(Map<String, Object> a) {
        Map<String, Object> copy = plain(a);
        copy.put("feeds", new ArrayList<>(memberships.getOrDefault(a.get("id"), Set.of())));
        return copy;
    }

    /** Every stored activity, with "feeds": the feeds it was added to. */
    public synchronized List<Map<String, Object>> activities() {
        return activities.values().stream().map(this::withFeeds).toList();
    }

    private Map<String, Object> removeFromFeed(String feed, String id, boolean byForeignId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> a : activities.values()) {
            if (byForeignId ? id.equals(a.get("foreign_id")) : id.equals(a.get("id"))) ids.add((String) a.get("id"));
        }
        for (String aid : ids) {
            Set<String> in = memberships.getOrDefault(aid, new HashSet<>());
            in.remove(feed);
            if (in.isEmpty()) {
                activities.remove(aid);
                memberships.remove(aid);
                try { onRemove.accept(aid); } catch (RuntimeException e) { e.printStackTrace(); }
            }
        }
        return Map.of("removed", id, "duration", "1ms");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> partialUpdate(Map<String, Object> body) {
        Map<String, Object> a = null;
        if (body.get("id") != null) a = activities.get(String.valueOf(body.get("id")));
        else if (body.get("foreign_id") != null) {
            String t = time(body.get("time"));
            for (Map<String, Object> o : activities.values()) if (body.get("foreign_id").equals(o.get("foreign_id")) && t.equals(o.get("time"))) a = o;
        }
        if (a == null) throw new Web.Status(404, "DoesNotExistException: activity not found");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) body.getOrDefault("set", Map.of())).entrySet()) {
            if (List.of("id", "actor", "verb", "object", "time", "foreign_id", "to").contains(e.getKey())) throw new Web.Status(400, "InputException: cannot set " + e.getKey());
            a.put(e.getKey(), e.getValue());
        }
        for (Object k : (List<Object>) body.getOrDefault("unset", List.of())) a.remove(String.valueOf(k));
        tell(a);
        Map<String, Object> out = plain(a);
        out.put("duration", "1ms");
        return out;
    }

    private Map<String, Object> follow(String source, Map<String, Object> body) {
        String target = String.valueOf(body.get("target"));
        int c = target.indexOf(':');
        if (c <= 0) throw new Web.Status(400, "InputException: invalid target feed " + target);
        String t = feedId(target.substring(0, c), target.substring(c + 1));
        if (t.equals(source)) throw new Web.Status(400, "InputException: a feed cannot follow itself");
        int limit = body.get("activity_copy_limit") instanceof Number n ? n.intValue() : 300;
        follows.removeIf(f -> f.source.equals(source) && f.target.equals(t));
        follows.add(new Follow(source, t, now(), limit));
        return Map.of("duration", "1ms");
    }

    private Map<String, Object> followList(String feed, boolean following, Map<String, String> q) {
        int offset = Web.toInt(q.get("offset"), 0), limit = Math.min(500, Web.toInt(q.get("limit"), 25));
        Set<String> only = q.containsKey("filter") ? Set.of(q.get("filter").split(",")) : null;
        List<Object> out = new ArrayList<>();
        List<Follow> all = new ArrayList<>(follows);
        java.util.Collections.reverse(all);
        for (Follow f : all) {
            if (!(following ? f.source : f.target).equals(feed)) continue;
            if (only != null && !only.contains(following ? f.target : f.source)) continue;
            out.add(Map.of("feed_id", f.source, "target_id", f.target, "created_at", f.created, "updated_at", f.created));
        }
        return Map.of("results", out.subList(Math.min(offset, out.size()), Math.min(out.size(), offset + limit)), "duration", "1ms");
    }

    /** What a feed holds: its own activities, then those of the feeds it follows (with their origin). */
    private record Entry(Map<String, Object> act, String origin) {}

    private List<Entry> entries(String feed) {
        Map<String, Entry> out = new LinkedHashMap<>();
        for (Map<String, Object> a : activities.values()) {
            if (memberships.getOrDefault(a.get("id"), Set.of()).contains(feed)) out.put((String) a.get("id"), new Entry(a, null));
        }
        for (Follow f : follows) {
            if (!f.source.equals(feed)) continue;
            List<Map<String, Object>> before = new ArrayList<>();
            for (Map<String, Object> a : activities.values()) {
                if (!memberships.getOrDefault(a.get("id"), Set.of()).contains(f.target)) continue;
                if (String.valueOf(a.get("time")).compareTo(f.created) >= 0) out.putIfAbsent((String) a.get("id"), new Entry(a, f.target));
                else before.add(a);
            }
            before.sort(NEWEST);
            for (Map<String, Object> a : before.subList(0, Math.min(f.copyLimit, before.size()))) out.putIfAbsent((String) a.get("id"), new Entry(a, f.target));
        }
        List<Entry> list = new ArrayList<>(out.values());
        list.sort((x, y) -> NEWEST.compare(x.act, y.act));
        return list;
    }

    static final Comparator<Map<String, Object>> NEWEST = Comparator
            .comparing((Map<String, Object> a) -> String.valueOf(a.get("time")))
            .thenComparing(a -> ((Number) a.get("_seq")).longValue()).reversed();

    private Map<String, Object> read(String feed, Map<String, String> q, String reader, boolean enrich, boolean gateway) {
        int limit = Math.min(100, Web.toInt(q.get("limit"), 25));
        int offset = Web.toInt(q.get("offset"), 0);
        String slug = feed.substring(0, feed.indexOf(':'));
        String base = gateway ? PREFIX + "enrich/feed/?" : PREFIX + (enrich ? "enrich/" : "") + "feed/" + feed.replace(':', '/') + "/?";
        Map<String, Object> out = new LinkedHashMap<>();
        if (slug.equals("notifications")) return notifications(feed, q, reader, enrich, limit, offset, base);
        Map<Object, Entry> all = new LinkedHashMap<>();
        for (String id : feed.substring(slug.length() + 1).split(",")) for (Entry e : entries(slug + ":" + id)) all.putIfAbsent(e.act.get("id"), e);
        List<Entry> list = new ArrayList<>(all.values());
        list.sort((x, y) -> NEWEST.compare(x.act, y.act));
        String ranking = q.get("ranking");
        // the "galranex" ranking puts pinned activities first, then the newest
        if ("galranex".equals(ranking)) list.sort(Comparator.comparingInt((Entry e) -> -(e.act.get("is_pinned") instanceof Number n ? n.intValue() : 0)));
        if (q.containsKey("id_lt") || q.containsKey("id_gt")) {
            boolean lt = q.containsKey("id_lt");
            String id = q.get(lt ? "id_lt" : "id_gt");
            int i = 0;
            while (i < list.size() && !list.get(i).act.get("id").equals(id)) i++;
            list = lt ? list.subList(Math.min(i + 1, list.size()), list.size()) : list.subList(0, Math.min(i, list.size()));
        }
        List<Entry> page = list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit));
        List<Object> results = new ArrayList<>();
        for (Entry e : page) results.add(enrich ? enriched(e.act, e.origin, q, reader) : withOrigin(e.act, e.origin));
        String next = "";
        if (offset + limit < list.size()) {
            next = ranking != null || gateway || q.containsKey("offset") ? base + "limit=" + limit + "&offset=" + (offset + limit) + (ranking != null && !gateway ? "&ranking=" + ranking : "")
                    : base + "limit=" + limit + "&id_lt=" + page.get(page.size() - 1).act.get("id");
        }
        out.put("results", results);
        out.put("next", next);
        out.put("duration", "1ms");
        return out;
    }

    /** Aggregated notification groups (by verb and object), newest first, with seen and read marks. */
    private Map<String, Object> notifications(String feed, Map<String, String> q, String reader, boolean enrich, int limit, int offset, String base) {
        Map<String, List<Entry>> groups = new LinkedHashMap<>();
        // This stub always keys notification groups by verb and object. The real service builds
        // group keys from the aggregation format configured for the feed group.
        for (Entry e : entries(feed)) groups.computeIfAbsent(e.act.get("verb") + ":" + e.act.get("object"), k -> new ArrayList<>()).add(e);
        Set<String> s = seen.computeIfAbsent(feed, k -> new HashSet<>()), r = read.computeIfAbsent(feed, k -> new HashSet<>());
        List<Map<String, Object>> all = new ArrayList<>();
        int unseen = 0, unread = 0;
        for (Map.Entry<String, List<Entry>> g : groups.entrySet()) {
            List<Entry> acts = g.getValue();
            boolean isSeen = acts.stream().allMatch(e -> s.contains((String) e.act.get("id")));
            boolean isRead = acts.stream().allMatch(e -> r.contains((String) e.act.get("id")));
            if (!isSeen) unseen++;
            if (!isRead) unread++;
            Set<String> actors = new HashSet<>();
            acts.forEach(e -> actors.add(String.valueOf(e.act.get("actor"))));
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("id", UUID.nameUUIDFromBytes((feed + "|" + g.getKey()).getBytes(StandardCharsets.UTF_8)).toString());
            n.put("group", g.getKey());
            n.put("verb", acts.get(0).act.get("verb"));
            n.put("activity_count", acts.size());
            n.put("actor_count", actors.size());
            n.put("is_seen", isSeen);
            n.put("is_read", isRead);
            n.put("created_at", acts.get(acts.size() - 1).act.get("time"));
            n.put("updated_at", acts.get(0).act.get("time"));
            List<Object> shown = new ArrayList<>();
            for (Entry e : acts.subList(0, Math.min(15, acts.size()))) shown.add(enrich ? enriched(e.act, e.origin, q, reader) : withOrigin(e.act, e.origin));
            n.put("activities", shown);
            n.put("_ids", acts.stream().map(e -> (String) e.act.get("id")).toList());
            all.add(n);
        }
        List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + limit));
        Set<String> markRead = new HashSet<>(List.of(q.getOrDefault("mark_read", "").split(",")));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> n : page) {
            @SuppressWarnings("unchecked") List<String> ids = (List<String>) n.remove("_ids");
            if ("true".equals(q.get("mark_seen"))) s.addAll(ids);
            if (markRead.contains("true") || markRead.contains((String) n.get("id"))) r.addAll(ids);
            results.add(n);
        }
        String next = offset + limit < all.size() ? base + "limit=" + limit + "&offset=" + (offset + limit) : "";
        return Map.of("results", results, "next", next, "unseen", unseen, "unread", unread, "duration", "1ms");
    }

    private List<Object> byIds(Map<String, String> q, String reader, boolean enrich) {
        List<Object> out = new ArrayList<>();
        if (q.containsKey("ids")) {
            for (String id : q.get("ids").split(",")) {
                Map<String, Object> a = activities.get(id.trim());
                if (a != null) out.add(enrich ? enriched(a, null, q, reader) : plain(a));
            }
        } else if (q.containsKey("foreign_ids")) {
            String[] fids = q.get("foreign_ids").split(","), times = q.getOrDefault("timestamps", "").split(",");
            for (int i = 0; i < fids.length; i++) {
                for (Map<String, Object> a : activities.values()) {
                    if (fids[i].equals(a.get("foreign_id")) && (i >= times.length || times[i].isEmpty() || time(times[i]).equals(a.get("time")))) out.add(enrich ? enriched(a, null, q, reader) : plain(a));
                }
            }
        } else {
            throw new Web.Status(400, "InputException: ids or foreign_ids required");
        }
        return out;
    }

    private static Map<String, Object> plain(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        out.remove("_seq");
        return out;
    }

    private static Map<String, Object> withOrigin(Map<String, Object> a, String origin) {
        Map<String, Object> out = plain(a);
        out.put("origin", origin);
        return out;
    }

    /** An activity with its references (SU:, SA:, SR:) resolved and its reactions. */
    private Map<String, Object> enriched(Map<String, Object> a, String origin, Map<String, String> q, String reader) {
        Map<String, Object> out = withOrigin(a, origin);
        for (Map.Entry<String, Object> e : out.entrySet()) {
            // Only the SU:, SA: and SR: references are resolved in this stub. Collection
            // references such as "SO:collection:id", which the real enrichment resolves, reach the
            // default branch of reference and come back as the plain string.
            if (e.getValue() instanceof String s && s.length() > 3 && s.charAt(2) == ':' && !e.getKey().equals("foreign_id") && !e.getKey().equals("id")) {
                e.setValue(reference(s));
            }
        }
        String id = (String) a.get("id");
        List<Map<String, Object>> rs = reactions.values().stream()
                .filter(r -> id.equals(r.get("activity_id")) && "".equals(r.get("parent"))).toList();
        Map<String, Integer> counts = new LinkedHashMap<>(Map.of("like", 0, "unlike", 0, "comment", 0));
        Map<String, List<Object>> own = new LinkedHashMap<>(), latest = new LinkedHashMap<>();
        for (String k : List.of("like", "unlike", "comment")) { own.put(k, new ArrayList<>()); latest.put(k, new ArrayList<>()); }
        int recent = Web.toInt(q.get("recentReactionsLimit"), 5);
        for (int i = rs.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rs.get(i);
            String kind = (String) r.get("kind");
            counts.merge(kind, 1, Integer::sum);
            if (reader != null && reader.equals(r.get("user_id"))) own.computeIfAbsent(kind, k -> new ArrayList<>()).add(reactionJson(r));
            List<Object> l = latest.computeIfAbsent(kind, k -> new ArrayList<>());
            if (l.size() < recent) l.add(reactionJson(r));
        }
        if (truthy(q.get("withReactionCounts"))) out.put("reaction_counts", counts);
        if (truthy(q.get("withOwnReactions"))) out.put("own_reactions", own);
        if (truthy(q.get("withRecentReactions"))) out.put("latest_reactions", latest);
        return out;
    }

    private Object reference(String ref) {
        String id = ref.substring(3);
        switch (ref.substring(0, 3)) {
            case "SU:":
                if (users.containsKey(id)) return user(id);
                return Map.of("id", id, "error", "ReferenceNotFound", "reference", ref, "reference_type", "user");
            case "SA:": {
                Map<String, Object> a = activities.get(id);
                if (a == null) return Map.of("id", id, "error", "ReferenceNotFound", "reference", ref, "reference_type", "activity");
                Map<String, Object> out = plain(a);
                if (out.get("actor") instanceof String s && s.startsWith("SU:")) out.put("actor", reference(s));
                return out;
            }
            case "SR:": {
                Map<String, Object> r = reactions.get(id);
                return r == null ? Map.of("id", id, "error", "ReferenceNotFound", "reference", ref, "reference_type", "reaction") : reactionJson(r);
            }
            default:
                return ref;
        }
    }

    private Map<String, Object> user(String id) {
        Map<String, Object> u = new LinkedHashMap<>(users.get(id));
        u.put("followers_count", follows.stream().filter(f -> f.target.equals("me:" + id)).count());
        u.put("following_count", follows.stream().filter(f -> f.source.equals("subscriptions:" + id)).count());
        return u;
    }

    // ---- reactions ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> react(Map<String, Object> body) {
        String kind = (String) body.get("kind"), activityId = (String) body.get("activity_id"), userId = (String) body.get("user_id");
        if (kind == null || kind.isEmpty() || activityId == null || userId == null) throw new Web.Status(400, "InputException: kind, activity_id and user_id are required");
        if (!activities.containsKey(activityId)) throw new Web.Status(404, "DoesNotExistException: activity " + activityId + " not found");
        String parent = body.get("parent") == null ? "" : String.valueOf(body.get("parent"));
        if (!parent.isEmpty() && !reactions.containsKey(parent)) throw new Web.Status(404, "DoesNotExistException: reaction " + parent + " not found");
        Map<String, Object> r = new LinkedHashMap<>();
        String id = body.get("id") instanceof String s && !s.isEmpty() ? s : UUID.randomUUID().toString();
        if (reactions.containsKey(id)) throw new Web.Status(409, "reaction " + id + " already exists");
        String now = now();
        r.put("id", id);
        r.put("kind", kind);
        r.put("activity_id", activityId);
        r.put("user_id", userId);
        r.put("data", body.getOrDefault("data", Map.of()));
        r.put("parent", parent);
        r.put("created_at", now);
        r.put("updated_at", now);
        List<String> targets = new ArrayList<>();
        for (Object t : (List<Object>) body.getOrDefault("target_feeds", List.of())) targets.add(String.valueOf(t));
        r.put("target_feeds", targets);
        reactions.put(id, r);
        for (String t : targets) {
            int c = t.indexOf(':');
            if (c <= 0) throw new Web.Status(400, "InputException: invalid target feed " + t);
            Map<String, Object> act = new LinkedHashMap<>();
            act.put("actor", "SU:" + userId);
            act.put("verb", kind);
            act.put("object", "SA:" + activityId);
            act.put("foreign_id", "SR:" + id);
            act.put("time", now);
            act.put("reaction", "SR:" + id);
            add(feedId(t.substring(0, c), t.substring(c + 1)), act);
        }
        return reactionJson(r);
    }

    private void unreact(String id) {
        Map<String, Object> r = reactions.remove(id);
        reactions.values().removeIf(c -> id.equals(c.get("parent")));
        for (Object t : (List<?>) r.get("target_feeds")) removeFromFeed(String.valueOf(t), "SR:" + id, true);
    }

    private Map<String, Object> reactionsOf(String activityId, String kind, Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(reactions.values());
        java.util.Collections.reverse(all);
        int limit = Math.min(25, Web.toInt(q.get("limit"), 10));
        for (Map<String, Object> r : all) {
            if (activityId.equals(r.get("activity_id")) && (kind == null || kind.equals(r.get("kind"))) && out.size() < limit) out.add(reactionJson(r));
        }
        // Here next is always empty, so a client paging through reactions gets at most one page of
        // up to 25. The real service returns a link to the following page when more reactions
        // match.
        return Map.of("results", out, "next", "", "duration", "1ms");
    }

    private Map<String, Object> reactionJson(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        String uid = (String) r.get("user_id");
        out.put("user", users.containsKey(uid) ? user(uid) : Map.of("id", uid));
        Map<String, List<Object>> children = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> c : reactions.values()) {
            if (!r.get("id").equals(c.get("parent"))) continue;
            counts.merge((String) c.get("kind"), 1, Integer::sum);
            children.computeIfAbsent((String) c.get("kind"), k -> new ArrayList<>()).add(Map.of("id", c.get("id"), "kind", c.get("kind"), "user_id", c.get("user_id"), "data", c.get("data")));
        }
        out.put("latest_children", children);
        out.put("children_counts", counts);
        return out;
    }

    // ---- open graph ----

    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(\\w[\\w:-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    /** Fetches the page and reads its og: meta tags (title falling back to <title>). */
    private Map<String, Object> openGraph(String url) {
        if (url == null || url.isEmpty()) throw new Web.Status(400, "InputException: url is required");
        String html;
        try {
            // The real service scrapes from its own servers. This stub fetches the page from this
            // JVM, so it can reach localhost URLs, and the scrape fails whenever this machine
            // cannot reach the address.
            HttpResponse<String> resp = http.send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "Mozilla/5.0 (compatible; feeds-og)").GET().build(), HttpResponse.BodyHandlers.ofString());
            if (resp.statusCode() >= 400) throw new IOException("status " + resp.statusCode());
            html = resp.body();
        } catch (IOException | IllegalArgumentException e) {
            throw new Web.Status(400, "InputException: could not scrape " + url + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new Web.Status(500, "interrupted");
        }
        Map<String, String> og = new LinkedHashMap<>();
        List<Map<String, Object>> images = new ArrayList<>();
        Matcher m = META.matcher(html);
        while (m.find()) {
            Map<String, String> attrs = new HashMap<>();
            Matcher a = ATTR.matcher(m.group());
            while (a.find()) attrs.put(a.group(1).toLowerCase(), a.group(3) != null ? a.group(3) : a.group(4));
            String key = attrs.getOrDefault("property", attrs.get("name"));
            String content = attrs.get("content");
            if (key == null || content == null) continue;
            key = key.toLowerCase();
            if (key.equals("og:image") || key.equals("og:image:url")) images.add(new LinkedHashMap<>(Map.of("image", unescape(content))));
            else if (key.startsWith("og:image:") && !images.isEmpty()) images.get(images.size() - 1).put(key.substring(9), unescape(content));
            else if (key.startsWith("og:")) og.putIfAbsent(key.substring(3), unescape(content));
            else if (key.equals("description")) og.putIfAbsent("_description", unescape(content));
        }
        Matcher t = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE).matcher(html);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("title", og.getOrDefault("title", t.find() ? unescape(t.group(1).trim()) : ""));
        out.put("description", og.getOrDefault("description", og.getOrDefault("_description", "")));
        out.put("url", og.getOrDefault("url", url));
        out.put("site_name", og.getOrDefault("site_name", URI.create(url).getHost()));
        out.put("type", og.getOrDefault("type", "website"));
        if (og.containsKey("locale")) out.put("locale", og.get("locale"));
        out.put("images", images);
        out.put("duration", "1ms");
        return out;
    }

    private static String unescape(String s) {
        return s.replace("&amp;", "&").replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">");
    }

    // ---- helpers ----

    /** "slug:id" after checking both parts as GetStream does (letters, digits, _ and -). */
    private static String feedId(String slug, String id) {
        if (slug == null || id == null || !slug.matches("\\w+") || !id.matches("[\\w-]+")) {
            throw new Web.Status(400, "InputException: invalid feed " + slug + ":" + id);
        }
        return slug + ":" + id;
    }

    /** Times are kept in UTC with milliseconds, e.g. 2024-05-01T10:15:00.000. */
    private String time(Object t) {
        if (t == null || String.valueOf(t).isEmpty()) return now();
        String s = String.valueOf(t);
        try {
            return TIME.format(OffsetDateTime.parse(s).toInstant());
        } catch (RuntimeException e) {
            try {
                return TIME.format(LocalDateTime.parse(s.endsWith("Z") ? s.substring(0, s.length() - 1) : s).toInstant(ZoneOffset.UTC));
            } catch (RuntimeException e2) {
                throw new Web.Status(400, "InputException: invalid time " + s);
            }
        }
    }

    private String now() {
        return TIME.format(Instant.now());
    }

    private static boolean truthy(String v) {
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    /** The user_id claim of a JWT (header.payload.signature), or null. */
    @SuppressWarnings("unchecked")
    static String jwtUser(String auth) {
        String token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            // The payload is decoded without verifying the signature, so any well-formed
            // three-part token can name any user here.
            Map<String, Object> claims = Web.GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), Map.class);
            Object u = claims.get("user_id");
            return u == null ? null : String.valueOf(u);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
