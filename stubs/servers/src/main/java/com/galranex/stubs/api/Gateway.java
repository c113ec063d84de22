// Part of the stand-in of the app's own API servers (see StubServers): the new gateway
// (galranexNewURL): sign-up and log-in with e-mail codes, e-mail change, password reset, follow,
// payouts and bank account, PIN (RSA-encrypted PIN, scrypt challenge), orders v3 and disputes,
// signed upload URLs, push opt-ins and gift vouchers. Errors carry {success:false, error{code,...}}.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.galranex.stubs.api.Json.*;

final class Gateway {
    private Gateway() {}

    static final Map<String, String> CODE_TYPES = Map.of("signup", "SIGNUP", "login", "LOGIN");
    /** What a user may withdraw in all before the payment provider wants an identity proof. */
    static final double KYC_FREE_PAYOUTS = 150;

    static void routes(Router r, Db db, Shop shop) {
        // ---- log-in, sign-up, e-mail codes
        r.on("POST", "users/auth/v1/login/signin", q -> obj("success", true, "data", obj("token", login(db, q.body(), false))));
        r.on("POST", "users/v3/auth/login/signin", q -> obj("success", true, "data", login(db, q.body(), true)));
        r.on("POST", "users/auth/v1/email/reset-password", q -> {
            Db.Account a = db.byEmail(str(q.body(), "email"));
            if (a != null) {
                a.resetToken = Crypto.randomHex(16);
                db.sentMails.add(new String[]{a.email(), "RESET_PASSWORD", a.resetToken});
            }
            return ok(null);
        });
        r.on("POST", "users/v3/auth/signup", q -> {
            String email = email(q.body());
            if (db.byEmail(email) != null && db.byEmail(email).pwHash != null) throw exists();
            db.sendCode("SIGNUP", email);
            return ok(null);
        });
        for (String flow : CODE_TYPES.keySet()) {
            r.on("POST", "users/v3/auth/" + flow + "/send-validation-code", q -> {
                String email = email(q.body());
                Db.Account a = db.byEmail(email);
                if (flow.equals("signup") && a != null && a.pwHash != null) throw exists();
                if (flow.equals("login") && a == null) throw new Router.Err(404, "USER_NOT_FOUND", "Aucun compte pour cette adresse.");
                db.sendCode(CODE_TYPES.get(flow), email);
                return ok(null);
            });
            r.on("POST", "users/v3/auth/" + flow + "/validate-code", q -> {
                String email = email(q.body());
                db.checkCode(CODE_TYPES.get(flow), email, str(q.body(), "code", ""));
                if (db.byEmail(email) != null) db.byEmail(email).emailValidated = true;
                return ok(null);
            });
        }
        r.on("POST", "users/v3/auth/validation-code/send-by-email", q -> {
            q.me();
            db.sendCode(str(q.body(), "type", "EMAIL_VALIDATION"), email(q.body()));
            return ok(null);
        });
        r.on("POST", "users/v3/auth/validation-code/validate", q -> {
            Db.Account me = q.me();
            String type = str(q.body(), "type", "EMAIL_VALIDATION"), email = email(q.body());
            db.checkCode(type, email, str(q.body(), "code", ""));
            if (type.equals("EMAIL_VALIDATION") && email.equalsIgnoreCase(me.email())) me.emailValidated = true;
            return ok(null);
        });
        r.on("POST", "users/v3/auth/signup/data", q -> {
            JsonObject in = q.body();
            String email = email(in), password = str(in, "password", "");
            Db.Account existing = db.byEmail(email);
            if (existing != null && existing.pwHash != null) throw exists();
            if (password.length() < 6) throw new Router.Err(400, "PASSWORD_TOO_SHORT", "Le mot de passe doit contenir au moins 6 caractères.");
            checkTag(db, str(in, "tag"), null);
            Db.Account anon = db.fromToken(q.header("Authorization"));
            Db.Account a = db.createAccount(anon != null && (anon.email() == null || anon == existing) ? anon.uid : existing != null ? existing.uid : null, email, password);
            profile(a, in);
            a.emailValidated = db.codeValidated("SIGNUP", email);
            return obj("success", true, "data", Crypto.mintToken(a.uid, a.email()));
        });
        r.on("POST", "users/v3/auth/signup/sso/data", q -> {
            Db.Account me = q.me();
            JsonObject in = q.body();
            String email = email(in);
            Db.Account other = db.byEmail(email);
            if (other != null && other != me) throw exists();
            checkTag(db, str(in, "tag"), me);
            me.profile.addProperty("email", email);
            if (!str(in, "password", "").isEmpty()) db.setPassword(me, str(in, "password"));
            profile(me, in);
            me.emailValidated = true;
            return ok(null);
        });
        r.on("PUT", "users/v3/email", q -> {
            Db.Account me = q.me();
            String email = email(q.body());
            Db.Account other = db.byEmail(email);
            if (other != null && other != me) throw exists();
            me.profile.addProperty("email", email);
            me.emailValidated = db.codeValidated("EMAIL_EDIT_NEW_EMAIL", email);
            return ok(null);
        });

        // ---- social
        r.on("POST", "users/v1/users/{id}/follow", q -> {
            Db.Account me = q.me(), who = db.account(q.p("id"));
            if (who == me) throw new Router.Err(400, "CANNOT_FOLLOW_SELF", "Impossible de se suivre soi-même.");
            me.following.add(who.uid);
            return ok(db.user(who, me));
        });
        r.on("DELETE", "users/v1/users/{id}/follow", q -> { q.me().following.remove(db.account(q.p("id")).uid); return ok(null); });
        r.on("GET", "users/v1/users/{id}/followers", q -> {
            Db.Account me = db.fromToken(q.header("Authorization")), who = who(db, q);
            List<JsonObject> out = db.accounts.values().stream().filter(a -> a.following.contains(who.uid)).map(a -> db.user(a, me)).toList();
            return ok(Db.page(out, 20, q.qi("offset", 0)));
        });
        r.on("GET", "users/v1/users/{id}/followees", q -> {
            Db.Account me = db.fromToken(q.header("Authorization")), who = who(db, q);
            List<JsonObject> out = who.following.stream().map(db.accounts::get).filter(a -> a != null).map(a -> db.user(a, me)).toList();
            return ok(Db.page(out, 20, q.qi("offset", 0)));
        });

        // ---- money: payouts and bank account, after a PIN challenge (or an e-mail code of the same purpose)
        r.on("GET", "users/v1/users/me/payout", q -> q.me().payouts);
        r.on("POST", "users/v3/payout", q -> {
            Db.Account me = q.me();
            proof(db, me, q.header("challenge"), "PAYOUT_CREATE");
            double amount = cents(num(q.body(), "amount"));
            boolean instant = bool(q.body(), "instant_payout");
            if (me.iban == null) throw new Router.Err(409, "NO_BANK_ACCOUNT", "Ajoutez d'abord un IBAN.");
            if (amount <= 0 || amount > me.balance("MAIN")) throw new Router.Err(400, "INSUFFICIENT_FUNDS", "Montant supérieur au solde disponible.");
            // The payment provider lets a user whose identity proof is not validated withdraw up to KYC_FREE_PAYOUTS in all;
            // a payout beyond it fails with result 002998 (identity documents required) and leaves the wallet as it was.
            double paidOut = me.payouts.stream().mapToDouble(p -> num(p, "amount") + num(p, "fees")).sum();
            if (!"VALIDATED".equals(me.kycStatus) && paidOut + amount > KYC_FREE_PAYOUTS) return obj("data", obj("status", "FAILED", "result_code", "002998"));
            if (instant && !"VALIDATED".equals(me.kycStatus)) throw new Router.Err(409, "INSTANT_PAYOUT_NOT_ELIGIBLE", "Virement instantané indisponible.");
            double fees = instant ? cents(Math.max(0.5, amount * 0.01)) : 0;
            me.credit("MAIN", -amount);
            String status = instant ? "SUCCEEDED" : "CREATED";
            me.payouts.add(0, obj("status", status, "amount", cents(amount - fees), "fees", fees, "payout_mode", instant ? "INSTANT_PAYMENT_ONLY" : "STANDARD", "created_at", now()));
            return obj("data", obj("status", status, "result_code", "000000"));
        });
        Router.Handler bank = q -> {
            Db.Account me = q.me();
            proof(db, me, q.header("challenge"), q.method.equals("POST") ? "BANK_ACCOUNT_ADD" : "BANK_ACCOUNT_EDIT");
            String iban = str(q.body(), "iban", "").replaceAll("\\s", "").toUpperCase();
            if (!validIban(iban)) throw new Router.Err(400, "INVALID_IBAN", "IBAN invalide.");
            if (q.method.equals("POST") && me.iban != null) throw new Router.Err(409, "BANK_ACCOUNT_EXISTS", "Un IBAN est déjà enregistré.");
            me.iban = iban;
            return ok(obj("iban", iban.substring(0, 4) + "****" + iban.substring(iban.length() - 4)));
        };
        r.on("POST", "users/v3/bank-account", bank);
        r.on("PUT", "users/v3/bank-account", bank);

        // ---- PIN
        r.on("GET", "users/auth/v1/keys/public", q -> obj("success", true, "key", Crypto.PIN_CERTIFICATE));
        r.on("POST", "users/auth/v1/pin", q -> {
            Db.Account me = q.me();
            if (me.pinHash != null) throw new Router.Err(409, "PIN_ALREADY_SET", "Un code PIN existe déjà.");
            setPin(me, str(q.body(), "pin"));
            return obj("success", true, "error", null);
        });
        r.on("PUT", "users/auth/v1/pin", q -> {
            Db.Account me = q.me();
            if (!me.answers.remove(String.valueOf(q.header("challenge")))) throw new Router.Err(403, "INVALID_CHALLENGE", "Vérifiez d'abord votre code PIN.");
            setPin(me, str(q.body(), "pin"));
            return obj("success", true, "error", null);
        });
        r.on("GET", "users/auth/v1/challenge", q -> {
            Db.Account me = q.me();
            if (me.pinHash == null) throw new Router.Err(404, "PIN_NOT_SET", "Aucun code PIN.");
            if (me.pinAttempts <= 0) return obj("success", false, "error", obj("name", "PIN_BLOCKED", "message", "Code PIN bloqué, réinitialisez-le.",
                    "severity", "ERROR", "code", "PIN_BLOCKED"), "challenge", null, "remaining_attempts", 0);
            me.challenge = Crypto.randomHex(16);
            return obj("success", true, "error", null, "challenge", me.challenge, "remaining_attempts", me.pinAttempts);
        });
        r.on("POST", "users/auth/v1/challenge/validate", q -> {
            Db.Account me = q.me();
            String answer = String.valueOf(q.header("challenge"));
            if (me.challenge == null || me.pinAttempts <= 0) throw new Router.Err(409, "NO_CHALLENGE", "Aucun défi en cours.");
            boolean ok = Crypto.challengeAnswer(me.challenge, me.pinHash).equals(answer);
            me.challenge = null;
            if (!ok) {
                me.pinAttempts--;
                throw new Router.Err(400, "INVALID_PIN", "Code PIN incorrect, " + me.pinAttempts + " essai(s) restant(s).");
            }
            me.pinAttempts = 5;
            me.answers.add(answer);
            return obj("success", true, "error", null);
        });
        r.on("GET", "users/auth/v1/validationCode", q -> { db.sendCode("PIN_RESET", q.me().email()); return obj("success", true, "error", null); });
        r.on("POST", "users/auth/v1/validationCode/validate", q -> {
            db.checkCode("PIN_RESET", q.me().email(), str(q.body(), "code", ""));
            return obj("success", true, "error", null);
        });
        r.on("POST", "users/auth/v1/pin/reset", q -> {
            Db.Account me = q.me();
            JsonObject c = db.codes.get("PIN_RESET|" + String.valueOf(me.email()).toLowerCase());
            if (c == null || !bool(c, "validated") || !str(c, "code").equals(str(q.body(), "code"))) throw new Router.Err(403, "INVALID_CODE", "Code de validation invalide.");
            db.codes.remove("PIN_RESET|" + me.email().toLowerCase());
            setPin(me, str(q.body(), "pin"));
            return obj("success", true, "error", null);
        });

        // ---- orders v3 and disputes
        r.on("GET", "orders/v3/{id}", q -> obj("data", shop.orderView(shop.myOrder(q.me(), q.pi("id")), q.me())));
        r.on("POST", "orders/v3/{id}/litigation", q -> { shop.openLitigation(q.me(), shop.myOrder(q.me(), q.pi("id")), q.body()); return ok(null); });
        r.on("POST", "orders/v3/{id}/litigation/cancel", q -> {
            Db.Account me = q.me();
            JsonObject order = shop.myOrder(me, q.pi("id")), lit = shop.litigation(order, q.q("idLitigation"));
            if (!me.uid.equals(str(order, "buyer"))) throw new Router.Err(403, "FORBIDDEN", "Seul l'acheteur peut annuler le litige.");
            shop.litEvent(lit, "CANCELLED", me, null, null);
            order.addProperty("status", str(lit, "status_before", "DELIVERED"));
            shop.event(order, "LITIGATION_CANCELLED", "buyer");
            return ok(null);
        });
        r.on("POST", "orders/v3/{id}/litigation/{lid}/arrangement", q -> {
            Db.Account me = q.me();
            JsonObject order = shop.myOrder(me, q.pi("id")), lit = shop.litigation(order, q.p("lid"));
            double toBuyer = num(q.body(), "amount_for_buyer");
            if (!bool(lit, "is_eligible_for_arrangement") || toBuyer < 0 || toBuyer > num(lit, "max_buyer_amount")) throw new Router.Err(400, "INVALID_ARRANGEMENT", "Proposition invalide.");
            String side = me.uid.equals(str(order, "buyer")) ? "BUYER" : "SELLER";
            shop.litEvent(lit, side + "_ARRANGEMENT_CREATED", me, null, obj("id", db.nextId(), "buyer_amount", cents(toBuyer),
                    "seller_amount", cents(Math.max(0, num(order, "amount") - toBuyer)), "created_by", me.uid,
                    "arrangement_initiation_message", str(q.body(), "arrangement_initiation_message"), "arrangement_rejection_message", null));
            return ok(null);
        });
        for (String answer : new String[]{"accept", "reject"}) r.on("POST", "orders/v3/{id}/litigation/{lid}/arrangement/{aid}/" + answer, q -> {
            Db.Account me = q.me();
            JsonObject order = shop.myOrder(me, q.pi("id")), lit = shop.litigation(order, q.p("lid")), arrangement = null;
            String proposer = null;
            for (JsonElement e : a(lit, "events")) {
                JsonObject ar = o(e.getAsJsonObject(), "arrangement");
                if (ar != null && String.valueOf(integer(ar, "id")).equals(q.p("aid"))) { arrangement = ar; proposer = str(e.getAsJsonObject(), "status").startsWith("BUYER") ? "BUYER" : "SELLER"; }
            }
            if (arrangement == null) throw new Router.Err(404, "ARRANGEMENT_NOT_FOUND", "Proposition introuvable.");
            if (me.uid.equals(str(arrangement, "created_by"))) throw new Router.Err(403, "FORBIDDEN", "Vous ne pouvez pas répondre à votre propre proposition.");
            JsonObject answered = copy(arrangement);
            if (answer.equals("reject")) answered.add("arrangement_rejection_message", q.body().get("arrangement_rejection_message"));
            JsonObject reply = shop.litEvent(lit, proposer + "_ARRANGEMENT_" + (answer.equals("accept") ? "ACCEPTED" : "REJECTED"), me, null, answered);
            if (answer.equals("accept")) {
                JsonObject resolved = shop.resolve(order, lit, num(arrangement, "buyer_amount"), "arrangement");
                // The accepted proposal's card, as the resolution's, gives what the buyer's payment comes to after the refund.
                reply.add("paid_buyer_amount_after_litigation_resolution", resolved.get("paid_buyer_amount_after_litigation_resolution"));
            }
            return ok(null);
        });
        r.on("POST", "orders/v3/{id}/litigation/{lid}/care", q -> {
            Db.Account me = q.me();
            JsonObject order = shop.myOrder(me, q.pi("id")), lit = shop.litigation(order, q.p("lid"));
            if (!bool(lit, "is_eligible_for_care_litigation")) throw new Router.Err(409, "NOT_ELIGIBLE", "Le service client est déjà saisi.");
            lit.addProperty("state", "CARE");
            lit.addProperty("is_eligible_for_care_litigation", false);
            lit.addProperty("is_eligible_for_arrangement", false);
            shop.litEvent(lit, "CARE_LITIGATION_CREATED", me, null, null);
            return ok(null);
        });

        // ---- signed upload URL for dispute photos (the PUT goes to the CDN server)
        r.on("GET", "cdn/v1/upload-signed-url", q -> {
            q.me();
            String mime = q.q("mimeType") == null ? "image/jpeg" : q.q("mimeType");
            String name = "litigations/" + q.q("orderId") + "/" + Crypto.randomHex(8) + (mime.endsWith("png") ? ".png" : ".jpg");
            return obj("success", true, "data", obj("url", CdnApi.signedUrl(db, name), "filename", name));
        });

        // ---- drop-off points of our own API (snake_case keys)
        r.on("GET", "carriers/v1/dropOffPoints", q -> { q.me(); return ok(MarketApi.dropOffs(shop, q, true)); });

        // ---- push opt-ins
        r.on("GET", "users/v3/optin", q -> obj("success", true, "data", optins(q.me())));
        r.on("PUT", "users/v3/optin", q -> {
            List<JsonObject> mine = optins(q.me());
            for (JsonElement e : q.json().isJsonArray() ? q.json().getAsJsonArray() : new JsonArray())
                for (JsonObject o : mine) if (str(o, "id").equals(str(e.getAsJsonObject(), "id"))) o.addProperty("value", bool(e.getAsJsonObject(), "value"));
            return ok(null);
        });
        r.on("PUT", "users/v3/optin/optin-all", q -> { optins(q.me()).forEach(o -> o.addProperty("value", true)); return ok(null); });

        // ---- gift vouchers bought with the main wallet, with a monthly contribution of the shop
        r.on("GET", "vouchers/v1/vouchers", q -> {
            long nowMs = System.currentTimeMillis();
            for (JsonObject v : q.me().vouchers) if ("GENERATED".equals(str(v, "status")) && str(v, "valid_to").compareTo(date(nowMs)) < 0) v.addProperty("status", "EXPIRED");
            return q.me().vouchers;
        });
        r.on("POST", "vouchers/v1/preview", q -> {
            int amount = integer(q.body(), "amount");
            checkVoucher(q.me(), amount);
            double c = contribution(q.me(), amount);
            return obj("amount", cents(amount + c), "contribution_amount", c, "reset_contribution_at", date(nextMonth()).substring(0, 10));
        });
        r.on("POST", "vouchers/v1/generate", q -> {
            Db.Account me = q.me();
            int amount = integer(q.body(), "amount");
            checkVoucher(me, amount);
            double c = contribution(me, amount);
            me.credit("MAIN", -amount);
            me.vouchers.add(0, obj("id", db.nextId(), "amount", cents(amount + c), "contribution_amount", c, "status", "GENERATED", "valid_from", now(),
                    "valid_to", date(System.currentTimeMillis() + 365 * Db.DAY), "updated_at", now(), "last_global_pos_updated_at", null,
                    "code", "29" + Crypto.digits(11), "id_g_pos", "GP" + Crypto.digits(8), "email", str(q.body(), "email", me.email())));
            return ok(null);
        });
    }

    static Router.Err exists() { return new Router.Err(409, "USER_ALREADY_EXIST", "Un compte existe déjà avec cette adresse."); }

    static String email(JsonObject in) {
        String e = str(in, "email", "").trim().toLowerCase();
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Router.Err(400, "INVALID_EMAIL", "Adresse e-mail invalide.");
        return e;
    }

    static String login(Db db, JsonObject in, boolean needsValidated) {
        Db.Account a = db.byEmail(str(in, "email"));
        if (!db.checkPassword(a, str(in, "password"))) throw new Router.Err(401, "INVALID_CREDENTIALS", "Adresse e-mail ou mot de passe incorrect.");
        if (needsValidated && !a.emailValidated) throw new Router.Err(403, "EMAIL_NOT_VALIDATED", "Adresse e-mail non validée.");
        return Crypto.mintToken(a.uid, a.email());
    }

    static void checkTag(Db db, String tag, Db.Account me) {
        if (tag != null && !tag.isEmpty() && db.accounts.values().stream().anyMatch(a -> a != me && tag.equalsIgnoreCase(str(a.profile, "tag"))))
            throw new Router.Err(409, "TAG_ALREADY_USED", "Ce pseudo est déjà utilisé.");
    }

    static void profile(Db.Account a, JsonObject in) {
        a.profile.addProperty("first_name", str(in, "firstName", ""));
        a.profile.addProperty("last_name", str(in, "lastName", ""));
        a.profile.addProperty("tag", str(in, "tag", ""));
        a.profile.addProperty("is_professional_seller", bool(in, "isProfessionalSeller"));
        a.profile.addProperty("is_marketing_consent_accepted", bool(in, "optin"));
        a.profile.add("consents", obj("cgu", bool(in, "cgu"), "cgu_version", str(in, "cguVersion"), "privacy", bool(in, "privacy"), "privacy_version", str(in, "privacyVersion")));
    }

    static Db.Account who(Db db, Router.Req q) { return q.p("id").equals("me") ? q.me() : db.account(q.p("id")); }

    /** A money operation needs a fresh PIN challenge answer, or an e-mail code validated for its purpose. */
    static void proof(Db db, Db.Account me, String challenge, String codeType) {
        if (challenge != null && me.answers.remove(challenge)) return;
        if (me.email() != null && db.codes.containsKey(codeType + "|" + me.email()) && db.codeValidated(codeType, me.email())) {
            db.codes.remove(codeType + "|" + me.email());
            return;
        }
        throw new Router.Err(403, "INVALID_CHALLENGE", "Vérifiez d'abord votre code PIN.");
    }

    static void setPin(Db.Account me, String encrypted) {
        String pin = Crypto.decryptPin(encrypted == null ? "" : encrypted);
        if (!pin.matches("\\d{4,6}")) throw new Router.Err(400, "INVALID_PIN", "Le code PIN doit contenir 4 à 6 chiffres.");
        me.pinHash = Crypto.pinHash(pin, me.uid);
        me.pinAttempts = 5;
        me.profile.addProperty("is_pin_set", true);
    }

    static boolean validIban(String iban) {
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) digits.append(Character.isDigit(c) ? String.valueOf(c) : String.valueOf(c - 'A' + 10));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    static List<JsonObject> optins(Db.Account a) {
        if (a.optins == null) {
            a.optins = new ArrayList<>();
            String[][] all = {
                {"optin_push_orders", "Mes commandes", "push", "Suivi de vos achats et de vos ventes", "true"},
                {"optin_push_offers", "Offres reçues", "push", "Offres et contre-offres sur vos articles", "true"},
                {"optin_push_messages", "Messages", "push", "Nouveaux messages de vos acheteurs et vendeurs", "true"},
                {"optin_push_favorites_and_searches", "Favoris et recherches", "push", "Baisses de prix et nouveautés de vos recherches", "false"},
                {"optin_email_orders", "Mes commandes", "email", "Confirmations et suivi par e-mail", "true"},
                {"optin_email_newsletter", "Bons plans", "email", null, "false"}};
            for (String[] o : all) a.optins.add(obj("id", o[0], "title", o[1], "category", o[2], "description", o[3], "is_recommended", o[4].equals("true"), "value", false));
        }
        return a.optins;
    }

    static void checkVoucher(Db.Account me, int amount) {
        if (amount < 1 || amount > 15) throw new Router.Err(400, "INVALID_AMOUNT", "Le montant doit être compris entre 1 et 15 €.");
        if (amount > me.balance("MAIN")) throw new Router.Err(400, "INSUFFICIENT_FUNDS", "Solde insuffisant.");
    }

    /** 20 % of the amount (the app takes a voucher below 1.2 × the amount for a spent allowance), at most 3 € a calendar month. */
    static double contribution(Db.Account me, int amount) {
        String month = now().substring(0, 7);
        double used = me.vouchers.stream().filter(v -> str(v, "valid_from").startsWith(month)).mapToDouble(v -> num(v, "contribution_amount")).sum();
        return cents(Math.max(0, Math.min(amount * 0.20, 3 - used)));
    }

    static long nextMonth() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }
}
