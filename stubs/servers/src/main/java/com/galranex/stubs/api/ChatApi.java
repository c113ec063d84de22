// Part of the stand-in of the app's own API servers (see StubServers): the chat API (chatURL):
// conversations between two users, messages (text, image attachment, a product or order they are
// about), read marks, deletion, reports and blocking. Conversations are shown from the reader's side.
package com.galranex.stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.galranex.stubs.api.Json.*;

final class ChatApi {
    private ChatApi() {}

    static void routes(Router r, Db db) {
        r.on("GET", "chats", q -> {
            Db.Account me = q.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.chats.values()) {
                JsonObject v = view(db, c, me);
                if (v != null) out.add(v);
            }
            out.sort(Comparator.comparing((JsonObject c) -> str(c, "last_message_at")).reversed());
            String before = q.q("last_message_at");
            if (before != null) out.removeIf(c -> str(c, "last_message_at").compareTo(before) >= 0);
            return obj("success", true, "data", Db.page(out, q.qi("limit", 40), 0), "error", null);
        });
        r.on("GET", "chats/{id}", q -> {
            Db.Account me = q.me();
            JsonObject c = chat(db, q.p("id"), me);
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonElement m : a(c, "messages")) if (!bool(m.getAsJsonObject(), "deleted")) msgs.add(0, message(m.getAsJsonObject()));
            String before = q.q("last_message_at");
            if (before != null) msgs.removeIf(m -> str(m, "created_at").compareTo(before) >= 0);
            return obj("success", true, "data", Db.page(msgs, q.qi("limit", 40), 0), "error", null);
        });
        r.on("POST", "chats", q -> {
            Db.Account me = q.me(), to = db.account(str(q.body(), "to_user_id"));
            String text = str(q.body(), "text"), attachment = str(q.body(), "attachment", "");
            if (to == me) throw new Router.Err(400, "CANNOT_CHAT_WITH_SELF", "Impossible de s'écrire à soi-même.");
            if ((text == null || text.isBlank()) && attachment.isEmpty()) throw new Router.Err(400, "EMPTY_MESSAGE", "Message vide.");
            if (to.blocked.contains(me.uid) || me.blocked.contains(to.uid)) throw new Router.Err(403, "USER_BLOCKED", "Vous ne pouvez pas écrire à ce membre.");
            return obj("success", true, "data", send(db, me, to, text, attachment, str(q.body(), "target_id"), str(q.body(), "target_type")), "messages", arr(), "error", null);
        });
        r.on("POST", "chats/{id}/read", q -> {
            Db.Account me = q.me();
            JsonObject c = chat(db, q.p("id"), me);
            o(c, "read_at").addProperty(me.uid, now());
            return ok(null);
        });
        r.on("POST", "chats/{id}/delete", q -> {
            Db.Account me = q.me();
            JsonObject c = chat(db, q.p("id"), me);
            o(c, "deleted_at").addProperty(me.uid, now());
            return ok(null);
        });
        r.on("POST", "messages/{id}/signal", q -> {
            JsonObject m = find(db, q.p("id"), q.me());
            if (!a(m, "reported_by").contains(new JsonPrimitive(q.me().uid))) a(m, "reported_by").add(q.me().uid);
            return ok(null);
        });
        r.on("POST", "messages/{id}/delete", q -> {
            JsonObject m = find(db, q.p("id"), q.me());
            if (!q.me().uid.equals(str(m, "from_user_id"))) throw new Router.Err(403, "FORBIDDEN", "Seul l'auteur peut supprimer ce message.");
            m.addProperty("deleted", true);
            return ok(null);
        });
        r.on("POST", "users/{id}/block", q -> { q.me().blocked.add(db.account(q.p("id")).uid); return ok(null); });
        r.on("POST", "users/{id}/unblock", q -> { q.me().blocked.remove(q.p("id")); return ok(null); });
    }

    /** Adds a message to the conversation of two users, opening it if needed. */
    static JsonObject send(Db db, Db.Account from, Db.Account to, String text, String attachment, String targetId, String targetType) {
        JsonObject c = null;
        for (JsonObject x : db.chats.values())
            if (a(x, "users").contains(new JsonPrimitive(from.uid)) && a(x, "users").contains(new JsonPrimitive(to.uid))) c = x;
        if (c == null) {
            c = obj("id", "c-" + db.nextId(), "users", arr(from.uid, to.uid), "messages", arr(), "read_at", obj(), "deleted_at", obj());
            db.chats.put(str(c, "id"), c);
        }
        JsonObject m = obj("id", "m-" + db.nextId(), "chat_id", str(c, "id"), "from_user_id", from.uid, "to_user_id", to.uid, "text", text,
                "attachment", attachment == null || attachment.isEmpty() ? null : attachment, "target_id", targetId == null || targetId.isEmpty() ? null : Integer.valueOf(targetId),
                "target_type", targetType, "created_at", now(), "deleted", false, "reported_by", arr());
        a(c, "messages").add(m);
        o(c, "read_at").addProperty(from.uid, now());
        return message(m);
    }

    static JsonObject message(JsonObject m) {
        JsonObject v = copy(m);
        v.remove("deleted");
        v.remove("reported_by");
        return v;
    }

    static JsonObject chat(Db db, String id, Db.Account me) {
        JsonObject c = db.chats.get(id);
        if (c == null || !a(c, "users").contains(new JsonPrimitive(me.uid))) throw new Router.Err(404, "CHAT_NOT_FOUND", "Conversation introuvable.");
        return c;
    }

    static JsonObject find(Db db, String messageId, Db.Account me) {
        for (JsonObject c : db.chats.values())
            if (a(c, "users").contains(new JsonPrimitive(me.uid)))
                for (JsonElement m : a(c, "messages")) if (messageId.equals(str(m.getAsJsonObject(), "id"))) return m.getAsJsonObject();
        throw new Router.Err(404, "MESSAGE_NOT_FOUND", "Message introuvable.");
    }

    /** A conversation as the reader sees it, or null when it has no message left for them. */
    static JsonObject view(Db db, JsonObject c, Db.Account me) {
        JsonArray users = a(c, "users");
        if (!users.contains(new JsonPrimitive(me.uid))) return null;
        String other = users.get(0).getAsString().equals(me.uid) ? users.get(1).getAsString() : users.get(0).getAsString();
        String deleted = str(o(c, "deleted_at"), me.uid, "");
        JsonObject last = null;
        for (JsonElement m : a(c, "messages")) if (!bool(m.getAsJsonObject(), "deleted") && str(m.getAsJsonObject(), "created_at").compareTo(deleted) > 0) last = m.getAsJsonObject();
        if (last == null) return null;
        boolean read = me.uid.equals(str(last, "from_user_id")) || str(o(c, "read_at"), me.uid, "").compareTo(str(last, "created_at")) >= 0;
        String preview = str(last, "text") != null ? str(last, "text") : "📷 Photo";
        return obj("id", str(c, "id"), "from_user_id", me.uid, "to_user_id", other, "last_message_text", preview, "last_message_at", str(last, "created_at"),
                "read", read, "messages", arr(), "toUser", db.user(db.accounts.get(other), me));
    }
}
