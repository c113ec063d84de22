// Part of the stand-in of the app's own API servers (see StubServers): the user side of the old API
// (galranexURL): profile and address, kids, bundle discounts, vacation, wallets, KYC, cards, users
// search, referral, loyalty, reviews, wishlists and gift cards; plus a stand-in of the card
// tokenizer (MangoPay's part): POST mangopay/tokenizer/{id} with data, accessKeyRef, cardNumber,
// cardExpirationDate (MMYY) and cardCvx answers "data=<token>" (or "errorCode=..."), then
// PUT mangopay/v2.01/{clientId}/CardRegistrations/{id} {RegistrationData} stores the card and
// answers {Id, CardId, Status, ResultMessage, RegistrationData}.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.galranex.stubs.api.Json.*;

final class UsersApi {
    private UsersApi() {}

    static final String[] EDITABLE = {"first_name", "last_name", "image", "phone", "location", "city", "zip_code", "country", "birthday", "tag", "description",
            "max_discount_accepted", "is_accepting_offer", "is_accepting_products_price_reduction", "app_version", "favorite_brands",
            "is_marketing_consent_accepted", "latitude", "longitude"};

    static void routes(Router r, Db db, Shop shop) {
        r.on("GET", "users/me", q -> ok(db.user(q.me(), q.me())));
        r.on("PUT", "users/me", q -> {
            Db.Account me = q.me();
            JsonObject in = has(q.body(), "user") ? q.body().getAsJsonObject("user") : q.body();
            if (in.has("firstName") && !in.has("first_name")) in.add("first_name", in.get("firstName"));
            if (in.has("lastName") && !in.has("last_name")) in.add("last_name", in.get("lastName"));
            String tag = str(in, "tag");
            if (tag != null && !tag.isEmpty() && db.accounts.values().stream().anyMatch(a -> a != me && tag.equalsIgnoreCase(str(a.profile, "tag"))))
                throw new Router.Err(409, "TAG_ALREADY_USED", "Ce pseudo est déjà utilisé.");
            for (String k : EDITABLE) if (in.has(k)) me.profile.add(k, in.get(k));
            me.profile.addProperty("updatedAt", now());
            return ok(db.user(me, me));
        });
        r.on("DELETE", "users/me", q -> {
            Db.Account me = q.me();
            for (JsonObject p : db.products.values()) if (me.uid.equals(str(p, "user_id")) && "AVAILABLE".equals(str(p, "status"))) {
                p.addProperty("status", "DELETED");
                shop.withdraw(integer(p, "id"), "CANCELLED_PRODUCT_DELETED");
            }
            db.accounts.remove(me.uid);
            return ok(null);
        });
        r.on("PUT", "users/me/preferences/carriers", q -> {
            JsonArray prefs = new JsonArray();
            for (JsonElement c : a(q.body(), "carriers"))
                prefs.add(obj("carrier_id", str(c.getAsJsonObject(), "carrier_id"), "drop_off_point", str(c.getAsJsonObject(), "drop_off_point")));
            q.me().profile.add("preferences", obj("preferred_carriers", prefs));
            return ok(null);
        });

        // kids and bundle discounts
        r.on("POST", "users/children", q -> {
            Db.Account me = q.me();
            for (JsonElement k : a(q.body(), "children")) me.kids.add(kid(k.getAsJsonObject(), null));
            return ok(db.user(me, me));
        });
        r.on("PUT", "users/children/{id}", q -> {
            List<JsonObject> kids = q.me().kids;
            int i = indexOf(kids, q.p("id"), "KID_NOT_FOUND");
            kids.set(i, kid(q.body(), q.p("id")));
            return ok(kids.get(i));
        });
        r.on("DELETE", "users/children/{id}", q -> { List<JsonObject> k = q.me().kids; k.remove(indexOf(k, q.p("id"), "KID_NOT_FOUND")); return ok(null); });
        r.on("POST", "users/bundleDiscounts", q -> { JsonObject b = bundle(q.body(), null); q.me().bundles.add(b); return ok(b); });
        r.on("PUT", "users/bundleDiscounts/{id}", q -> {
            List<JsonObject> b = q.me().bundles;
            int i = indexOf(b, q.p("id"), "BUNDLE_NOT_FOUND");
            b.set(i, bundle(q.body(), q.p("id")));
            return ok(b.get(i));
        });
        r.on("DELETE", "users/bundleDiscounts/{id}", q -> { List<JsonObject> b = q.me().bundles; b.remove(indexOf(b, q.p("id"), "BUNDLE_NOT_FOUND")); return ok(null); });

        // vacation: dates are yyyy-MM-dd; no end means until 9999-12-31
        r.on("PUT", "users/vacation", q -> {
            long start = Json.parseDay(str(q.body(), "start_date")), end = has(q.body(), "end_date") ? Json.parseDay(str(q.body(), "end_date")) + Db.DAY - 1 : Json.parseDay("9999-12-31");
            if (end < start) throw new Router.Err(400, "INVALID_DATES", "La date de fin précède la date de début.");
            q.me().profile.addProperty("start_vacation", date(start));
            q.me().profile.addProperty("end_vacation", date(end));
            return ok(db.user(q.me(), q.me()));
        });
        r.on("DELETE", "users/vacation", q -> {
            q.me().profile.add("start_vacation", null);
            q.me().profile.add("end_vacation", null);
            return ok(db.user(q.me(), q.me()));
        });

        // wallets and KYC
        r.on("GET", "users/wallets", q -> {
            JsonArray w = new JsonArray();
            q.me().wallet.forEach((type, amount) -> w.add(obj("type", type, "amount", amount)));
            return ok(w);
        });
        r.on("GET", "v6/users/kyc/document", q -> {
            Db.Account me = q.me();
            return obj("has_active_bank_account", me.iban != null, "identity_proof_document_status", me.kycStatus,
                    "is_instant_payout_eligible", "VALIDATED".equals(me.kycStatus) && me.iban != null);
        });
        r.on("POST", "users/kyc/document", q -> {
            Db.Account me = q.me();
            String id = "kyc-" + db.nextId(), sig = Crypto.hmac("kyc", id);
            me.kycDocument = obj("id", id, "type", str(q.body(), "type", "IDENTITY"), "status", "CREATED",
                    "upload_url_recto", db.cdnBase + "galranex-kyc-uploads/" + id + "/recto?signature=" + sig,
                    "upload_url_verso", db.cdnBase + "galranex-kyc-uploads/" + id + "/verso?signature=" + sig);
            me.kycStatus = "CREATED";
            return ok(me.kycDocument);
        });
        r.on("POST", "users/kyc/document/{id}/submit", q -> {
            Db.Account me = q.me();
            if (me.kycDocument == null || !q.p("id").equals(str(me.kycDocument, "id"))) throw new Router.Err(404, "DOCUMENT_NOT_FOUND", "Document inconnu.");
            if (!db.uploads.containsKey("galranex-kyc-uploads/" + q.p("id") + "/recto")) throw new Router.Err(400, "DOCUMENT_EMPTY", "Aucune page envoyée.");
            me.kycDocument.addProperty("status", "VALIDATION_ASKED");
            me.kycStatus = "VALIDATION_ASKED";
            return ok(me.kycDocument);
        });

        // cards, with the tokenizer stand-in
        r.on("GET", "users/cards", q -> ok(q.me().cards));
        r.on("DELETE", "users/cards/{id}", q -> { List<JsonObject> c = q.me().cards; c.remove(indexOf(c, q.p("id"), "CARD_NOT_FOUND")); return ok(null); });
        r.on("POST", "users/card", q -> {
            String token = str(q.body(), "card_token");
            if (token == null || token.isBlank()) throw new Router.Err(400, "CARD_TOKEN_REQUIRED", "card_token manquant");
            JsonObject card = card("card-" + db.nextId(), "XXXXXXXXXXXX" + token.substring(Math.max(0, token.length() - 4)), "CB_VISA_MASTERCARD");
            q.me().cards.add(card);
            return ok(card);
        });
        r.on("POST", "users/cards/registration", q -> {
            String id = "cr-" + db.nextId();
            JsonObject reg = obj("id", id, "access_key", Crypto.randomHex(8), "base_url", db.oldBase + "mangopay", "card_registration_url", db.oldBase + "mangopay/tokenizer/" + id,
                    "card_type", str(q.body(), "card_type", "CB_VISA_MASTERCARD"), "client_id", "galranex-stub", "preregistration_data", Crypto.randomHex(16));
            db.cardRegistrations.put(id, obj("registration", reg, "user", q.me().uid));
            return ok(reg);
        });
        r.on("POST", "mangopay/tokenizer/{id}", q -> {
            JsonObject reg = db.cardRegistrations.get(q.p("id"));
            Map<String, String> f = form(q);
            // Only cardNumber, cardExpirationDate and cardCvx are read here; the data and
            // accessKeyRef fields the tokenizer receives are ignored, so any values pass in this
            // stub, whereas MangoPay's tokenizer checks them against the card registration.
            String number = f.getOrDefault("cardNumber", "").replaceAll("\\s", ""), exp = f.getOrDefault("cardExpirationDate", ""), cvx = f.getOrDefault("cardCvx", "");
            // Failures come back as named codes such as CARD_NUMBER_INVALID, unlike MangoPay,
            // whose tokenizer answers with numeric error codes.
            String error = reg == null ? "CARD_REGISTRATION_NOT_FOUND" : !luhn(number) ? "CARD_NUMBER_INVALID" : !validExpiry(exp) ? "EXPIRY_DATE_INVALID"
                    : !cvx.matches("\\d{3,4}") ? "CVV_INVALID" : null;
            if (error != null) return new Router.Raw(200, "text/plain", ("errorCode=" + error).getBytes(StandardCharsets.UTF_8), null);
            String token = Crypto.randomHex(24);
            reg.add("pending", obj("token", token, "alias", number.substring(0, 6) + "XXXXXX" + number.substring(number.length() - 4), "expiry", exp));
            return new Router.Raw(200, "text/plain", ("data=" + token).getBytes(StandardCharsets.UTF_8), null);
        });
        r.on("PUT", "mangopay/v2.01/{client}/CardRegistrations/{id}", q -> {
            JsonObject reg = db.cardRegistrations.get(q.p("id"));
            String data = any(q.body(), "RegistrationData", "registrationData", "data");
            if (data != null && data.startsWith("data=")) data = data.substring(5);
            JsonObject pending = reg == null ? null : o(reg, "pending");
            if (pending == null || !str(pending, "token").equals(data)) throw new Router.Err(400, "REGISTRATION_DATA_INVALID", "Données d'enregistrement invalides.");
            JsonObject card = card("card-" + db.nextId(), str(pending, "alias"), str(o(reg, "registration"), "card_type"));
            db.account(str(reg, "user")).cards.add(card);
            reg.remove("pending");
            return obj("Id", q.p("id"), "CardId", str(card, "id"), "Status", "VALIDATED", "ResultMessage", "Success", "RegistrationData", "data=" + data);
        });

        // users search, referral
        r.on("GET", "users", q -> {
            Db.Account me = q.header("Authorization") == null ? null : db.fromToken(q.header("Authorization"));
            JsonArray search = Db.parseArray(q.q("search")), products = Db.parseArray(q.q("products"));
            List<JsonObject> out = new ArrayList<>();
            for (Db.Account a : db.accounts.values()) {
                if (a.email() == null) continue;
                JsonObject u = db.user(a, me);
                if (!Db.matches(u, search)) continue;
                if (!products.isEmpty() && shop.searchProducts(me, products, null).stream().noneMatch(p -> a.uid.equals(str(p, "user_id")))) continue;
                out.add(u);
            }
            return ok(Db.page(Db.sort(out, q.q("order")), q.qi("limit", 40), q.qi("offset", 0)));
        });
        r.on("POST", "v6/users/me/addReferrer", q -> {
            Db.Account me = q.me();
            String code = str(q.body(), "referrer_referral_code", "");
            Db.Account ref = db.accounts.values().stream().filter(a -> code.equalsIgnoreCase(str(a.profile, "referral_code"))).findFirst().orElse(null);
            if (ref == null || ref == me) throw new Router.Err(404, "REFERRAL_CODE_NOT_FOUND", "Code de parrainage inconnu.");
            if (has(me.profile, "referrer_referral_code")) throw new Router.Err(409, "REFERRER_ALREADY_SET", "Vous avez déjà un parrain.");
            me.profile.addProperty("referrer_referral_code", str(ref.profile, "referral_code"));
            return ok(null);
        });

        // loyalty
        r.on("GET", "users/loyalty/history", q -> ok(Db.page(q.me().loyalty, q.qi("limit", 20), q.qi("offset", 0))));
        r.on("GET", "users/loyalty/coupon", q -> ok(Db.page(q.me().coupons, q.qi("limit", 20), q.qi("offset", 0))));
        r.on("POST", "users/loyalty/coupon", q -> {
            Db.Account me = q.me();
            // The app asks for the standard coupon without naming its points (0): 100 points, as in the loyalty entry.
            int points = integer(q.body(), "points") == 0 ? 100 : integer(q.body(), "points");
            if (points < 100) throw new Router.Err(400, "NOT_ENOUGH_POINTS", "Il faut au moins 100 points.");
            if (points > integer(db.loyalty(me), "available_points")) throw new Router.Err(400, "NOT_ENOUGH_POINTS", "Pas assez de points disponibles.");
            JsonObject c = obj("name", "FID-" + Crypto.randomHex(3).toUpperCase(), "discount_type", "NUMERARY", "amount", cents(points / 20.0), "discount_amount", cents(points / 20.0),
                    "description", "Bon fidélité de " + cents(points / 20.0) + " €", "end_date", date(System.currentTimeMillis() + 90 * Db.DAY));
            me.coupons.add(0, c);
            db.addLoyalty(me, "coupon", null, -points, "USED", null);
            return ok(c);
        });

        // reviews
        Router.Handler review = q -> {
            Db.Account me = q.me();
            JsonObject order = shop.myOrder(me, q.pi("orderId"));
            JsonObject rv = db.reviews.values().stream().filter(x -> integer(x, "order_id") == integer(order, "id") && me.uid.equals(str(x, "from"))).findFirst().orElse(null);
            if (q.method.equals("POST") && rv != null) throw new Router.Err(409, "REVIEW_ALREADY_EXISTS", "Vous avez déjà laissé un avis.");
            if (q.method.equals("PUT") && rv == null) throw new Router.Err(404, "REVIEW_NOT_FOUND", "Aucun avis à modifier.");
            return reviewView(db, review(db, order, me, integer(q.body(), "evaluation"), str(q.body(), "message")), me);
        };
        r.on("POST", "orders/{orderId}/review", review);
        r.on("PUT", "orders/{orderId}/review", review);
        r.on("GET", "users/{userId}/reviews", q -> {
            Db.Account me = db.fromToken(q.header("Authorization"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rv : db.reviews.values()) if (q.p("userId").equals(str(rv, "to"))) out.add(0, reviewView(db, rv, me));
            return obj("success", true, "data", out);
        });
        r.on("POST", "orders/reviews/{id}/report", q -> {
            JsonObject rv = db.reviews.get(q.pi("id"));
            if (rv == null) throw new Router.Err(404, "REVIEW_NOT_FOUND", "Avis inconnu.");
            if (!a(rv, "reported_by").contains(new JsonPrimitive(q.me().uid))) a(rv, "reported_by").add(q.me().uid);
            return reviewView(db, rv, q.me());
        });

        // wishlists
        r.on("GET", "wishlists/v1/me/wishlists", q -> {
            Db.Account me = q.me();
            db.defaultWishlist(me);
            List<JsonObject> mine = db.wishlists.values().stream().filter(w -> me.uid.equals(str(w, "user_id"))).map(w -> wishlist(db, w, me, 4, 0)).toList();
            return obj("lists", Db.page(mine, q.qi("limit", 40), q.qi("offset", 0)), "nb_list", mine.size());
        });
        r.on("POST", "wishlists/v1/wishlist", q -> {
            String name = str(q.body(), "name", "").trim();
            if (name.isEmpty()) throw new Router.Err(400, "NAME_REQUIRED", "Le nom est obligatoire.");
            db.defaultWishlist(q.me());
            JsonObject w = obj("id", "w-" + db.nextId(), "name", name, "default", false, "user_id", q.me().uid, "product_ids", arr(), "createdAt", now());
            db.wishlists.put(str(w, "id"), w);
            return wishlist(db, w, q.me(), 40, 0);
        });
        r.on("GET", "wishlists/v1/wishlist/{id}", q -> wishlist(db, wl(db, q.p("id"), null), q.me(), q.qi("limit", 40), q.qi("offset", 0)));
        r.on("PUT", "wishlists/v1/wishlist/{id}", q -> {
            JsonObject w = wl(db, q.p("id"), q.me());
            String name = str(q.body(), "name", "").trim();
            if (name.isEmpty()) throw new Router.Err(400, "NAME_REQUIRED", "Le nom est obligatoire.");
            w.addProperty("name", name);
            return wishlist(db, w, q.me(), 40, 0);
        });
        r.on("DELETE", "wishlists/v1/wishlist/{id}", q -> {
            JsonObject w = wl(db, q.p("id"), q.me());
            if (bool(w, "default")) throw new Router.Err(409, "DEFAULT_WISHLIST", "La liste par défaut ne peut pas être supprimée.");
            db.wishlists.remove(q.p("id"));
            return ok(null);
        });
        r.on("POST", "wishlists/v1/wishlist/{id}/product/{productId}", q -> {
            JsonObject w = wl(db, q.p("id"), q.me());
            JsonObject p = db.product(q.pi("productId"));
            if (!a(w, "product_ids").contains(new JsonPrimitive(q.pi("productId")))) a(w, "product_ids").add(q.pi("productId"));
            p.addProperty("last_favorite_added_at", now());
            return ok(wishlist(db, w, q.me(), 0, 0));
        });
        r.on("DELETE", "wishlists/v1/wishlist/{id}/product/{productId}", q -> {
            JsonObject w = wl(db, q.p("id"), q.me());
            a(w, "product_ids").remove(new JsonPrimitive(q.pi("productId")));
            return ok(wishlist(db, w, q.me(), 0, 0));
        });

        // gift cards
        r.on("POST", "users/giftCards", q -> {
            String code = str(q.body(), "code", "").trim().toUpperCase();
            Double amount = db.giftCards.remove(code);
            if (amount == null) throw new Router.Err(404, "GIFT_CARD_NOT_FOUND", "Carte cadeau inconnue ou déjà utilisée.");
            q.me().credit("GIFT", amount);
            return ok(obj("gift_cart_amount", amount));
        });
    }

    static JsonObject kid(JsonObject in, String id) {
        return obj("id", id != null ? id : str(in, "id", "kid-" + Crypto.randomHex(6)), "first_name", any(in, "first_name", "firstName", "name"),
                "gender", str(in, "gender", ""), "birthdate", str(in, "birthdate", ""));
    }

    static JsonObject bundle(JsonObject in, String id) {
        int min = (int) Double.parseDouble(any(in, "minimumProducts", "minimum_products") == null ? "0" : any(in, "minimumProducts", "minimum_products"));
        int pct = integer(in, "percentage");
        if (min < 2 || pct <= 0 || pct >= 100) throw new Router.Err(400, "INVALID_BUNDLE", "Réduction de lot invalide.");
        return obj("id", id != null ? id : str(in, "id", "b-" + Crypto.randomHex(6)), "minimumProducts", min, "percentage", pct);
    }

    static int indexOf(List<JsonObject> list, String id, String code) {
        for (int i = 0; i < list.size(); i++) if (id.equals(str(list.get(i), "id"))) return i;
        throw new Router.Err(404, code, "Unknown id " + id);
    }

    static JsonObject card(String id, String alias, String type) {
        return obj("id", id, "alias", alias, "creation_date", (int) (System.currentTimeMillis() / 1000), "card_type", type, "validity", "VALID");
    }

    static boolean luhn(String n) {
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    static boolean validExpiry(String mmyy) {
        if (!mmyy.matches("(0[1-9]|1[0-2])\\d\\d")) return false;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int year = 2000 + Integer.parseInt(mmyy.substring(2)), month = Integer.parseInt(mmyy.substring(0, 2));
        return year > c.get(Calendar.YEAR) || year == c.get(Calendar.YEAR) && month >= c.get(Calendar.MONTH) + 1;
    }

    static Map<String, String> form(Router.Req q) {
        Map<String, String> f = new HashMap<>();
        String body = new String(q.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) q.body().entrySet().forEach(e -> f.put(e.getKey(), e.getValue().getAsString()));
        else for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Writes (or rewrites) the review one party of a finished order leaves the other; a first review earns 10 points. */
    static JsonObject review(Db db, JsonObject order, Db.Account me, int evaluation, String message) {
        if (!List.of("DELIVERED", "RETRIEVED_BY_BUYER", "APPROVED_BY_BUYER", "SELLER_PAID", "LITIGATION_RESOLVED").contains(str(order, "status")))
            throw new Router.Err(409, "ORDER_NOT_FINISHED", "La commande n'est pas terminée.");
        JsonObject rv = db.reviews.values().stream().filter(x -> integer(x, "order_id") == integer(order, "id") && me.uid.equals(str(x, "from"))).findFirst().orElse(null);
        if (rv == null) {
            rv = obj("id", db.nextId(), "order_id", integer(order, "id"), "from", me.uid, "to", me.uid.equals(str(order, "buyer")) ? str(order, "seller") : str(order, "buyer"),
                    "created_at", now(), "reported_by", arr());
            db.reviews.put(integer(rv, "id"), rv);
            db.addLoyalty(me, "review", integer(order, "id"), 10, "VALIDATED", null);
        }
        rv.addProperty("evaluation", evaluation == 1 ? 1 : 0);
        rv.addProperty("message", message);
        rv.addProperty("updated_at", now());
        return rv;
    }

    static JsonObject reviewView(Db db, JsonObject rv, Db.Account viewer) {
        Db.Account from = db.accounts.get(str(rv, "from"));
        JsonObject p = from == null ? new JsonObject() : from.profile;
        return obj("id", String.valueOf(integer(rv, "id")), "evaluation", integer(rv, "evaluation"), "message", str(rv, "message"), "updated_at", str(rv, "updated_at"),
                "order_id", integer(rv, "order_id"), "review_author", obj("id", str(rv, "from"), "first_name", str(p, "first_name", ""), "last_name", str(p, "last_name", ""), "image", str(p, "image")),
                "was_reported_by_current_user", viewer != null && a(rv, "reported_by").contains(new JsonPrimitive(viewer.uid)));
    }

    static JsonObject wl(Db db, String id, Db.Account owner) {
        JsonObject w = db.wishlists.get(id);
        if (w == null || owner != null && !owner.uid.equals(str(w, "user_id"))) throw new Router.Err(404, "WISHLIST_NOT_FOUND", "Liste introuvable.");
        return w;
    }

    static JsonObject wishlist(Db db, JsonObject w, Db.Account viewer, int limit, int offset) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement id : a(w, "product_ids")) {
            JsonObject p = db.products.get(id.getAsInt());
            if (p != null && !"DELETED".equals(str(p, "status"))) products.add(0, db.productView(p, viewer));
        }
        return obj("id", str(w, "id"), "name", str(w, "name"), "default", bool(w, "default"), "user_id", str(w, "user_id"), "nb_products", products.size(),
                "products", limit == 0 ? arr() : Db.page(products, limit, offset));
    }
}
