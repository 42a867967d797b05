// Stand-in for the messages part of the app's backend (https://freight.example): the driver's messages
// (paged), the company's notices, marking either read, and the unread counts on the account page
// (messages, safety meetings not yet signed, documents to renew).
// State: the "message" area, seed/message.json (messages with their driver, notices with the drivers
// who read them); meetings are read from the "safety" area when it is there.
package stub;

import com.google.gson.*;

import java.util.*;

import static stub.Server.*;

final class Message {
    static final int PAGE = 10;

    static void routes() {
        route("GET", API, "/api/user/usermsg", true, r -> {
            List<JsonObject> l = mine(r.uid);
            int page = r.p("page").matches("[1-9]\\d{0,5}") ? Integer.parseInt(r.p("page")) : 1;
            return ok("获取成功", l.subList(Math.min((page - 1) * PAGE, l.size()), Math.min(page * PAGE, l.size())));
        });
        route("GET", API, "/api/user/announce", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : notices()) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                n.addProperty("is_read", n.remove("read_by").getAsJsonArray().contains(new JsonPrimitive(r.uid)) ? 1 : 0);
                out.add(n);
            }
            return ok("获取成功", out);
        });
        route("POST", API, "/api/user/seemsg", true, r -> {
            for (JsonObject m : mine(r.uid)) {
                if (m.get("id").getAsString().equals(r.p("id"))) {
                    m.addProperty("is_read", 1);
                    return ok("已读", null);
                }
            }
            JsonObject n = find(notices(), "id", r.p("id"));
            if (n == null) return fail("消息不存在");
            JsonArray by = n.getAsJsonArray("read_by");
            if (!by.contains(new JsonPrimitive(r.uid))) by.add(r.uid);
            return ok("已读", null);
        });
        route("GET", API, "/api/user/unreadmsg", true, r -> {
            int msgs = 0, meetings = 0, docs = 0;
            for (JsonObject m : mine(r.uid)) if (m.get("is_read").getAsInt() == 0) msgs++;
            if (state.has("safety")) {
                Set<String> signed = new HashSet<>();
                for (JsonElement e : area("safety").getAsJsonArray("signs"))
                    if (e.getAsJsonObject().get("uid").getAsInt() == r.uid) signed.add(e.getAsJsonObject().get("meeting_id").getAsString());
                for (JsonElement e : area("safety").getAsJsonArray("meetings"))
                    if (!signed.contains(e.getAsJsonObject().get("meeting_id").getAsString())) meetings++;
            }
            for (JsonElement e : Account.documents(r.uid)) {
                int s = Account.docStatus(e.getAsJsonObject());
                if (s == 0 || s == -2) docs++;
            }
            return ok("获取成功", Map.of("meeting_count", meetings, "msg_count", msgs, "apply_count", docs));
        });
    }

    /** The driver's messages, newest first as kept. */
    static List<JsonObject> mine(int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : area("message").getAsJsonArray("messages"))
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray notices() {
        return area("message").getAsJsonArray("notices");
    }
}
