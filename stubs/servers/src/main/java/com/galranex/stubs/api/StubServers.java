// Stand-in of the app's own API servers, which can't be had here: the old API (galranexURL), the new
// gateway (galranexNewURL), the chat API (chatURL) and the image CDN (galranexCDNURL), as small
// HTTP servers on this machine over one in-memory state seeded from Seed. They keep state and
// compute their answers. Tests start them with start() and read what they stored through the
// accessors below; "java ... StubServers [old new chat cdn]" runs them for the start command.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.galranex.stubs.api.Json.*;

public final class StubServers {
    private final Db db = new Db();
    private final Shop shop = new Shop(db);
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    private StubServers() {}

    /** Starts the four servers on 127.0.0.1:8081 (old API), 8082 (gateway), 8083 (chat), 8084 (CDN). */
    public static StubServers start() { return start(8081, 8082, 8083, 8084); }

    public static StubServers start(int oldApi, int gateway, int chat, int cdn) {
        StubServers s = new StubServers();
        s.db.oldBase = "http://127.0.0.1:" + oldApi + "/";
        s.db.cdnBase = "http://127.0.0.1:" + cdn + "/";
        s.seed();
        Router old = new Router(s.db, true), gw = new Router(s.db, false), ch = new Router(s.db, false), cd = new Router(s.db, false);
        UsersApi.routes(old, s.db, s.shop);
        MarketApi.routes(old, s.db, s.shop);
        PartnerApi.routes(old, s.db);
        Gateway.routes(gw, s.db, s.shop);
        ChatApi.routes(ch, s.db);
        CdnApi.routes(cd, s.db, s.shop);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-servers"); t.setDaemon(true); return t; });
        int[] ports = {oldApi, gateway, chat, cdn};
        Router[] routers = {old, gw, ch, cd};
        try {
            for (int i = 0; i < ports.length; i++) {
                HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", ports[i]), 0);
                h.createContext("/", routers[i]);
                h.setExecutor(s.pool);
                h.start();
                s.servers.add(h);
            }
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        return s;
    }

    public void stop() {
        servers.forEach(h -> h.stop(0));
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    public static void main(String[] args) {
        if (args.length == 1 && args[0].equals("--pin-certificate")) { System.out.print(Crypto.PIN_CERTIFICATE); return; }
        int[] p = {8081, 8082, 8083, 8084};
        for (int i = 0; i < Math.min(4, args.length); i++) p[i] = Integer.parseInt(args[i]);
        start(p[0], p[1], p[2], p[3]);
        System.out.println("Stub servers: old API :" + p[0] + ", gateway :" + p[1] + ", chat :" + p[2] + ", CDN :" + p[3]);
    }

    // ------------------------------------------------------------------ accessors for tests

    /** The last e-mail code (2FA, PIN reset) or password-reset token sent to an address, or null. */
    public String lastCode(String email) {
        synchronized (db) {
            for (int i = db.sentMails.size() - 1; i >= 0; i--) if (db.sentMails.get(i)[0].equalsIgnoreCase(email)) return db.sentMails.get(i)[2];
            return null;
        }
    }

    /** The same, for one purpose: SIGNUP, LOGIN, EMAIL_VALIDATION, PAYOUT_CREATE, BANK_ACCOUNT_ADD, PIN_RESET, RESET_PASSWORD... */
    public String lastCode(String email, String type) {
        synchronized (db) {
            for (int i = db.sentMails.size() - 1; i >= 0; i--) {
                String[] m = db.sentMails.get(i);
                if (m[0].equalsIgnoreCase(email) && m[1].equals(type)) return m[2];
            }
            return null;
        }
    }

    /** A token of the form the sign-in stand-in makes (and the app sends raw in Authorization) for a uid. */
    public static String mintToken(String uid, String email) { return Crypto.mintToken(uid, email); }

    /** The uid a token stands for, or null when it is not a token. */
    public static String verifyToken(String token) {
        JsonObject c = Crypto.claims(token);
        return c == null ? null : str(c, "uid");
    }

    /** A token for the account of an e-mail, or null when there is none. */
    public String tokenFor(String email) {
        synchronized (db) {
            Db.Account a = db.byEmail(email);
            return a == null ? null : Crypto.mintToken(a.uid, a.email());
        }
    }

    public String uidOf(String email) {
        synchronized (db) {
            Db.Account a = db.byEmail(email);
            return a == null ? null : a.uid;
        }
    }

    /** A user as the API shows it to themself (GalranexUser fields), or null. */
    public JsonObject user(String email) {
        synchronized (db) {
            Db.Account a = db.byEmail(email);
            return a == null ? null : db.user(a, a);
        }
    }

    public boolean checkPassword(String email, String password) {
        synchronized (db) { return db.checkPassword(db.byEmail(email), password); }
    }

    public double wallet(String email, String type) {
        synchronized (db) { return db.byEmail(email).balance(type); }
    }

    /** Every stored product (deleted ones included), as the API shows them. */
    public JsonArray products() {
        synchronized (db) { return (JsonArray) el(db.products.values().stream().map(p -> db.productView(p, null)).toList()); }
    }

    /** Hands every product (as products() shows them) to [index] after each change, as the API's search indexing follows it. */
    public void onProducts(java.util.function.Consumer<JsonArray> index) {
        db.onWrite = () -> { try { index.accept(products()); } catch (RuntimeException e) { e.printStackTrace(); } };
    }

    public JsonObject product(int id) {
        synchronized (db) { return db.products.containsKey(id) ? db.productView(db.products.get(id), null) : null; }
    }

    public JsonArray orders() {
        synchronized (db) { return (JsonArray) el(db.orders.values().stream().map(o -> shop.orderView(o, null)).toList()); }
    }

    public JsonArray offers() {
        synchronized (db) { return (JsonArray) el(db.offers.values().stream().map(o -> shop.offerView(o, null)).toList()); }
    }

    public JsonArray carts() {
        synchronized (db) { return (JsonArray) el(db.carts.values().stream().map(c -> shop.cartView(c, null)).toList()); }
    }

    /** Every message of every conversation, oldest first, with its deleted flag and reporters (reported_by). */
    public JsonArray messages() {
        synchronized (db) {
            JsonArray out = new JsonArray();
            for (JsonObject c : db.chats.values()) for (JsonElement m : a(c, "messages")) out.add(m.deepCopy());
            return out;
        }
    }

    /** One user writes to another, as the chat API stores it. */
    public JsonObject send(String fromEmail, String toEmail, String text) {
        synchronized (db) { return ChatApi.send(db, db.byEmail(fromEmail), db.byEmail(toEmail), text, null, null, null); }
    }

    public JsonArray reviews() {
        synchronized (db) { return (JsonArray) el(new ArrayList<>(db.reviews.values())); }
    }

    /** A carrier or back-office move of an order: confirmedBySeller, inDelivery, delivered, retrieved, missed, lost, sellerPaid... */
    public JsonObject moveOrder(int orderId, String action) {
        synchronized (db) { return shop.orderView(shop.advance(db.orders.get(orderId), action, null, new JsonObject()), null); }
    }

    /** A buyer's paid order of one product with a carrier (an id the carriers do not know means hand delivery), as the seed makes them. */
    public JsonObject placeOrder(String buyerEmail, int productId, String carrierId) { return placeOrder(buyerEmail, List.of(productId), carrierId); }

    /** The same for several products of one seller. */
    public JsonObject placeOrder(String buyerEmail, List<Integer> productIds, String carrierId) {
        synchronized (db) {
            Db.Account buyer = db.byEmail(buyerEmail);
            JsonObject offer = shop.createOffer(buyer, obj("product_ids", productIds));
            JsonObject pay = shop.pay(buyer, offer, "GOOGLE_PAY", new JsonObject());
            return shop.orderView(shop.checkout(buyer, obj("offer_id", integer(offer, "id"), "carrier_id", carrierId, "payin_id", str(pay, "id"))), null);
        }
    }

    /** A user's push and e-mail opt-ins (id, category, value), as the gateway stores them. */
    public JsonArray optins(String email) {
        synchronized (db) { return (JsonArray) el(Gateway.optins(db.byEmail(email))); }
    }

    /** The back office accepts the identity document a user submitted. */
    public void validateKyc(String email) {
        synchronized (db) {
            Db.Account a = db.byEmail(email);
            a.kycStatus = "VALIDATED";
            if (a.kycDocument != null) a.kycDocument.addProperty("status", "VALIDATED");
        }
    }

    /** The bytes stored at a CDN path ("cdn-uploads/uploads/ab12.jpg"), or null. */
    public byte[] upload(String path) {
        synchronized (db) {
            Object[] f = db.uploads.get(path.replaceFirst("^https?://[^/]+/", "").replaceFirst("\\?.*", ""));
            return f == null ? null : (byte[]) f[1];
        }
    }

    public List<String> uploads() {
        synchronized (db) { return new ArrayList<>(db.uploads.keySet()); }
    }

    /** The PIN certificate (PEM) the app's res/raw/pin_pub_key_certificate must hold. */
    public static String pinCertificate() { return Crypto.PIN_CERTIFICATE; }

    // ------------------------------------------------------------------ seed

    private void seed() {
        JsonObject s = JsonParser.parseString(Seed.JSON).getAsJsonObject();
        long t0 = System.currentTimeMillis() - 30 * Db.DAY;
        for (JsonElement e : a(s, "users")) {
            JsonObject u = e.getAsJsonObject();
            Db.Account a = db.createAccount(str(u, "uid"), str(u, "email"), str(u, "password"));
            for (String k : new String[]{"first_name", "last_name", "tag", "phone", "location", "city", "zip_code", "country", "latitude", "longitude", "birthday",
                    "description", "referral_code", "is_professional_seller", "isVerifiedSeller"}) if (u.has(k)) a.profile.add(k, u.get(k));
            a.profile.addProperty("image", db.cdnBase + "cdn-uploads/seed/avatar-" + a.uid + ".png");
            a.profile.addProperty("created_at", date(t0));
            a.emailValidated = true;
            a.credit("MAIN", num(u, "main"));
            a.credit("GIFT", num(u, "gift"));
            if (integer(u, "points") > 0) db.addLoyalty(a, "welcome", null, integer(u, "points"), "VALIDATED", null);
            a.iban = str(u, "iban");
            a.kycStatus = str(u, "kyc");
            if (has(u, "pin")) a.pinHash = Crypto.pinHash(str(u, "pin"), a.uid);
            for (JsonElement k : a(u, "kids")) a.kids.add(UsersApi.kid(k.getAsJsonObject(), null));
            for (JsonElement b : a(u, "bundle_discounts")) a.bundles.add(UsersApi.bundle(b.getAsJsonObject(), null));
        }
        Map<Integer, Integer> ids = new HashMap<>();
        JsonArray products = a(s, "products");
        for (int i = 0; i < products.size(); i++) {
            JsonObject in = copy(products.get(i).getAsJsonObject());
            JsonArray images = new JsonArray();
            for (JsonElement img : a(in, "images")) images.add(db.cdnBase + "cdn-uploads/seed/" + img.getAsString() + ".png");
            in.add("images", images);
            in.add("shipping_weight_id", in.get("weight"));
            JsonObject p = shop.createProduct(db.account(str(in, "user")), in);
            p.addProperty("createdAt", date(t0 + (i + 1) * Db.DAY));
            p.addProperty("view_counter", 3 + i * 5);
            ids.put(i + 1, integer(p, "id"));
        }
        for (JsonElement e : a(s, "orders")) {
            JsonObject in = e.getAsJsonObject();
            Db.Account buyer = db.account(str(in, "buyer"));
            JsonArray pids = new JsonArray();
            for (JsonElement p : a(in, "products")) pids.add(ids.get(p.getAsInt()));
            JsonObject offer = shop.createOffer(buyer, obj("product_ids", pids));
            JsonObject pay = shop.pay(buyer, offer, "GOOGLE_PAY", new JsonObject());
            JsonObject order = shop.checkout(buyer, obj("offer_id", integer(offer, "id"), "carrier_id", str(in, "carrier"), "payin_id", str(pay, "id")));
            for (JsonElement step : a(in, "steps")) {
                Db.Account actor = switch (step.getAsString()) {
                    case "confirm", "retrieve" -> buyer;
                    case "delivered" -> null;
                    default -> db.account(str(order, "seller"));
                };
                shop.advance(order, step.getAsString(), actor, new JsonObject());
            }
            if (has(in, "days_ago")) {
                String then = date(System.currentTimeMillis() - integer(in, "days_ago") * Db.DAY);
                for (JsonObject x : List.of(order, o(order, "shipping"))) for (String k : new String[]{"createdAt", "updatedAt", "shipping_status_updated_at"}) if (has(x, k)) x.addProperty(k, then);
                for (JsonElement ev : a(order, "events")) for (String k : new String[]{"createdAt", "updatedAt"}) ev.getAsJsonObject().addProperty(k, then);
            }
            for (JsonElement r : a(in, "reviews"))
                UsersApi.review(db, order, db.account(str(r.getAsJsonObject(), "from")), integer(r.getAsJsonObject(), "evaluation"), str(r.getAsJsonObject(), "message"));
        }
        for (JsonElement e : a(s, "chats")) {
            JsonObject c = e.getAsJsonObject();
            String target = has(c, "target_id") ? String.valueOf(ids.get(integer(c, "target_id"))) : null;
            ChatApi.send(db, db.account(str(c, "from")), db.account(str(c, "to")), str(c, "text"), null, target, str(c, "target_type"));
        }
        for (JsonElement e : a(s, "coupons")) db.coupons.put(str(e.getAsJsonObject(), "name"), e.getAsJsonObject());
        o(s, "gift_cards").entrySet().forEach(g -> db.giftCards.put(g.getKey(), g.getValue().getAsDouble()));
        PartnerApi.seed(db, s.get("smbk"));
        o(s, "vinted").entrySet().forEach(v -> db.vinted.put(v.getKey(), v.getValue().getAsJsonArray()));
    }
}
