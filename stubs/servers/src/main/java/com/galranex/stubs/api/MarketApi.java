// Part of the stand-in of the app's own API servers (see StubServers): the marketplace routes of
// the old API (galranexURL); the work is done by Shop.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.galranex.stubs.api.Json.*;

final class MarketApi {
    private MarketApi() {}

    static void routes(Router r, Db db, Shop shop) {
        // products
        r.on("GET", "products", q -> {
            Db.Account me = viewer(db, q);
            List<JsonObject> found = shop.searchProducts(me, Db.parseArray(q.q("search")), q.q("order"));
            if ("true".equals(q.q("proOnly"))) found = found.stream().filter(p -> bool(o(p, "user"), "is_professional_seller")).toList();
            return ok(Db.page(found, q.qi("limit", 40), q.qi("offset", 0)));
        });
        r.on("GET", "products/me", q -> ok(shop.searchProducts(q.me(), arr(obj("key", "user_id", "value", q.me().uid, "operator", "eq")), null)));
        r.on("POST", "products", q -> ok(obj("id", integer(shop.createProduct(q.me(), q.body()), "id"))));
        r.on("POST", "products/priceReco", q -> {
            String category = str(q.body(), "category_id"), brand = str(o(q.body(), "attributes"), "brand");
            List<Double> prices = new ArrayList<>();
            for (JsonObject p : db.products.values())
                if (String.valueOf(category).equals(str(p, "category_id")) && !Objects.equals(str(p, "id"), str(q.body(), "id")) && !"DELETED".equals(str(p, "status"))
                        && (brand == null || brand.equalsIgnoreCase(str(o(p, "attributes"), "brand")))) prices.add(num(p, "price"));
            prices.sort(null);
            String link = db.oldBase + "products?search=" + URLEncoder.encode(arr(obj("key", "category_id", "value", category, "operator", "eq")).toString(), StandardCharsets.UTF_8);
            return ok(prices.isEmpty() ? List.of() : List.of(obj("price", prices.get(prices.size() / 2), "link", link), obj("price", prices.get(0), "link", link),
                    obj("price", prices.get(prices.size() - 1), "link", link)));
        });
        r.on("GET", "products/{id}", q -> ok(db.productView(db.product(q.pi("id")), viewer(db, q))));
        r.on("PUT", "products/{id}", q -> {
            JsonObject p = mine(db, q);
            if (!"AVAILABLE".equals(str(p, "status"))) throw new Router.Err(409, "PRODUCT_NOT_EDITABLE", "Cet article ne peut plus être modifié.");
            return ok(db.productView(shop.saveProduct(q.me(), p, q.body()), q.me()));
        });
        r.on("DELETE", "products/{id}", q -> {
            JsonObject p = mine(db, q);
            if ("SOLD".equals(str(p, "status"))) throw new Router.Err(409, "PRODUCT_SOLD", "Un article vendu ne peut pas être supprimé.");
            p.addProperty("status", "DELETED");
            shop.withdraw(integer(p, "id"), "CANCELLED_PRODUCT_DELETED");
            return ok(null);
        });
        r.on("POST", "products/{id}/views", q -> {
            JsonObject p = db.product(q.pi("id"));
            p.addProperty("view_counter", integer(p, "view_counter") + 1);
            return ok(obj("view_counter", integer(p, "view_counter")));
        });
        r.on("GET", "products/{id}/favorites", q -> {
            Db.Account me = viewer(db, q);
            List<JsonObject> users = db.favoritedBy(q.pi("id")).stream().map(db.accounts::get).filter(a -> a != null).map(a -> db.user(a, me)).toList();
            return ok(Db.page(users, q.qi("limit", 50), q.qi("offset", 0)));
        });
        r.on("GET", "products/{id}/distance", q -> ok(obj("distance", Shop.distance(q.me().profile, db.product(q.pi("id"))))));
        r.on("POST", "products/{id}/boost", q -> {
            JsonObject p = mine(db, q), boost = boost(db, q);
            p.getAsJsonArray("paid_boosts").add(boost);
            return ok(boost);
        });
        r.on("POST", "users/me/boost", q -> {
            JsonObject boost = boost(db, q);
            q.me().boosts.add(boost);
            return ok(boost);
        });
        r.on("POST", "users/subscriptions", q -> {
            if (str(q.body(), "purchase_token", "").isBlank()) throw new Router.Err(402, "PURCHASE_REQUIRED", "Aucun achat à valider.");
            q.me().profile.addProperty("subscription_kind", str(q.body(), "product_id", "PREMIUM"));
            q.me().profile.addProperty("subscription_purchase_token", str(q.body(), "purchase_token"));
            return ok(db.user(q.me(), q.me()));
        });
        r.on("POST", "users/me/smbkRating", q -> {
            JsonObject p = q.me().profile;
            p.addProperty("smbk_positive_reviews", integer(q.body(), "nb_positive_reviews"));
            p.addProperty("smbk_negative_reviews", integer(q.body(), "nb_negative_reviews"));
            p.add("smbkData", obj("migrated_at", now()));
            return obj("success", true);
        });

        // carts
        r.on("GET", "carts", q -> {
            Db.Account me = q.me();
            JsonObject last = null;
            for (JsonObject c : db.carts.values()) if (me.uid.equals(str(c, "buyer"))) last = c;
            return ok(last == null ? null : shop.cartView(last, me));
        });
        r.on("POST", "carts", q -> ok(shop.cartView(shop.addToCart(q.me(), integer(q.body(), "product_id")), q.me())));
        r.on("GET", "carts/myCarts", q -> ok(db.carts.values().stream().filter(c -> q.me().uid.equals(str(c, "buyer"))).map(c -> shop.cartView(c, q.me())).toList()));
        r.on("PUT", "carts/{id}/addProduct", q -> {
            JsonObject cart = shop.myCart(q.me(), q.pi("id"));
            JsonObject p = shop.buyable(q.me(), integer(q.body(), "product_id"));
            if (!str(p, "user_id").equals(str(cart, "seller"))) return ok(shop.cartView(shop.addToCart(q.me(), integer(p, "id")), q.me()));
            if (!a(cart, "product_ids").contains(p.get("id"))) a(cart, "product_ids").add(p.get("id"));
            cart.addProperty("updatedAt", now());
            return ok(shop.cartView(cart, q.me()));
        });
        r.on("PUT", "carts/{id}/removeProduct", q -> {
            JsonObject cart = shop.myCart(q.me(), q.pi("id"));
            a(cart, "product_ids").remove(new JsonPrimitive(integer(q.body(), "product_id")));
            cart.addProperty("updatedAt", now());
            if (a(cart, "product_ids").isEmpty()) { db.carts.remove(q.pi("id")); return ok(null); }
            return ok(shop.cartView(cart, q.me()));
        });
        r.on("GET", "carts/{id}/checkoutDetails", q -> {
            JsonObject cart = shop.myCart(q.me(), q.pi("id"));
            List<String> gone = new ArrayList<>();
            for (int id : Shop.ids(cart, "product_ids"))
                if (!"AVAILABLE".equals(str(db.products.get(id), "status"))) { gone.add(str(db.products.get(id), "title")); a(cart, "product_ids").remove(new JsonPrimitive(id)); }
            JsonObject out = ok(shop.cartView(cart, q.me()));
            if (!gone.isEmpty()) out.add("messages", arr(obj("errors", el(gone.stream().map(t -> t + " n'est plus disponible").toList()))));
            return out;
        });
        r.on("GET", "carts/{id}", q -> ok(List.of(shop.cartView(shop.myCart(q.me(), q.pi("id")), q.me()))));
        r.on("DELETE", "carts/{id}", q -> { shop.myCart(q.me(), q.pi("id")); db.carts.remove(q.pi("id")); return ok(null); });

        // coupons: on a cart the answer is {cart, coupon_codes}, on an offer the offer
        for (String kind : new String[]{"carts", "offers"}) {
            r.on("POST", kind + "/{id}/couponCode", q -> {
                JsonObject basket = kind.equals("carts") ? shop.myCart(q.me(), q.pi("id")) : shop.myOffer(q.me(), q.pi("id"));
                JsonObject c = shop.coupon(q.me(), str(q.body(), "code", ""));
                if (!a(basket, "coupon_codes").contains(c.get("name"))) a(basket, "coupon_codes").add(c.get("name"));
                return couponAnswer(shop, kind, basket, q.me());
            });
            r.on("DELETE", kind + "/{id}/couponCode/{code}", q -> {
                JsonObject basket = kind.equals("carts") ? shop.myCart(q.me(), q.pi("id")) : shop.myOffer(q.me(), q.pi("id"));
                JsonArray codes = a(basket, "coupon_codes");
                for (int i = codes.size() - 1; i >= 0; i--) if (codes.get(i).getAsString().equalsIgnoreCase(q.p("code"))) codes.remove(i);
                return couponAnswer(shop, kind, basket, q.me());
            });
        }

        // offers, payments, checkout
        r.on("GET", "offers", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : db.offers.values())
                if (q.me().uid.equals(str(o, "buyer")) || q.me().uid.equals(str(o, "seller"))) out.add(0, shop.offerView(o, q.me()));
            return ok(Db.page(out, q.qi("limit", 40), q.qi("offset", 0)));
        });
        r.on("POST", "offers", q -> ok(shop.offerView(shop.createOffer(q.me(), q.body()), q.me())));
        r.on("GET", "offers/{id}", q -> ok(shop.offerView(shop.myOffer(q.me(), q.pi("id")), q.me())));
        r.on("PUT", "offers/{id}", q -> ok(shop.offerView(shop.updateOffer(q.me(), shop.myOffer(q.me(), q.pi("id")), q.body()), q.me())));
        r.on("GET", "offers/{id}/checkoutDetails", q -> ok(shop.offerView(shop.eligible(shop.myOffer(q.me(), q.pi("id"))), q.me())));
        String[][] methods = {{"preAuth", null}, {"googlePay", "GOOGLE_PAY"}, {"paypal", "PAYPAL"}, {"scalapay", "OVER_TIME_PAYMENT_3"}};
        for (String[] m : methods) r.on("POST", "payments/" + m[0], q -> {
            JsonObject offer = shop.basket(q.me(), q.body());
            String type = m[1] != null ? m[1] : str(q.body(), "payment_type", "CREDIT_CARD");
            if (m[0].equals("googlePay") && str(q.body(), "payment_data", "").isEmpty()) throw new Router.Err(400, "PAYMENT_DATA_REQUIRED", "Données Google Pay manquantes.");
            return ok(shop.payView(shop.pay(q.me(), offer, type, q.body())));
        });
        r.on("GET", "payments/{id}/{action}", q -> shop.payPage(q.p("id"), q.p("action")));
        r.on("POST", "checkout", q -> ok(shop.orderView(shop.checkout(q.me(), q.body()), q.me())));

        // orders
        r.on("GET", "orders", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : db.orders.values()) if (q.me().uid.equals(str(o, "buyer")) || q.me().uid.equals(str(o, "seller"))) out.add(0, shop.orderView(o, q.me()));
            return ok(Db.page(out, q.qi("limit", 50), q.qi("offset", 0)));
        });
        r.on("GET", "orders/{id}", q -> obj("success", true, "data", shop.orderView(shop.myOrder(q.me(), q.pi("id")), q.me())));
        r.on("POST", "orders/{id}/label", q -> {
            JsonObject o = shop.myOrder(q.me(), q.pi("id"));
            // A hand delivery has no label: the seller's confirmation leads to the code entry.
            if (!Db.CARRIERS.containsKey(str(o, "carrier_id"))) shop.advance(o, "confirmedBySeller", q.me(), q.body());
            else if (!has(o(o, "shipping"), "shipping_label_url")) shop.advance(o, "label", q.me(), q.body());
            return ok(obj("shipping_status", 1, "shipping_label_url", str(o(o, "shipping"), "shipping_label_url")));
        });
        r.on("PUT", "orders/{id}/{action}", q -> obj("success", true, "data", shop.orderView(shop.advance(shop.myOrder(q.me(), q.pi("id")), q.p("action"), q.me(), q.body()), q.me())));
        r.on("GET", "tracking/{id}", q -> {
            JsonObject o = db.orders.values().stream().filter(x -> q.p("id").equals(str(o(x, "shipping"), "tracking_id"))).findFirst()
                    .orElseThrow(() -> new Router.Err(404, "NOT_FOUND", "Colis inconnu"));
            return new Router.Raw(200, "text/html; charset=utf-8", ("<html><body><h1>Colis " + q.p("id") + "</h1><p>" + str(o, "status") + "</p></body></html>").getBytes(StandardCharsets.UTF_8), null);
        });

        // saved searches: search is the URL-encoded JSON of the clauses
        r.on("GET", "savedSearches", q -> ok(savedList(db, shop, q.me())));
        r.on("POST", "savedSearches", q -> {
            JsonObject s = obj("id", db.nextId(), "user_id", q.me().uid);
            saveSearch(s, q.body());
            db.savedSearches.put(integer(s, "id"), s);
            return ok(savedList(db, shop, q.me()));
        });
        r.on("POST", "savedSearches/matches", q -> ok(savedList(db, shop, q.me())));
        r.on("PUT", "savedSearches/{id}", q -> ok(savedView(shop, saveSearch(mySearch(db, q), q.body()), q.me())));
        r.on("DELETE", "savedSearches/{id}", q -> { db.savedSearches.remove(integer(mySearch(db, q), "id")); return ok(null); });

        // drop-off points as the carriers' API answers them (PascalCase keys)
        r.on("GET", "dropOffPoints", q -> ok(dropOffs(shop, q, false)));

        // imports from another marketplace: the closet of a member id
        r.on("GET", "vinted/members/{memberId}/products", q -> {
            q.me();
            JsonArray items = db.vinted.get(q.p("memberId"));
            if (items == null) throw new Router.Err(404, "MEMBER_NOT_FOUND", "Aucun vestiaire pour ce membre.");
            JsonArray out = new JsonArray();
            for (JsonElement e : items) {
                JsonObject v = copy(e.getAsJsonObject());
                JsonArray photos = new JsonArray();
                for (JsonElement ph : a(v, "photos")) photos.add(db.cdnBase + "cdn-uploads/seed/" + ph.getAsString() + ".png");
                v.add("photos", photos);
                out.add(v);
            }
            return ok(out);
        });
    }

    static Db.Account viewer(Db db, Router.Req q) { return db.fromToken(q.header("Authorization")); }

    static JsonObject mine(Db db, Router.Req q) {
        JsonObject p = db.product(q.pi("id"));
        if (!q.me().uid.equals(str(p, "user_id"))) throw new Router.Err(403, "FORBIDDEN", "Cet article ne vous appartient pas.");
        return p;
    }

    /** The boost options the shop sells, as the Contentful config's boost bundles give them: by bundle id, the price in euros and the days. */
    static final Map<String, double[]> BOOSTS = Map.of("bb-1", new double[]{0.99, 1}, "bb-3", new double[]{1.99, 3}, "bb-7", new double[]{3.99, 7}, "bd-7", new double[]{4.99, 7});

    /**
     * A boost of the option sent (bundle_id), at its price and for its days, paid from the main wallet (from_wallet) or by a
     * store purchase; or with loyalty points (from_loyalty_points, 100 points), which send no option: 7 days.
     */
    static JsonObject boost(Db db, Router.Req q) {
        Db.Account me = q.me();
        double[] option = BOOSTS.get(str(q.body(), "bundle_id", ""));
        if (bool(q.body(), "from_loyalty_points")) {
            if (integer(db.loyalty(me), "available_points") < 100) throw new Router.Err(400, "NOT_ENOUGH_POINTS", "Pas assez de points.");
            db.addLoyalty(me, "boost", null, -100, "USED", null);
            if (option == null) option = new double[]{0, 7};
        } else if (option == null) {
            throw new Router.Err(400, "UNKNOWN_BUNDLE", "Option de boost inconnue.");
        } else if (bool(q.body(), "from_wallet")) {
            if (me.balance("MAIN") < option[0]) throw new Router.Err(400, "INSUFFICIENT_FUNDS", "Solde insuffisant.");
            me.credit("MAIN", -option[0]);
        }
        return obj("boost_status", "STARTED", "start_date", now(), "end_date", date(System.currentTimeMillis() + (long) option[1] * Db.DAY), "bundle_id", str(q.body(), "bundle_id"));
    }

    static JsonObject couponAnswer(Shop shop, String kind, JsonObject basket, Db.Account me) {
        if (kind.equals("offers")) return ok(shop.offerView(basket, me));
        JsonObject view = shop.cartView(basket, me);
        return ok(obj("cart", view, "coupon_codes", view.get("coupon_codes")));
    }

    static JsonObject mySearch(Db db, Router.Req q) {
        JsonObject s = db.savedSearches.get(q.pi("id"));
        if (s == null || !q.me().uid.equals(str(s, "user_id"))) throw new Router.Err(404, "SAVED_SEARCH_NOT_FOUND", "Recherche introuvable.");
        return s;
    }

    static JsonObject saveSearch(JsonObject s, JsonObject in) {
        for (String k : new String[]{"name", "search"}) if (has(in, k)) s.addProperty(k, str(in, k));
        for (String k : new String[]{"is_sold_by_pro", "is_notification_activated"}) if (in.has(k)) s.addProperty(k, bool(in, k));
        s.addProperty("updated_at", now());
        return s;
    }

    static List<JsonObject> savedList(Db db, Shop shop, Db.Account me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : db.savedSearches.values()) if (me.uid.equals(str(s, "user_id"))) out.add(0, savedView(shop, s, me));
        return out;
    }

    /** A saved search with the number of products published since it was saved. */
    static JsonObject savedView(Shop shop, JsonObject s, Db.Account me) {
        String search = str(s, "search", "");
        long found = shop.searchProducts(me, Db.parseArray(search), null).stream().filter(p -> "AVAILABLE".equals(str(p, "status"))
                && (!bool(s, "is_sold_by_pro") || bool(o(p, "user"), "is_professional_seller")) && str(p, "createdAt", "").compareTo(str(s, "updated_at", "")) > 0).count();
        return obj("id", integer(s, "id"), "search", search, "name", str(s, "name", ""), "updated_at", str(s, "updated_at"),
                "is_sold_by_pro", bool(s, "is_sold_by_pro"), "is_notification_activated", bool(s, "is_notification_activated"), "result_counter", found, "products", null);
    }

    static JsonArray dropOffs(Shop shop, Router.Req q, boolean snake) {
        String carrier = q.q("carrier_id") != null ? q.q("carrier_id") : q.q("carrierId");
        String zip = q.q("zip") != null ? q.q("zip") : q.q("zip_code");
        if (carrier == null || zip == null) throw new Router.Err(400, "BAD_REQUEST", "carrier_id et zip sont obligatoires.");
        String lat = q.q("latitude") != null ? q.q("latitude") : q.q("lat"), lng = q.q("longitude") != null ? q.q("longitude") : q.q("long");
        return shop.dropOffPoints(carrier, lat == null ? 48.8566 : Double.parseDouble(lat), lng == null ? 2.3522 : Double.parseDouble(lng), snake);
    }
}
