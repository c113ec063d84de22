package com.galranex.stubs.web;

import com.galranex.stubs.algolia.AlgoliaStub;
import com.galranex.stubs.contentful.ContentfulStub;
import com.galranex.stubs.stream.StreamStub;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the three outside-service stand-ins together (GetStream feeds, Contentful, Algolia) and
 * keeps the Algolia community index ("galranex") in step with the community posts of the feeds.
 */
public final class VendorStubs {
    public final StreamStub stream;
    public final ContentfulStub contentful;
    public final AlgoliaStub algolia;

    private VendorStubs(StreamStub stream, ContentfulStub contentful, AlgoliaStub algolia) {
        this.stream = stream;
        this.contentful = contentful;
        this.algolia = algolia;
        stream.onActivity = this::index;
        stream.onRemove = id -> algolia.delete(AlgoliaStub.COMMUNITY, id);
        stream.activities().forEach(this::index);
    }

    /** Ports as the app's settings name them: 8085 feeds, 8086 Contentful, 8087 Algolia. */
    public static VendorStubs start() throws Exception {
        return start(8085, 8086, 8087);
    }

    public static VendorStubs start(int streamPort, int contentfulPort, int algoliaPort) throws Exception {
        return new VendorStubs(StreamStub.start(streamPort), ContentfulStub.start(contentfulPort), AlgoliaStub.start(algoliaPort));
    }

    public void stop() {
        stream.stop();
        contentful.stop();
        algolia.stop();
    }

    /** A community post (type "post") becomes a record of the community index, searchable by its text. */
    @SuppressWarnings("unchecked")
    private void index(Map<String, Object> a) {
        if (!"post".equals(a.get("type")) || !(a.get("object") instanceof String text)) return;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("objectID", a.get("id"));
        r.put("activityId", a.get("id"));
        r.put("text", text);
        r.put("type", a.get("type"));
        r.put("actor", String.valueOf(a.get("actor")).replace("SU:", ""));
        ((List<String>) a.get("feeds")).stream().filter(f -> !f.startsWith("me:")).findFirst().ifPresent(f -> r.put("feed", f));
        for (String k : List.of("category_id", "size", "likes", "comments")) if (a.get(k) != null) r.put(k, a.get(k));
        r.put("time", LocalDateTime.parse(String.valueOf(a.get("time"))).toEpochSecond(ZoneOffset.UTC));
        algolia.save(AlgoliaStub.COMMUNITY, r);
    }

    /** The API stand-in's products (as StubServers.products() shows them) become the records of the products index. */
    public void indexProducts(com.google.gson.JsonArray products) {
        for (com.google.gson.JsonElement e : products) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            if ("DELETED".equals(p.get("status").getAsString())) { algolia.delete(AlgoliaStub.PRODUCTS, p.get("id").getAsString()); continue; }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("objectID", p.get("id").getAsString());
            for (String k : List.of("title", "description", "price", "category_id", "user_id", "paidBoost", "status")) r.put(k, Web.GSON.fromJson(p.get(k), Object.class));
            r.put("attributes", Web.GSON.fromJson(p.get("attributes"), Map.class));
            if (!p.getAsJsonArray("images").isEmpty()) r.put("image", p.getAsJsonArray("images").get(0).getAsString());
            if (p.get("subscriptionKind").isJsonPrimitive()) r.put("user_subscription_kind", p.get("subscriptionKind").getAsString());
            r.put("product_nb_favorite", p.get("favorite_counter").getAsInt());
            r.put("product_nb_views", p.get("view_counter").getAsInt());
            r.put("is_professionnal_seller", p.getAsJsonObject("user").get("is_professional_seller").getAsBoolean());
            long t = java.time.Instant.parse(p.get("createdAt").getAsString()).getEpochSecond();
            r.put("created_at", t);
            r.put("updated_at", p.has("updatedAt") ? java.time.Instant.parse(p.get("updatedAt").getAsString()).getEpochSecond() : t);
            algolia.save(AlgoliaStub.PRODUCTS, r);
        }
    }

    /** Runs the stand-ins until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("feeds http://127.0.0.1:8085/api/v1.0/, Contentful http://127.0.0.1:8086/, Algolia https://127.0.0.1:8087");
        Thread.currentThread().join();
    }
}
