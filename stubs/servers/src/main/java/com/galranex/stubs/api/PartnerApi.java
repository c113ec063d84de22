// Part of the stand-in of the app's own API servers (see StubServers): the partner account (SMBK)
// the app imports a profile, addresses, IBAN, family, rating and products from, under smbk/ on the
// old API server: POST smbk/signin {email, password} gives the partner token the other calls send raw.
package com.galranex.stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.galranex.stubs.api.Json.*;

final class PartnerApi {
    private PartnerApi() {}

    static void routes(Router r, Db db) {
        r.on("POST", "smbk/signin", q -> {
            JsonObject p = db.partners.get(str(q.body(), "email", "").toLowerCase());
            if (p == null || !Crypto.hashPassword(str(q.body(), "password", ""), str(p, "salt")).equals(str(p, "hash")))
                throw new Router.Err(401, "INVALID_CREDENTIALS", "Identifiants incorrects.");
            String token = "smbk." + Crypto.randomHex(16);
            db.partnerTokens.put(token, p);
            return obj("customToken", Crypto.randomHex(16), "appCheckToken", null, "token", token);
        });
        r.on("GET", "smbk/me", q -> {
            JsonObject p = me(db, q);
            return obj("firstName", str(p, "firstName"), "lastName", str(p, "lastName"), "email", str(p, "email"), "image", null, "id", str(p, "id"), "phoneNumber", str(p, "phoneNumber"));
        });
        r.on("GET", "smbk/me/addresses", q -> a(me(db, q), "addresses"));
        r.on("GET", "smbk/me/iban", q -> obj("iban", me(db, q).get("iban")));
        r.on("GET", "smbk/me/family", q -> a(me(db, q), "family"));
        r.on("GET", "smbk/members/{id}/products", q -> obj("content", a(member(db, q), "products")));
        r.on("GET", "smbk/members/{id}/rating", q -> {
            JsonObject rating = o(member(db, q), "rating");
            int total = 0;
            for (String k : rating.keySet()) total += integer(rating, k);
            return obj("totalRating", total, "detailedRating", rating);
        });
    }

    static JsonObject me(Db db, Router.Req q) {
        JsonObject p = db.partnerTokens.get(String.valueOf(q.header("Authorization")));
        if (p == null) throw new Router.Err(401, "UNAUTHORIZED", "Jeton partenaire invalide.");
        return p;
    }

    static JsonObject member(Db db, Router.Req q) {
        me(db, q);
        for (JsonObject p : db.partners.values()) if (q.p("id").equals(str(p, "id"))) return p;
        throw new Router.Err(404, "MEMBER_NOT_FOUND", "Membre inconnu.");
    }

    static void seed(Db db, JsonElement list) {
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("salt", Crypto.randomHex(8));
            p.addProperty("hash", Crypto.hashPassword(str(p, "password"), str(p, "salt")));
            p.remove("password");
            db.partners.put(str(p, "email").toLowerCase(), p);
        }
    }
}
