// Part of the stand-in of the app's own API servers (see StubServers): the marketplace on the old
// API (galranexURL): products, favourites, carts, offers, coupons, payments (stand-ins of card
// 3-D Secure, PayPal, Scalapay and Google Pay whose pages live on this server), checkout, orders and
// their statuses, labels, boosts, subscriptions, saved searches, drop-off points and imports.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.galranex.stubs.api.Json.*;

/**
 * Runs the marketplace over Db's shared maps and accounts, and rounds money through cents
 * throughout. A basket is an offer: basket turns a cart into an accepted offer at its price,
 * offers move through updateOffer, and offerView prices them per carrier, splitting each total
 * over the gift, referral and main wallets, with the rest paid by card. pay sizes a payment on the
 * dearest carrier's card part, and payPage settles it. checkout then needs a succeeded payment for
 * that same offer before it debits the wallets, creates the order, marks its products SOLD and
 * withdraws them from other offers and carts. advance moves orders through the MOVES table:
 * confirming credits the seller and cancelling refunds the buyer's wallets. Disputes add
 * litigations whose events are kept newest first.
 */
final class Shop {
    private final Db db;

    Shop(Db db) { this.db = db; }

    static List<Integer> ids(JsonObject o, String key) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : a(o, key)) ids.add(e.getAsInt());
        return ids;
    }

    private static Router.Err err(int status, String code, String msg) { return new Router.Err(status, code, msg); }

    // ================================================================ products

    JsonObject saveProduct(Db.Account seller, JsonObject p, JsonObject in) {
        for (String k : new String[]{"category_id", "title", "description", "location", "city", "zip_code", "country", "origin", "syncId", "kiabiSyncId"})
            if (in.has(k)) p.add(k, in.get(k));
        for (String k : new String[]{"attributes", "attributes_flex"}) if (has(in, k) && in.get(k).isJsonObject()) p.add(k, in.get(k));
        if (has(in, "images")) p.add("images", in.get("images"));
        if (has(in, "carriers")) p.add("carriers", in.get("carriers"));
        if (in.has("price")) p.addProperty("price", cents(num(in, "price")));
        String weight = any(in, "shipping_weight_id", "weight_id");
        if (weight != null) p.addProperty("shipping_weight_id", weight);
        if (in.has("shipping_available")) p.addProperty("shipping_available", bool(in, "shipping_available"));
        for (String k : new String[]{"latitude", "longitude"}) if (in.has(k)) p.addProperty(k, num(in, k));
        if (str(p, "title", "").isBlank()) throw err(400, "TITLE_REQUIRED", "Le titre est obligatoire.");
        if (num(p, "price") <= 0) throw err(400, "PRICE_REQUIRED", "Le prix doit être supérieur à 0.");
        if (str(p, "category_id", "").isBlank() || "-".equals(str(p, "category_id"))) throw err(400, "CATEGORY_REQUIRED", "La catégorie est obligatoire.");
        for (String k : new String[]{"location", "city", "zip_code", "country"}) if (!has(p, k)) p.add(k, seller.profile.get(k));
        if (!has(p, "latitude")) { p.addProperty("latitude", num(seller.profile, "latitude")); p.addProperty("longitude", num(seller.profile, "longitude")); }
        p.addProperty("updatedAt", now());
        return p;
    }

    JsonObject createProduct(Db.Account seller, JsonObject in) {
        int id = db.nextId();
        JsonObject p = obj("id", id, "user_id", seller.uid, "status", "AVAILABLE", "createdAt", now(), "view_counter", 0, "last_favorite_added_at", null,
                "attributes", obj(), "attributes_flex", obj(), "images", arr(), "shipping_available", true, "paid_boosts", arr(), "description", "");
        saveProduct(seller, p, in);
        db.products.put(id, p);
        return p;
    }

    List<JsonObject> searchProducts(Db.Account viewer, JsonArray search, String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.products.values()) {
            if ("DELETED".equals(str(p, "status"))) continue;
            JsonObject v = db.productView(p, viewer);
            if (Db.matches(v, search)) out.add(v);
        }
        return Db.sort(out, order == null ? "[{\"col\":\"createdAt\",\"order\":\"DESC\"}]" : order);
    }

    /** Takes a product off the market: its open offers are cancelled and it leaves every cart. */
    void withdraw(int productId, String offerStatus) {
        for (JsonObject o : db.offers.values())
            if (ids(o, "product_ids").contains(productId) && isOpen(str(o, "status"))) setOfferStatus(o, offerStatus);
        for (JsonObject c : db.carts.values()) a(c, "product_ids").remove(new JsonPrimitive(productId));
        db.carts.values().removeIf(c -> a(c, "product_ids").isEmpty());
    }

    // ================================================================ prices of a basket

    double itemsPrice(List<Integer> ids) {
        double s = 0;
        for (int id : ids) s += num(db.products.get(id), "price");
        return cents(s);
    }

    static double bundleDiscount(Db.Account seller, int count, double items) {
        int best = 0;
        for (JsonObject b : seller.bundles) if (count >= integer(b, "minimumProducts")) best = Math.max(best, integer(b, "percentage"));
        return cents(items * best / 100.0);
    }

    JsonObject coupon(Db.Account buyer, String code) {
        JsonObject c = db.coupons.get(code.toUpperCase());
        if (c == null) c = buyer.coupons.stream().filter(x -> code.equalsIgnoreCase(str(x, "name"))).findFirst().orElse(null);
        if (c == null || str(c, "end_date", "9").compareTo(now()) < 0) throw err(404, "CC004", "Ce code promo n'est pas valable.");
        return c;
    }

    JsonArray couponsView(Db.Account buyer, JsonObject basket, double items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(basket, "coupon_codes")) {
            JsonObject c = copy(coupon(buyer, e.getAsString()));
            double d = "PERCENTAGE".equals(str(c, "discount_type")) ? items * num(c, "amount") / 100 : num(c, "amount");
            c.addProperty("discount_amount", cents(Math.min(d, items)));
            out.add(c);
        }
        return out;
    }

    /** Shipping prices by carrier for a basket, each with what the buyer's wallets and card pay. */
    JsonArray carriersFor(Db.Account buyer, Db.Account seller, List<Integer> ids, double items, double discount) {
        int grams = 0;
        for (int id : ids) grams += Db.grams(str(db.products.get(id), "shipping_weight_id"));
        JsonArray prices = db.carrierPrices(db.carrierIds(seller, ids.size() == 1 ? db.products.get(ids.get(0)) : null), grams);
        for (JsonElement e : prices) {
            JsonObject c = e.getAsJsonObject();
            double total = cents(items - discount + Db.fees(items) + num(c, "shipping_price"));
            c.add("amounts_by_source", sources(buyer, total, discount));
        }
        return prices;
    }

    /** Splits a total over the gift, referral and main wallets, the rest paid by card. */
    static JsonObject sources(Db.Account buyer, double total, double coupon) {
        double left = Math.max(0, total);
        double gift = Math.min(left, buyer.balance("GIFT")); left -= gift;
        double referral = Math.min(left, buyer.balance("REFERRAL")); left -= referral;
        double main = Math.min(left, buyer.balance("MAIN")); left -= main;
        return obj("is_eligible_for_overtime_payment", total >= 30, "overtime_payment_fees", cents(total * 0.04), "paypal_payment_fees", cents(total * 0.029 + 0.35),
                "amount_from_payin", cents(left), "amount_from_main_wallet", cents(main), "amount_from_gift_wallet", cents(gift),
                "amount_from_referral_wallet", cents(referral), "amount_from_coupon_code", cents(coupon));
    }

    // ================================================================ carts

    JsonObject cartView(JsonObject cart, Db.Account viewer) {
        Db.Account buyer = db.account(str(cart, "buyer")), seller = db.account(str(cart, "seller"));
        List<Integer> ids = ids(cart, "product_ids");
        double items = itemsPrice(ids), bundle = bundleDiscount(seller, ids.size(), items);
        JsonArray coupons = couponsView(buyer, cart, items - bundle);
        double discount = bundle;
        for (JsonElement c : coupons) discount += num(c.getAsJsonObject(), "discount_amount");
        JsonObject s = sources(buyer, items - discount + Db.fees(items), discount - bundle);
        return obj("id", integer(cart, "id"), "products", el(ids.stream().map(i -> db.productView(db.products.get(i), viewer)).toList()),
                "createdAt", str(cart, "createdAt"), "updatedAt", str(cart, "updatedAt"), "rate_price", Db.fees(items), "items_price", items,
                "buyer", db.user(buyer, viewer), "seller", db.user(seller, viewer), "amount_to_free_shipping", 0, "coupon_codes", coupons,
                "discount_amount", cents(discount), "is_eligible_for_overtime_payment", s.get("is_eligible_for_overtime_payment"),
                "overtime_payment_fees", s.get("overtime_payment_fees"), "paypal_payment_fees", s.get("paypal_payment_fees"),
                "shippingPriceByCarriers", carriersFor(buyer, seller, ids, items, discount), "selectedCarrier", null);
    }

    JsonObject myCart(Db.Account me, int id) {
        JsonObject c = db.carts.get(id);
        if (c == null || !me.uid.equals(str(c, "buyer"))) throw err(404, "CART_NOT_FOUND", "Panier introuvable.");
        return c;
    }

    JsonObject buyable(Db.Account buyer, int productId) {
        JsonObject p = db.product(productId);
        if (!"AVAILABLE".equals(str(p, "status"))) throw err(409, "PRODUCT_NOT_AVAILABLE", "Cet article n'est plus disponible.");
        if (buyer.uid.equals(str(p, "user_id"))) throw err(400, "OWN_PRODUCT", "Vous ne pouvez pas acheter votre propre article.");
        return p;
    }

    JsonObject addToCart(Db.Account buyer, int productId) {
        JsonObject p = buyable(buyer, productId);
        JsonObject cart = db.carts.values().stream().filter(c -> buyer.uid.equals(str(c, "buyer")) && str(p, "user_id").equals(str(c, "seller"))).findFirst().orElse(null);
        if (cart == null) {
            cart = obj("id", db.nextId(), "buyer", buyer.uid, "seller", str(p, "user_id"), "product_ids", arr(), "coupon_codes", arr(), "createdAt", now());
            db.carts.put(integer(cart, "id"), cart);
        }
        if (!a(cart, "product_ids").contains(new JsonPrimitive(productId))) a(cart, "product_ids").add(productId);
        cart.addProperty("updatedAt", now());
        return cart;
    }

    // ================================================================ offers: items_price is the full price, discount_amount what the offer takes off

    static boolean isOpen(String status) {
        return Set.of("WAIT_FOR_SELLER_RESPONSE", "WAIT_FOR_BUYER_RESPONSE", "COUNTER_OFFER", "ACCEPTED", "COUNTER_OFFER_ACCEPTED").contains(status);
    }

    void setOfferStatus(JsonObject o, String status) {
        o.addProperty("status", status);
        o.addProperty("statusUpdatedAt", now());
    }

    JsonObject offerView(JsonObject o, Db.Account viewer) {
        Db.Account buyer = db.account(str(o, "buyer")), seller = db.account(str(o, "seller"));
        List<Integer> ids = ids(o, "product_ids");
        double items = itemsPrice(ids), discount = num(o, "discount_amount"), paid = cents(items - discount);
        JsonArray coupons = couponsView(buyer, o, paid);
        double coupon = 0;
        for (JsonElement c : coupons) coupon += num(c.getAsJsonObject(), "discount_amount");
        JsonArray carriers = carriersFor(buyer, seller, ids, paid, coupon);
        double cheapest = carriers.asList().stream().mapToDouble(c -> num(c.getAsJsonObject(), "shipping_price")).filter(x -> x > 0).min().orElse(0);
        JsonObject s = sources(buyer, paid - coupon + Db.fees(paid), coupon);
        return obj("id", integer(o, "id"), "status", str(o, "status"), "products", el(ids.stream().map(i -> db.productView(db.products.get(i), viewer)).toList()),
                "createdAt", str(o, "createdAt"), "statusUpdatedAt", str(o, "statusUpdatedAt"), "shipping_price", cheapest, "rate_price", Db.fees(paid),
                "items_price", items, "discount_amount", discount, "buyer", db.user(buyer, viewer), "seller", db.user(seller, viewer),
                "message", str(o, "message"), "coupon_codes", coupons, "is_eligible_for_overtime_payment", s.get("is_eligible_for_overtime_payment"),
                "overtime_payment_fees", s.get("overtime_payment_fees"), "paypal_payment_fees", s.get("paypal_payment_fees"),
                "shipping_prices_by_carriers", carriers, "selectedCarrier", null, "selected_quote", str(o, "selected_quote"));
    }

    JsonObject myOffer(Db.Account me, int id) {
        JsonObject o = db.offers.get(id);
        if (o == null || !(me.uid.equals(str(o, "buyer")) || me.uid.equals(str(o, "seller")))) throw err(404, "OFFER_NOT_FOUND", "Offre introuvable.");
        return o;
    }

    /** A buyer's offer on a cart or a product, or a seller's offer on a product to a buyer (buyer_id). No reduction beyond the bundle one means a purchase at the asked price. */
    JsonObject createOffer(Db.Account me, JsonObject in) {
        List<Integer> ids = new ArrayList<>();
        Db.Account buyer = me;
        if (has(in, "cart_id")) ids.addAll(ids(myCart(me, integer(in, "cart_id")), "product_ids"));
        for (JsonElement e : a(in, "product_ids")) ids.add(e.getAsInt());
        if (has(in, "product_id")) ids.add(integer(in, "product_id"));
        boolean bySeller = has(in, "buyer_id");
        if (bySeller) buyer = db.account(str(in, "buyer_id"));
        if (ids.isEmpty()) throw err(400, "PRODUCT_REQUIRED", "Aucun article dans l'offre.");
        String sellerId = null;
        for (int id : ids) {
            String s = str(buyable(buyer, id), "user_id");
            if (sellerId != null && !sellerId.equals(s)) throw err(400, "SEVERAL_SELLERS", "Une offre ne porte que sur les articles d'un vendeur.");
            sellerId = s;
        }
        if (bySeller && !me.uid.equals(sellerId)) throw err(403, "FORBIDDEN", "Seul le vendeur peut proposer une offre sur ses articles.");
        Db.Account seller = db.account(sellerId);
        double items = itemsPrice(ids), bundle = bundleDiscount(seller, ids.size(), items);
        double discount = has(in, "discount_amount") ? Math.max(cents(num(in, "discount_amount")), bundle) : bundle;
        if (discount >= items) throw err(400, "INVALID_AMOUNT", "La réduction dépasse le prix des articles.");
        if (!bySeller && discount > bundle && has(seller.profile, "is_accepting_offer") && !bool(seller.profile, "is_accepting_offer"))
            throw err(409, "OFFERS_NOT_ACCEPTED", "Ce vendeur n'accepte pas les offres.");
        String status = bySeller ? "WAIT_FOR_BUYER_RESPONSE" : discount > bundle ? "WAIT_FOR_SELLER_RESPONSE" : "ACCEPTED";
        JsonObject o = obj("id", db.nextId(), "status", status, "buyer", buyer.uid, "seller", sellerId, "product_ids", el(ids), "discount_amount", discount,
                "selected_quote", str(in, "selected_quote"), "message", str(in, "message"), "coupon_codes", arr(), "createdAt", now(), "statusUpdatedAt", now());
        db.offers.put(integer(o, "id"), o);
        return o;
    }

    /** Moves an offer as its buyer or seller asks; the allowed moves follow who has to answer. */
    JsonObject updateOffer(Db.Account me, JsonObject o, JsonObject in) {
        String to = str(in, "status"), from = str(o, "status");
        boolean seller = me.uid.equals(str(o, "seller"));
        boolean sellerTurn = from.equals("WAIT_FOR_SELLER_RESPONSE"), buyerTurn = Set.of("COUNTER_OFFER", "WAIT_FOR_BUYER_RESPONSE").contains(from);
        boolean ok = switch (to == null ? "" : to) {
            case "ACCEPTED", "REFUSED_BY_SELLER" -> seller && sellerTurn;
            case "COUNTER_OFFER" -> seller && sellerTurn && has(in, "discount_amount");
            case "COUNTER_OFFER_ACCEPTED", "REFUSED_BY_BUYER" -> !seller && buyerTurn;
            case "WAIT_FOR_SELLER_RESPONSE" -> !seller && buyerTurn && has(in, "discount_amount");
            case "CANCELLED_BY_BUYER" -> !seller && isOpen(from);
            case "CANCELLED_BY_SELLER" -> seller && isOpen(from);
            default -> false;
        };
        if (!ok) throw err(409, "INVALID_OFFER_STATUS", "Impossible de passer l'offre de " + from + " à " + to + ".");
        if (has(in, "discount_amount") && (to.equals("COUNTER_OFFER") || to.equals("WAIT_FOR_SELLER_RESPONSE"))) {
            double d = cents(num(in, "discount_amount"));
            if (d < 0 || d >= itemsPrice(ids(o, "product_ids"))) throw err(400, "INVALID_AMOUNT", "Montant invalide.");
            o.addProperty("discount_amount", d);
        }
        setOfferStatus(o, to);
        return o;
    }

    /** Checks an offer can still be paid; products sold or withdrawn meanwhile cancel it. */
    JsonObject eligible(JsonObject o) {
        for (int id : ids(o, "product_ids")) {
            String s = str(db.products.get(id), "status");
            if (!"AVAILABLE".equals(s)) {
                if (isOpen(str(o, "status"))) setOfferStatus(o, "DELETED".equals(s) ? "CANCELLED_PRODUCT_DELETED" : "CANCELLED_PRODUCT_SOLD");
                throw err(409, "PRODUCT_NOT_AVAILABLE", "Un article de l'offre n'est plus disponible.");
            }
        }
        if (!Set.of("ACCEPTED", "COUNTER_OFFER_ACCEPTED").contains(str(o, "status"))) throw err(409, "OFFER_NOT_ACCEPTED", "L'offre n'est pas acceptée.");
        return o;
    }

    /** What a payment is for: the offer (offer_id), else the cart (cart_id), which becomes an accepted offer at its price. */
    JsonObject basket(Db.Account buyer, JsonObject in) {
        if (has(in, "offer_id")) return myOffer(buyer, integer(in, "offer_id"));
        if (!has(in, "cart_id")) throw err(400, "BASKET_REQUIRED", "offer_id ou cart_id manquant.");
        JsonObject cart = myCart(buyer, integer(in, "cart_id"));
        JsonObject o = has(cart, "offer_id") ? db.offers.get(integer(cart, "offer_id")) : null;
        if (o == null || !isOpen(str(o, "status")) || !ids(o, "product_ids").equals(ids(cart, "product_ids"))) {
            o = createOffer(buyer, obj("cart_id", integer(cart, "id")));
            o.add("coupon_codes", a(cart, "coupon_codes").deepCopy());
            cart.addProperty("offer_id", integer(o, "id"));
        }
        return o;
    }

    // ================================================================ payments (stand-ins of the providers)

    /** Opens a payment of the card part of a basket (the dearest carrier, as a pre-authorisation holds). */
    JsonObject pay(Db.Account buyer, JsonObject offer, String type, JsonObject in) {
        if (!buyer.uid.equals(str(offer, "buyer"))) throw err(403, "FORBIDDEN", "Seul l'acheteur peut payer cette offre.");
        eligible(offer);
        JsonObject view = offerView(offer, buyer);
        double amount = 0;
        for (JsonElement c : a(view, "shipping_prices_by_carriers")) {
            JsonObject s = o(c.getAsJsonObject(), "amounts_by_source");
            double fees = type.startsWith("PAYPAL") ? num(s, "paypal_payment_fees") : type.equals("OVER_TIME_PAYMENT_3") ? num(s, "overtime_payment_fees") : 0;
            amount = Math.max(amount, num(s, "amount_from_payin") + fees);
        }
        boolean card = type.equals("CREDIT_CARD") || type.equals("BANCONTACT");
        JsonObject used = !card ? null : buyer.cards.stream().filter(c -> !has(in, "card_id") || str(in, "card_id").equals(str(c, "id"))).findFirst().orElse(null);
        if (card && used == null) throw err(400, "NO_CARD", "Aucune carte enregistrée.");
        // The bank's rule of this stand-in, as a provider's test cards have one: a card ending in 0000 is refused.
        boolean refused = used != null && str(used, "alias").endsWith("0000");
        if (type.equals("OVER_TIME_PAYMENT_3") && !bool(view, "is_eligible_for_overtime_payment")) throw err(409, "NOT_ELIGIBLE", "Paiement en 3 fois indisponible pour ce montant.");
        String id = "pay-" + db.nextId();
        boolean redirect = !refused && !type.equals("GOOGLE_PAY") && (amount >= 50 || !card);
        JsonObject p = obj("id", id, "offer_id", integer(offer, "id"), "buyer", buyer.uid, "amount", cents(amount), "payment_type", type,
                "status", refused ? "FAILED" : redirect ? "CREATED" : "SUCCEEDED", "secure_mode_needed", redirect, "created", now());
        db.payments.put(id, p);
        return p;
    }

    JsonObject payView(JsonObject p) {
        String id = str(p, "id");
        boolean redirect = bool(p, "secure_mode_needed") && "CREATED".equals(str(p, "status"));
        String page = db.oldBase + "payments/" + id + "/page", back = "https://www.galranex.app/payment/confirm?transactionId=" + id;
        return obj("id", id, "status", str(p, "status"), "payment_status", str(p, "status"), "result_message", "SUCCEEDED".equals(str(p, "status")) ? "Success" : "FAILED".equals(str(p, "status")) ? "Paiement refusé par la banque." : "Pending",
                "secure_mode_return_url", back, "secure_mode_redirect_url", redirect ? page : null, "secure_mode_needed", redirect,
                "return_url", back, "redirect_url", redirect ? page : null, "checkoutUrl", page, "token", id);
    }

    /** The provider's page: confirming or cancelling it ends at the app's return URLs. */
    Router.Raw payPage(String id, String action) {
        JsonObject p = db.payments.get(id);
        if (p == null) throw err(404, "PAYMENT_NOT_FOUND", "Paiement inconnu.");
        if (action.equals("page")) {
            String html = "<!doctype html><html><body><h1>Paiement sécurisé</h1><p>Montant : " + String.format("%.2f", num(p, "amount")) + " €</p>"
                    + "<a id='confirm' href='confirm'>Confirmer</a> <a id='cancel' href='cancel'>Annuler</a></body></html>";
            return new Router.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        }
        boolean ok = action.equals("confirm");
        if ("CREATED".equals(str(p, "status"))) p.addProperty("status", ok ? "SUCCEEDED" : "FAILED");
        return new Router.Raw(302, null, new byte[0], "https://www.galranex.app/payment/" + (ok ? "confirm" : "cancel") + "?transactionId=" + id);
    }

    // ================================================================ checkout and orders

    /** Pays a basket (offer_id or cart_id) with the chosen carrier: the wallets first, the rest by the payment made before (pre_auth_id or payin_id). */
    JsonObject checkout(Db.Account buyer, JsonObject in) {
        JsonObject offer = basket(buyer, in);
        if (!buyer.uid.equals(str(offer, "buyer"))) throw err(403, "FORBIDDEN", "Seul l'acheteur peut payer cette offre.");
        eligible(offer);
        JsonObject view = offerView(offer, buyer);
        String carrier = any(in, "carrier_id", "carrierId");
        JsonObject chosen = null;
        for (JsonElement c : a(view, "shipping_prices_by_carriers")) if (str(c.getAsJsonObject(), "id").equals(carrier)) chosen = c.getAsJsonObject();
        if (chosen == null) throw err(400, "CARRIER_REQUIRED", "Choisissez un mode de livraison.");
        JsonObject src = o(chosen, "amounts_by_source");
        JsonObject payment = null;
        for (String k : new String[]{"payin_id", "pre_auth_id"}) if (payment == null && !str(in, k, "").isEmpty()) payment = db.payments.get(str(in, k));
        if (num(src, "amount_from_payin") > 0 && (payment == null || !"SUCCEEDED".equals(str(payment, "status")) || integer(payment, "offer_id") != integer(offer, "id")
                || num(payment, "amount") + 0.001 < num(src, "amount_from_payin")))
            throw err(402, "PAYMENT_REQUIRED", "Le paiement n'a pas abouti.");
        if (payment != null) payment.addProperty("status", "CAPTURED");
        for (String w : new String[]{"MAIN", "GIFT", "REFERRAL"}) buyer.credit(w, -num(src, "amount_from_" + w.toLowerCase() + "_wallet"));
        String type = payment == null ? "WALLET" : str(payment, "payment_type");
        Db.Account seller = db.account(str(offer, "seller"));
        double items = cents(num(view, "items_price") - num(view, "discount_amount"));
        boolean hand = !Db.CARRIERS.containsKey(carrier);
        JsonElement drop = in.get("drop_off_point");
        if (drop != null && drop.isJsonPrimitive()) drop = obj("PointID", drop.getAsString(), "CarrierName", hand ? null : Db.CARRIERS.get(carrier)[0]);
        int id = db.nextId();
        JsonObject order = obj("id", id, "status", "WAIT_SELLER_CONFIRM", "product_ids", offer.get("product_ids"), "buyer", buyer.uid, "seller", seller.uid, "offer_id", integer(offer, "id"),
                "shipping", obj("id", db.nextId(), "status", "WAITING", "tracking_id", null, "createdAt", now(), "updatedAt", now(), "drop_off_point", drop, "shipping_label_url", null, "tracking_url", null),
                "createdAt", now(), "updatedAt", now(), "shipping_status_updated_at", now(), "shipping_price", num(chosen, "shipping_price"), "regular_price", num(chosen, "regular_price"),
                "shipping_case", str(chosen, "shipping_case"), "rate_price", num(view, "rate_price"), "amount", items, "carrier_id", carrier, "discount_amount", num(view, "discount_amount"),
                "overtime_payment_fees", "OVER_TIME_PAYMENT_3".equals(type) ? num(src, "overtime_payment_fees") : 0, "paypal_payment_fees", type.startsWith("PAYPAL") ? num(src, "paypal_payment_fees") : 0,
                "distance", Math.round(distance(buyer.profile, seller.profile) * 1000), "source_funds", obj("amount_from_main_wallet", num(src, "amount_from_main_wallet"),
                        "amount_from_coupon_code", num(src, "amount_from_coupon_code"), "amount_from_gift_wallet", num(src, "amount_from_gift_wallet"),
                        "amount_from_referral_wallet", num(src, "amount_from_referral_wallet")),
                "amount_from_payin", num(src, "amount_from_payin"), "hand_delivery_code", hand ? Crypto.digits(4) : null,
                "pro_seller_fees_with_taxes", bool(seller.profile, "is_professional_seller") ? cents(items * 0.12) : 0, "events", arr(), "cancel_origin", null,
                "shipping_return", null, "litigations", arr(), "litigationOpeningDeadline", null, "payment_type", type, "address", in.get("address"));
        db.orders.put(id, order);
        event(order, "WAIT_SELLER_CONFIRM", "buyer");
        setOfferStatus(offer, "CHECKED_OUT");
        for (int p : ids(offer, "product_ids")) {
            db.products.get(p).addProperty("status", "SOLD");
            withdraw(p, "CANCELLED_PRODUCT_SOLD");
        }
        for (JsonElement c : a(offer, "coupon_codes")) buyer.coupons.removeIf(x -> c.getAsString().equalsIgnoreCase(str(x, "name")));
        db.addLoyalty(buyer, "purchase", id, (int) Math.floor(items), "PENDING", cents(items + num(order, "rate_price") + num(order, "shipping_price")));
        return order;
    }

    /** In km, to 0.1 km; an order carries it in metres, as the app's CO2 figures read it. */
    static double distance(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(num(a, "latitude")), la2 = Math.toRadians(num(b, "latitude")), dl = Math.toRadians(num(b, "longitude") - num(a, "longitude"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    JsonObject event(JsonObject order, String name, String origin) {
        JsonObject e = obj("id", db.nextId(), "name", name, "createdAt", now(), "updatedAt", now(), "origin", origin, "order_litigation_id", null);
        a(order, "events").add(e);
        return e;
    }

    JsonObject myOrder(Db.Account me, int id) {
        JsonObject o = db.orders.get(id);
        if (o == null || !(me.uid.equals(str(o, "buyer")) || me.uid.equals(str(o, "seller")))) throw err(404, "ORDER_NOT_FOUND", "Commande introuvable.");
        return o;
    }

    JsonObject orderView(JsonObject o, Db.Account viewer) {
        JsonObject v = copy(o);
        v.add("products", el(ids(o, "product_ids").stream().map(i -> db.productView(db.products.get(i), viewer)).toList()));
        v.add("buyer", db.user(db.accounts.get(str(o, "buyer")), viewer));
        v.add("seller", db.user(db.accounts.get(str(o, "seller")), viewer));
        v.addProperty("createdDate", str(o, "createdAt"));
        if (viewer != null && !viewer.uid.equals(str(o, "buyer"))) v.add("hand_delivery_code", null);
        v.add("reviews", el(db.reviews.values().stream().filter(r -> integer(r, "order_id") == integer(o, "id"))
                .map(r -> obj("id", integer(r, "id"), "order_id", integer(r, "order_id"), "from", str(r, "from"), "to", str(r, "to"), "message", str(r, "message"),
                        "evaluation", integer(r, "evaluation"), "created_at", str(r, "created_at"), "updated_at", str(r, "updated_at"))).toList()));
        return v;
    }

    /** Order moves: action -> {who may ask (buyer, seller, any), allowed from-statuses, new status}. */
    private static final Map<String, String[]> MOVES = Map.ofEntries(
            Map.entry("confirmedBySeller", new String[]{"seller", "WAIT_SELLER_CONFIRM", "CONFIRMED_BY_SELLER"}),
            Map.entry("label", new String[]{"seller", "WAIT_SELLER_CONFIRM CONFIRMED_BY_SELLER", "LABEL_PRINTED"}),
            Map.entry("inDelivery", new String[]{"seller", "LABEL_PRINTED", "IN_DELIVERY"}),
            Map.entry("additionalDepositingTime", new String[]{"seller", "WAIT_SELLER_CONFIRM CONFIRMED_BY_SELLER LABEL_PRINTED", null}),
            Map.entry("delivered", new String[]{"system", "IN_DELIVERY", "DELIVERED"}),
            Map.entry("missed", new String[]{"system", "IN_DELIVERY", "MISSED_DELIVERY"}),
            Map.entry("lost", new String[]{"system", "IN_DELIVERY", "LOST_PARCEL"}),
            Map.entry("retrieve", new String[]{"buyer", "DELIVERED", "RETRIEVED_BY_BUYER"}),
            Map.entry("retrieveInDelivery", new String[]{"buyer", "IN_DELIVERY", "RETRIEVED_BY_BUYER"}),
            Map.entry("confirm", new String[]{"buyer", "IN_DELIVERY DELIVERED RETRIEVED_BY_BUYER", "APPROVED_BY_BUYER"}),
            Map.entry("handDelivery", new String[]{"any", "WAIT_SELLER_CONFIRM CONFIRMED_BY_SELLER", "APPROVED_BY_BUYER"}),
            Map.entry("returnShipped", new String[]{"system", "LITIGATION", "LITIGATION_RETURN_IN_DELIVERY"}),
            Map.entry("returnDelivered", new String[]{"system", "LITIGATION_RETURN_IN_DELIVERY", "LITIGATION_RETURN_DELIVERED"}),
            Map.entry("confirmReturn", new String[]{"seller", "LITIGATION_RETURN_DELIVERED", "LITIGATION_RETURN_APPROVED_BY_SELLER"}),
            Map.entry("cancel", new String[]{"any", "WAIT_SELLER_CONFIRM CONFIRMED_BY_SELLER", "CANCELLED"}),
            Map.entry("cancelAfterLabel", new String[]{"seller", "LABEL_PRINTED", "CANCELLED"}),
            Map.entry("cancelLitigation", new String[]{"buyer", "LITIGATION", "APPROVED_BY_BUYER"}),
            Map.entry("sellerPaid", new String[]{"system", "APPROVED_BY_BUYER", "SELLER_PAID"}));

    static Set<String> actions() { return MOVES.keySet(); }

    /** Applies an order move; actor is the account asking, or null for the carrier and back office. */
    JsonObject advance(JsonObject o, String action, Db.Account actor, JsonObject in) {
        String[] m = MOVES.get(action);
        if (m == null) throw err(404, "NOT_FOUND", "Unknown order action " + action);
        String role = actor == null ? "system" : actor.uid.equals(str(o, "seller")) ? "seller" : "buyer";
        if (!m[0].equals("any") && !m[0].equals(role) && actor != null) throw err(403, "FORBIDDEN", "Action réservée au " + (m[0].equals("seller") ? "vendeur" : "transporteur ou à l'acheteur"));
        if (!List.of(m[1].split(" ")).contains(str(o, "status"))) throw err(409, "INVALID_ORDER_STATUS", "Impossible depuis le statut " + str(o, "status") + ".");
        if (action.equals("handDelivery") && !String.valueOf(str(o, "hand_delivery_code")).equals(any(in, "code", "hand_delivery_code")))
            throw err(400, "INVALID_CODE", "Code de remise en main propre incorrect.");
        JsonObject shipping = o(o, "shipping");
        switch (action) {
            case "label" -> {
                shipping.addProperty("tracking_id", "GX" + Crypto.digits(10));
                shipping.addProperty("shipping_label_url", db.cdnBase + "labels/" + integer(o, "id") + ".pdf");
                shipping.addProperty("tracking_url", db.oldBase + "tracking/" + str(shipping, "tracking_id"));
            }
            case "additionalDepositingTime" -> o.addProperty("depositing_deadline", date(System.currentTimeMillis() + 3 * Db.DAY));
            case "confirm", "handDelivery", "cancelLitigation" -> {
                Db.Account seller = db.account(str(o, "seller")), buyer = db.account(str(o, "buyer"));
                seller.credit("MAIN", num(o, "amount") - num(o, "pro_seller_fees_with_taxes"));
                for (JsonObject l : buyer.loyalty) if (integer(o, "id") == (int) num(l, "order_id") && "PENDING".equals(str(l, "points_status"))) l.addProperty("points_status", "VALIDATED");
            }
            case "cancel", "cancelAfterLabel" -> {
                Db.Account buyer = db.account(str(o, "buyer"));
                JsonObject src = o(o, "source_funds");
                for (String w : new String[]{"MAIN", "GIFT", "REFERRAL"}) buyer.credit(w, num(src, "amount_from_" + w.toLowerCase() + "_wallet"));
                for (int p : ids(o, "product_ids")) db.products.get(p).addProperty("status", "AVAILABLE");
                for (JsonObject l : buyer.loyalty) if (integer(o, "id") == (int) num(l, "order_id")) l.addProperty("points_status", "CANCELLED");
                o.addProperty("cancel_origin", role.equals("system") ? "other" : role);
            }
            case "delivered" -> o.addProperty("litigationOpeningDeadline", date(System.currentTimeMillis() + 2 * Db.DAY));
            // A dispute settled by a return: the buyer sends the item back; the seller's approval of it refunds the buyer.
            case "returnShipped" -> o.add("shipping_return", obj("id", db.nextId(), "status", "IN_TRANSIT", "tracking_id", "GXR" + Crypto.digits(10), "createdAt", now(), "updatedAt", now(),
                    "drop_off_point", null, "shipping_label_url", null, "tracking_url", null));
            case "returnDelivered" -> o(o, "shipping_return").addProperty("status", "DELIVERED");
            case "confirmReturn" -> db.account(str(o, "buyer")).credit("MAIN", num(o, "amount") + num(o, "shipping_price"));
            default -> { }
        }
        if (m[2] != null) {
            o.addProperty("status", m[2]);
            shipping.addProperty("status", m[2]);
            shipping.addProperty("updatedAt", now());
            o.addProperty("shipping_status_updated_at", now());
        }
        o.addProperty("updatedAt", now());
        event(o, m[2] == null ? action : m[2], role);
        return o;
    }

    /** A one-page PDF label for an order. */
    byte[] label(int orderId) {
        JsonObject o = db.orders.get(orderId);
        if (o == null || !has(o(o, "shipping"), "tracking_id")) throw err(404, "NOT_FOUND", "No label");
        Db.Account s = db.account(str(o, "seller")), b = db.account(str(o, "buyer"));
        Object[] carrier = Db.CARRIERS.get(str(o, "carrier_id"));
        String text = String.join(") Tj 0 -20 Td (", "Bordereau " + (carrier == null ? "" : carrier[0]) + " - commande " + orderId,
                "Suivi : " + str(o(o, "shipping"), "tracking_id"), "De : " + str(s.profile, "first_name", "") + " " + str(s.profile, "last_name", "") + ", " + str(s.profile, "city", ""),
                "A : " + str(b.profile, "first_name", "") + " " + str(b.profile, "last_name", "") + ", " + str(b.profile, "city", "")).replaceAll("[^\\x20-\\x7e]", "?");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 298] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 12 Tf 30 250 Td (" + text + ") Tj ET";
        objs[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) { offsets.add(pdf.length()); pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ================================================================ disputes (orders/v3 on the new gateway)

    JsonObject litigation(JsonObject order, String id) {
        for (JsonElement e : a(order, "litigations")) if (String.valueOf(integer(e.getAsJsonObject(), "id")).equals(id)) return e.getAsJsonObject();
        throw err(404, "LITIGATION_NOT_FOUND", "Litige introuvable.");
    }

    JsonObject litEvent(JsonObject lit, String status, Db.Account by, JsonArray issues, JsonObject arrangement) {
        JsonObject e = obj("id", db.nextId(), "status", status, "created_by", by == null ? "care" : by.uid, "created_at", now(), "issues", issues == null ? arr() : issues,
                "refund_buyer_amount", 0, "pay_seller_amount", 0, "paid_buyer_amount", cents(num(lit, "max_buyer_amount")), "paid_buyer_amount_after_litigation_resolution", 0,
                "buyer_refund_items_price", 0, "seller_refund_items_price", 0, "is_fees_refunded", false, "is_shipping_refunded", false, "arrangement", arrangement);
        a(lit, "events").asList().add(0, e); // newest first: the app takes the first as the dispute's current step
        return e;
    }

    void openLitigation(Db.Account buyer, JsonObject order, JsonObject in) {
        if (!buyer.uid.equals(str(order, "buyer"))) throw err(403, "FORBIDDEN", "Seul l'acheteur peut signaler un problème.");
        if (!Set.of("IN_DELIVERY", "DELIVERED", "RETRIEVED_BY_BUYER", "MISSED_DELIVERY", "LOST_PARCEL").contains(str(order, "status")))
            throw err(409, "INVALID_ORDER_STATUS", "Impossible de signaler un problème sur cette commande.");
        JsonArray products = new JsonArray();
        for (JsonElement p : a(in, "products")) {
            JsonObject pr = db.products.get(p.getAsInt());
            if (pr != null && ids(order, "product_ids").contains(p.getAsInt()))
                products.add(obj("id", p.getAsInt(), "image", a(pr, "images").isEmpty() ? "" : a(pr, "images").get(0).getAsString(), "title", str(pr, "title"), "price", num(pr, "price")));
        }
        JsonArray images = new JsonArray();
        for (JsonElement i : a(in, "images")) images.add(i.getAsString().startsWith("http") ? i.getAsString() : db.cdnBase + "cdn-uploads/" + i.getAsString());
        JsonObject lit = obj("id", db.nextId(), "kind", str(in, "kind", "PRODUCT"), "version", "2", "events", arr(), "state", "USER",
                "is_eligible_for_care_litigation", true, "is_eligible_for_arrangement", true, "max_buyer_amount", num(order, "amount") + num(order, "shipping_price"),
                "status_before", str(order, "status"));
        litEvent(lit, "USER_LITIGATION_CREATED", buyer, arr(obj("kind", str(in, "subKind", str(in, "kind", "")), "description", str(in, "description", ""), "products", products,
                "images", images, "delivery_issue", str(in, "deliveryIssue", ""), "packaging_issue", str(in, "packagingIssue", ""))), null);
        a(order, "litigations").add(lit);
        order.addProperty("status", "LITIGATION");
        event(order, "LITIGATION", "buyer").addProperty("order_litigation_id", String.valueOf(integer(lit, "id")));
    }

    JsonObject resolve(JsonObject order, JsonObject lit, double toBuyer, String how) {
        double total = num(lit, "max_buyer_amount");
        db.account(str(order, "buyer")).credit("MAIN", toBuyer);
        db.account(str(order, "seller")).credit("MAIN", Math.max(0, num(order, "amount") - toBuyer));
        JsonObject e = litEvent(lit, "RESOLVED", null, null, null);
        e.addProperty("refund_buyer_amount", cents(toBuyer));
        // The items' part of the refund, which the seller gives up.
        double items = cents(Math.min(toBuyer, num(order, "amount")));
        e.addProperty("buyer_refund_items_price", items);
        e.addProperty("seller_refund_items_price", items);
        e.addProperty("pay_seller_amount", cents(Math.max(0, num(order, "amount") - toBuyer)));
        e.addProperty("paid_buyer_amount_after_litigation_resolution", cents(total - toBuyer));
        lit.addProperty("is_eligible_for_arrangement", false);
        order.addProperty("status", "LITIGATION_RESOLVED");
        event(order, "LITIGATION_RESOLVED", how);
        return e;
    }

    // ================================================================ drop-off points (those of the town nearest the given place)

    JsonArray dropOffPoints(String carrierId, double lat, double lng, boolean snake) {
        String[] names = {"Tabac Presse de la Mairie", "Carrefour City", "Pressing du Centre", "Librairie des Écoles", "Fleuriste Les Tilleuls"};
        String[] streets = {"place de la Mairie", "rue de la République", "avenue Jean Jaurès", "rue Victor Hugo", "boulevard Gambetta"};
        // The towns the carriers' points are in: postcode, city and the latitude and longitude of its centre, around which its points lie.
        Object[][] towns = {{"75011", "Paris", 48.8590, 2.3800}, {"69002", "Lyon", 45.7597, 4.8320}, {"33000", "Bordeaux", 44.8378, -0.5792}, {"31000", "Toulouse", 43.6047, 1.4442}};
        JsonObject here = obj("latitude", lat, "longitude", lng);
        Object[] town = Arrays.stream(towns).min(Comparator.comparingDouble(t -> distance(here, obj("latitude", t[2], "longitude", t[3])))).get();
        String zip = (String) town[0];
        double tLat = (double) town[2], tLng = (double) town[3];
        Object[] c = Db.CARRIERS.get(carrierId);
        String carrier = c == null ? "Point relais" : (String) c[0];
        JsonArray out = new JsonArray();
        int h = Math.abs((carrierId + zip).hashCode());
        for (int i = 0; i < names.length; i++) {
            double dLat = ((h >> i) % 20 - 10) / 1000.0, dLng = ((h >> (i + 3)) % 20 - 10) / 1000.0;
            double km = distance(here, obj("latitude", tLat + dLat, "longitude", tLng + dLng));
            JsonArray days = new JsonArray();
            for (String d : new String[]{"Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi"}) days.add(obj("Day", d, "Hours", arr("09:00-12:30", "14:00-19:00")));
            String[] k = snake ? new String[]{"point_id", "point_name", "carrier_name", "latitude", "longitude", "street", "zip", "city", "image_url", "distance_from_origin", "phone", "day_of_week"}
                    : new String[]{"PointID", "PointName", "CarrierName", "Latitude", "Longitude", "Street", "Zip", "City", "ImageURL", "DistanceFromOrigin", "Phone", "DayOfWeek"};
            out.add(obj(k[0], (carrierId.length() > 4 ? carrierId.substring(0, 4) : carrierId).toUpperCase() + "-" + zip + "-" + (i + 1), k[1], names[i], k[2], carrier,
                    k[3], String.format("%.6f", tLat + dLat).replace(',', '.'), k[4], String.format("%.6f", tLng + dLng).replace(',', '.'),
                    k[5], (i * 7 + 1) + " " + streets[i], k[6], zip, k[7], town[1], k[8], null, k[9], obj("Value", String.format("%.3f", km).replace(',', '.')),
                    k[10], "+3340000000" + i, k[11], days, "carrierId", carrierId));
        }
        List<JsonElement> sorted = new ArrayList<>(out.asList());
        sorted.sort(Comparator.comparingDouble(e -> Double.parseDouble(str(o(e.getAsJsonObject(), snake ? "distance_from_origin" : "DistanceFromOrigin"), "Value"))));
        return (JsonArray) el(sorted);
    }
}
