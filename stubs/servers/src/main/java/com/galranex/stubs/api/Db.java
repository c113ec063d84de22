// Part of the stand-in of the app's own API servers (see StubServers): the in-memory state every
// server reads and changes, and the computations they share (user and product views, prices,
// searches, wallets, loyalty). Entities are kept as JSON objects under the app's own field names.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.galranex.stubs.api.Json.*;

final class Db {
    static final long DAY = 86_400_000L;
    /** Carriers that ship parcels: id -> {name, surcharge on the price of the weight}. Any other carrier (carrier-main-propre) is hand delivery, free. */
    static final Map<String, Object[]> CARRIERS = new LinkedHashMap<>();
    static {
        CARRIERS.put("3t2zzoKB5G3LrYlVdXa9p4", new Object[]{"Mondial Relay", 0.0});
        CARRIERS.put("4aLGyUj1UfcDMEnF79vdbO", new Object[]{"Relais Colis", -0.10});
        CARRIERS.put("7ikZQ19rGLAK3KSjv3e7qF", new Object[]{"Chronopost", 1.50});
        CARRIERS.put("3uF6wl1aNBSpcERTGRzxuE", new Object[]{"Colis Privé", 1.40});
        CARRIERS.put("CyMlQLvWk8DIoblYpBW8A", new Object[]{"Colissimo", 2.00});
    }
    static final String HAND_DELIVERY = "carrier-main-propre";
    /** Parcel prices by weight (up to grams), as the weights of the shop list them. */
    static final int[] WEIGHT_BANDS = {200, 500, 1000, 2000, 5000, 10000, 20000};
    static final double[] WEIGHT_PRICES = {3.49, 4.29, 4.99, 6.49, 9.99, 14.99, 19.99};
    static final Map<String, Integer> WEIGHTS = Map.of("3yKTvfHdFZrmnGLYPzT7BH", 200, "22uj2sOp9T5jlFqgfAZkw4", 1000);

    static final class Account {
        final String uid;
        final JsonObject profile = new JsonObject();
        String salt, pwHash, pinHash, challenge, iban, kycStatus, resetToken;
        boolean emailValidated;
        int pinAttempts = 5;
        final Set<String> answers = new HashSet<>(), following = new LinkedHashSet<>(), blocked = new HashSet<>();
        final Map<String, Double> wallet = new LinkedHashMap<>();
        final List<JsonObject> kids = new ArrayList<>(), bundles = new ArrayList<>(), cards = new ArrayList<>(), payouts = new ArrayList<>(),
                loyalty = new ArrayList<>(), coupons = new ArrayList<>(), vouchers = new ArrayList<>(), boosts = new ArrayList<>();
        List<JsonObject> optins;
        JsonObject kycDocument;

        Account(String uid) {
            this.uid = uid;
            for (String w : new String[]{"MAIN", "GIFT", "REFERRAL"}) wallet.put(w, 0.0);
            profile.addProperty("user_id", uid);
            profile.addProperty("created_at", now());
            profile.addProperty("referral_code", uid.replaceAll("[^A-Za-z0-9]", "").toUpperCase().substring(0, Math.min(8, uid.replaceAll("[^A-Za-z0-9]", "").length())));
        }

        String email() { return str(profile, "email"); }
        double balance(String w) { return wallet.getOrDefault(w, 0.0); }
        void credit(String w, double amount) { wallet.put(w, cents(balance(w) + amount)); }
    }

    String oldBase = "http://127.0.0.1:8081/", cdnBase = "http://127.0.0.1:8084/";
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Run after each change a request makes (the API stand-in joins its search index here). */
    Runnable onWrite = () -> {};
    final Map<Integer, JsonObject> products = new LinkedHashMap<>(), carts = new LinkedHashMap<>(), offers = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), savedSearches = new LinkedHashMap<>(), reviews = new LinkedHashMap<>();
    final Map<String, JsonObject> wishlists = new LinkedHashMap<>(), payments = new LinkedHashMap<>(), cardRegistrations = new LinkedHashMap<>(),
            coupons = new LinkedHashMap<>(), chats = new LinkedHashMap<>();
    final Map<String, Double> giftCards = new LinkedHashMap<>();
    final Map<String, JsonArray> vinted = new LinkedHashMap<>();
    /** Partner (SMBK) accounts by e-mail, and their sign-in tokens. */
    final Map<String, JsonObject> partners = new LinkedHashMap<>(), partnerTokens = new LinkedHashMap<>();
    /** Uploaded files by path on the CDN: content type and bytes. */
    final Map<String, Object[]> uploads = new LinkedHashMap<>();
    /** E-mail codes by "TYPE|email": {code, expires, attempts, validated}. */
    final Map<String, JsonObject> codes = new LinkedHashMap<>();
    final List<String[]> sentMails = new ArrayList<>();
    private int seq = 100;

    int nextId() { return ++seq; }

    // ---------------------------------------------------------------- accounts and users

    /** The account of a raw token (Authorization header); a new Firebase uid gets an account on first sight. */
    Account fromToken(String token) {
        JsonObject c = Crypto.claims(token);
        if (c == null) return null;
        Account a = accounts.computeIfAbsent(str(c, "uid"), Account::new);
        String email = str(c, "email");
        if (a.email() == null && email != null && !email.isEmpty() && byEmail(email) == null) a.profile.addProperty("email", email);
        return a;
    }

    Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (email.trim().equalsIgnoreCase(a.email())) return a;
        return null;
    }

    Account account(String uid) {
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) throw new Router.Err(404, "USER_NOT_FOUND", "Unknown user " + uid);
        return a;
    }

    Account createAccount(String uid, String email, String password) {
        Account a = accounts.computeIfAbsent(uid == null ? "u-" + UUID.randomUUID().toString().replace("-", "").substring(0, 20) : uid, Account::new);
        a.profile.addProperty("email", email.trim().toLowerCase());
        setPassword(a, password);
        return a;
    }

    void setPassword(Account a, String password) {
        a.salt = Crypto.randomHex(16);
        a.pwHash = Crypto.hashPassword(password, a.salt);
    }

    boolean checkPassword(Account a, String password) {
        return a != null && a.pwHash != null && password != null && a.pwHash.equals(Crypto.hashPassword(password, a.salt));
    }

    /** A user as GalranexUser reads it, with its counters; viewer decides is_my_followee. */
    JsonObject user(Account a, Account viewer) {
        if (a == null) return null;
        JsonObject u = copy(a.profile);
        u.remove("latitude");
        u.remove("longitude");
        List<JsonObject> got = reviews.values().stream().filter(r -> a.uid.equals(str(r, "to"))).toList();
        long positive = got.stream().filter(r -> integer(r, "evaluation") == 1).count() + integer(u, "smbk_positive_reviews");
        long total = got.size() + integer(u, "smbk_positive_reviews") + integer(u, "smbk_negative_reviews");
        u.addProperty("positive_reviews", positive);
        u.addProperty("negative_reviews", total - positive);
        u.addProperty("recommandation_index", total == 0 ? 100 : (int) (positive * 100 / total));
        u.addProperty("nb_followers", accounts.values().stream().filter(x -> x.following.contains(a.uid)).count());
        u.addProperty("nb_followees", a.following.size());
        u.add("is_my_followee", viewer == null || viewer == a ? null : new JsonPrimitive(viewer.following.contains(a.uid)));
        u.addProperty("is_pin_set", a.pinHash != null);
        u.addProperty("email_is_validated", a.emailValidated);
        u.add("children", el(a.kids));
        u.add("bundle_discounts", el(a.bundles));
        u.add("loyalty", loyalty(a));
        u.add("dressing_paid_boosts", el(a.boosts));
        u.addProperty("status", "ACTIVE");
        if (!has(u, "preferences")) u.add("preferences", obj("preferred_carriers", arr()));
        for (String k : new String[]{"tag", "first_name", "last_name"}) if (!has(u, k)) u.addProperty(k, "");
        Object[] defaults = {"max_discount_accepted", 30, "is_accepting_offer", true, "is_accepting_products_price_reduction", false, "is_professional_seller", false, "isVerifiedSeller", false};
        for (int i = 0; i < defaults.length; i += 2) if (!has(u, (String) defaults[i])) u.add((String) defaults[i], el(defaults[i + 1]));
        return u;
    }

    // ---------------------------------------------------------------- products, shipping, prices

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null || "DELETED".equals(str(p, "status"))) throw new Router.Err(404, "PRODUCT_NOT_FOUND", "Unknown product " + id);
        return p;
    }

    static int grams(String weightId) {
        if (weightId == null) return 1000;
        Integer w = WEIGHTS.get(weightId);
        if (w != null) return w;
        Matcher m = Pattern.compile("\\D*(\\d+)\\s*(kg)?", Pattern.CASE_INSENSITIVE).matcher(weightId);
        return m.matches() ? Integer.parseInt(m.group(1)) * (m.group(2) != null ? 1000 : 1) : 1000;
    }

    static double shippingPrice(String carrierId, int grams) {
        Object[] c = CARRIERS.get(carrierId);
        if (c == null) return 0;
        int band = 0;
        while (band < WEIGHT_BANDS.length - 1 && grams > WEIGHT_BANDS[band]) band++;
        return cents(WEIGHT_PRICES[band] + (Double) c[1]);
    }

    /** Carriers offered for a seller's parcel: the seller's preferred ones, else every carrier the shop ships with. */
    List<String> carrierIds(Account seller, JsonObject product) {
        List<String> ids = new ArrayList<>();
        if (product != null) for (JsonElement c : a(product, "carriers"))
            if (c.isJsonObject()) ids.add(any(c.getAsJsonObject(), "id", "carrier_id")); else ids.add(c.getAsString());
        if (ids.isEmpty() && seller != null) for (JsonElement c : a(o(seller.profile, "preferences"), "preferred_carriers")) ids.add(str(c.getAsJsonObject(), "carrier_id"));
        if (ids.isEmpty()) { ids.addAll(CARRIERS.keySet()); ids.add(HAND_DELIVERY); }
        return ids;
    }

    JsonArray carrierPrices(List<String> ids, int grams) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            double price = shippingPrice(id, grams);
            a.add(obj("id", id, "shipping_price", price, "regular_price", price, "shipping_case", CARRIERS.containsKey(id) ? "DROP_OFF" : "HAND_DELIVERY"));
        }
        return a;
    }

    /** A product as Product reads it. */
    JsonObject productView(JsonObject p, Account viewer) {
        JsonObject v = copy(p);
        Account seller = accounts.get(str(p, "user_id"));
        v.add("user", user(seller, viewer));
        v.addProperty("userId", str(p, "user_id"));
        v.addProperty("subscriptionKind", seller == null ? null : str(seller.profile, "subscription_kind"));
        JsonArray prices = carrierPrices(carrierIds(seller, p), grams(str(p, "shipping_weight_id")));
        v.add("shippingPriceByCarriers", prices);
        double cheapest = 0;
        for (JsonElement c : prices) if (num(c.getAsJsonObject(), "shipping_price") > 0 && (cheapest == 0 || num(c.getAsJsonObject(), "shipping_price") < cheapest)) cheapest = num(c.getAsJsonObject(), "shipping_price");
        v.addProperty("shipping_price", cheapest);
        v.addProperty("feesPrice", fees(num(p, "price")));
        long nowMs = System.currentTimeMillis();
        v.addProperty("paidBoost", a(p, "paid_boosts").asList().stream().anyMatch(b -> "STARTED".equals(str(b.getAsJsonObject(), "boost_status"))
                && str(b.getAsJsonObject(), "end_date").compareTo(date(nowMs)) > 0));
        List<String> in = new ArrayList<>();
        if (viewer != null) for (JsonObject w : wishlists.values())
            if (viewer.uid.equals(str(w, "user_id")) && a(w, "product_ids").contains(new JsonPrimitive(integer(p, "id")))) in.add(str(w, "id"));
        v.add("current_user_wishlists", el(in));
        v.addProperty("favorite_counter", favoritedBy(integer(p, "id")).size());
        return v;
    }

    /** The buyer's fees on a price, by the rule the app applies to the Contentful config: variableBuyerFee (5, a percentage) plus fixedBuyerFee (0.70). */
    static double fees(double items) { return items <= 0 ? 0 : cents(items * 5 / 100 + 0.70); }

    Set<String> favoritedBy(int productId) {
        return wishlists.values().stream().filter(w -> a(w, "product_ids").contains(new JsonPrimitive(productId)))
                .map(w -> str(w, "user_id")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    // ---------------------------------------------------------------- searches: [{key, value, operator}] and [{col, order}]

    /** Search clauses from a query parameter or a saved search (which holds them URL-encoded). */
    static JsonArray parseArray(String s) {
        if (s == null || s.isBlank()) return new JsonArray();
        if (s.startsWith("%")) s = java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject() && has(e.getAsJsonObject(), "search")) e = e.getAsJsonObject().get("search");
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static JsonElement field(JsonObject o, String key) {
        if (key.startsWith("attr_")) {
            String k = key.substring(5);
            JsonObject at = o(o, "attributes"), flex = o(o, "attributes_flex");
            return has(at, k) ? at.get(k) : has(flex, k) ? flex.get(k) : null;
        }
        if (key.equals("id") && !has(o, "id")) key = "user_id";
        return has(o, key) ? o.get(key) : null;
    }

    static boolean matches(JsonObject o, JsonArray search) {
        for (JsonElement e : search) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            String key = str(s, "key"), op = str(s, "operator", "eq");
            JsonElement want = s.get("value"), got = key == null ? null : field(o, key);
            if (want == null || want.isJsonNull()) continue;
            String g = got == null || got.isJsonNull() ? null : got.isJsonPrimitive() ? got.getAsString() : got.toString();
            List<String> values = want.isJsonArray() ? want.getAsJsonArray().asList().stream().map(x -> x.isJsonPrimitive() ? x.getAsString() : x.toString()).toList() : List.of(want.getAsString());
            boolean ok = switch (op) {
                case "in" -> g != null && values.stream().anyMatch(v -> same(v, g));
                case "nin", "notIn" -> g == null || values.stream().noneMatch(v -> same(v, g));
                case "ne" -> g == null || !same(values.get(0), g);
                case "between" -> g != null && values.size() >= 2 && cmp(g, values.get(0)) >= 0 && (values.get(1) == null || "null".equals(values.get(1)) || cmp(g, values.get(1)) <= 0);
                case "gte" -> g != null && cmp(g, values.get(0)) >= 0;
                case "gt" -> g != null && cmp(g, values.get(0)) > 0;
                case "lte" -> g != null && cmp(g, values.get(0)) <= 0;
                case "lt" -> g != null && cmp(g, values.get(0)) < 0;
                case "startsWith" -> g != null && g.toLowerCase().startsWith(values.get(0).toLowerCase());
                case "substring", "like", "contains" -> g != null && g.toLowerCase().contains(values.get(0).toLowerCase().replace("%", ""));
                default -> g != null && same(values.get(0), g);
            };
            if (!ok) return false;
        }
        return true;
    }

    private static boolean same(String a, String b) {
        if (a.equalsIgnoreCase(b)) return true;
        try { return Double.parseDouble(a) == Double.parseDouble(b); } catch (NumberFormatException e) { return false; }
    }

    private static int cmp(String a, String b) {
        try { return Double.compare(Double.parseDouble(a), Double.parseDouble(b)); } catch (NumberFormatException | NullPointerException e) { return String.valueOf(a).compareTo(String.valueOf(b)); }
    }

    static List<JsonObject> sort(List<JsonObject> list, String order) {
        List<JsonObject> out = new ArrayList<>(list);
        JsonArray by = parseArray(order);
        for (int i = by.size() - 1; i >= 0; i--) {
            JsonObject o = by.get(i).getAsJsonObject();
            String col = str(o, "col", "createdAt");
            Comparator<JsonObject> c = (x, y) -> cmp(val(x, col), val(y, col));
            out.sort("DESC".equalsIgnoreCase(str(o, "order")) ? c.reversed() : c);
        }
        return out;
    }

    private static String val(JsonObject o, String col) {
        JsonElement e = field(o, col);
        if (e == null) e = field(o, col.replaceAll("([A-Z])", "_$1").toLowerCase());
        if (e == null && col.equals("createdAt")) e = o.get("created_at");
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static <T> List<T> page(List<T> list, int limit, int offset) {
        if (offset >= list.size()) return List.of();
        return list.subList(Math.max(0, offset), Math.min(list.size(), Math.max(0, offset) + (limit <= 0 ? list.size() : limit)));
    }

    // ---------------------------------------------------------------- wishlists, loyalty

    JsonObject defaultWishlist(Account a) {
        for (JsonObject w : wishlists.values()) if (a.uid.equals(str(w, "user_id")) && bool(w, "default")) return w;
        JsonObject w = obj("id", "w-" + nextId(), "name", "Mes favoris", "default", true, "user_id", a.uid, "product_ids", arr(), "createdAt", now());
        wishlists.put(str(w, "id"), w);
        return w;
    }

    JsonObject loyalty(Account a) {
        int available = 0, pending = 0, total = 0;
        for (JsonObject l : a.loyalty) {
            int pts = integer(l, "points");
            switch (str(l, "points_status", "")) {
                case "PENDING" -> pending += pts;
                case "VALIDATED" -> { available += pts; total += pts; }
                case "USED" -> available += pts;
                default -> { }
            }
        }
        return obj("available_points", available, "pending_points", pending, "total_points", total);
    }

    JsonObject addLoyalty(Account a, String action, Integer orderId, int points, String status, Double orderTotal) {
        JsonObject l = obj("id", nextId(), "loyalty_action_id", action, "order_id", orderId == null ? null : String.valueOf(orderId), "points", points,
                "points_status", status, "action_date", now(), "order", orderTotal == null ? null : obj("total_amount", orderTotal));
        a.loyalty.add(0, l);
        return l;
    }

    // ---------------------------------------------------------------- e-mail codes

    /** Makes a code of 6 digits for a purpose and an e-mail, valid 15 minutes; it is "sent" to sentMails. */
    String sendCode(String type, String email) {
        String code = Crypto.digits(6);
        codes.put(type + "|" + email.toLowerCase(), obj("code", code, "expires", System.currentTimeMillis() + 15 * 60_000L, "attempts", 0, "validated", false));
        sentMails.add(new String[]{email.toLowerCase(), type, code});
        return code;
    }

    /** Checks a code and answers the error codes the app's auth mapper knows. */
    void checkCode(String type, String email, String code) {
        JsonObject c = codes.get(type + "|" + String.valueOf(email).toLowerCase());
        if (c == null) throw new Router.Err(400, "NO_VALIDATION_CODE", "Aucun code n'a été envoyé à cette adresse.");
        if (bool(c, "validated")) throw new Router.Err(409, type.equals("SIGNUP") ? "NEW_USER_ALREADY_VALIDATE_CODE" : "EXISTING_VALIDATED_CODE", "Ce code a déjà été validé.");
        if (integer(c, "attempts") >= 5) throw new Router.Err(429, "MAX_CODE_ATTEMPTS_REACHED", "Nombre maximal de tentatives atteint.");
        if (System.currentTimeMillis() > c.get("expires").getAsLong()) throw new Router.Err(410, "CODE_EXPIRED", "Ce code a expiré.");
        if (!str(c, "code").equals(code)) {
            c.addProperty("attempts", integer(c, "attempts") + 1);
            throw new Router.Err(400, "INCORRECT_VALIDATION_CODE", "Code incorrect.");
        }
        c.addProperty("validated", true);
    }

    boolean codeValidated(String type, String email) {
        JsonObject c = codes.get(type + "|" + String.valueOf(email).toLowerCase());
        return c != null && bool(c, "validated");
    }
}
