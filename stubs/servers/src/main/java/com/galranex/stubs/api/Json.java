// Part of the stand-in of the app's own API servers (see StubServers): JSON building and reading helpers.
package com.galranex.stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {}

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(el(x))); return a; }
        if (v instanceof Map<?, ?> m) { JsonObject o = new JsonObject(); m.forEach((k, x) -> o.add(String.valueOf(k), el(x))); return o; }
        return GSON.toJsonTree(v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    /** The envelope most of the old API answers with. */
    static JsonObject ok(Object data) { return obj("success", true, "data", data, "messages", arr(), "error", null); }

    static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }
    static String str(JsonObject o, String k) { return has(o, k) ? (o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString()) : null; }
    static String str(JsonObject o, String k, String def) { String s = str(o, k); return s == null ? def : s; }
    static double num(JsonObject o, String k) {
        try { return has(o, k) ? o.get(k).getAsDouble() : 0; } catch (RuntimeException e) { return 0; }
    }
    static int integer(JsonObject o, String k) { return (int) Math.round(num(o, k)); }
    static boolean bool(JsonObject o, String k) {
        try { return has(o, k) && o.get(k).getAsBoolean(); } catch (RuntimeException e) { return false; }
    }
    static JsonObject o(JsonObject o, String k) { return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null; }
    static JsonArray a(JsonObject o, String k) { return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }
    /** The first of the keys that is set: the app writes some fields under two names. */
    static String any(JsonObject o, String... keys) {
        for (String k : keys) if (has(o, k)) return str(o, k);
        return null;
    }

    static JsonObject copy(JsonObject o) { return o.deepCopy(); }

    /** Money rounded to cents. */
    static double cents(double v) { return Math.round(v * 100) / 100.0; }

    /** Dates as the app's models parse them: "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in UTC. */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String now() { return date(System.currentTimeMillis()); }

    static long parseDay(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(day).getTime();
        } catch (Exception e) {
            throw new Router.Err(400, "BAD_REQUEST", "Bad date " + day);
        }
    }
}
