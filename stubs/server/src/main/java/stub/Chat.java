// Stand-in for the chat part of the app's backend (https://freight.example): the drivers one can chat
// with and the chat groups. The messages themselves stay in the app (the RongCloud stand-in).
// Chat user ids are the plain uids; a group's group_leader is "driver_" + the creator's uid.
// State: the "chat" area, seed/chat.json (drivers besides those of the account area, groups).
package stub;

import com.google.gson.*;

import java.util.*;

import static stub.Server.*;

final class Chat {
    static void routes() {
        route("POST", API, "/api/rongcloud/user/list", true, r -> ok("获取成功", Map.of("list", drivers())));
        route("POST", API, "/api/rongcloud/group/list", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : groups()) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                if (g.remove("members").getAsJsonArray().contains(new JsonPrimitive(r.uid))) a.add(g);
            }
            return ok("获取成功", a);
        });
        route("POST", API, "/api/rongcloud/create/group", true, r -> {
            if (r.p("group_name").isBlank()) return fail("请输入群名称！");
            List<Integer> uids = uids(r);
            if (uids == null || uids.isEmpty()) return fail("请选择成员！");
            int id = 0;
            for (JsonElement e : groups()) id = Math.max(id, e.getAsJsonObject().get("group_id").getAsInt());
            JsonObject g = new JsonObject();
            JsonArray members = new JsonArray();
            members.add(r.uid);
            for (int uid : uids) if (!members.contains(new JsonPrimitive(uid))) members.add(uid);
            g.addProperty("group_id", id + 1);
            g.addProperty("group_name", r.p("group_name"));
            g.addProperty("group_leader", "driver_" + r.uid);
            g.add("members", members);
            groups().add(g);
            return ok("创建成功", Map.of("group_id", id + 1));
        });
        route("POST", API, "/api/rongcloud/group/member/add", true, r -> {
            JsonObject g = group(r);
            List<Integer> uids = uids(r);
            if (g == null) return fail("群组不存在");
            if (uids == null || uids.isEmpty()) return fail("请选择成员！");
            for (int uid : uids) if (!g.getAsJsonArray("members").contains(new JsonPrimitive(uid))) g.getAsJsonArray("members").add(uid);
            return ok("添加成功", null);
        });
        route("POST", API, "/api/rongcloud/group/member/del", true, r -> {
            JsonObject g = group(r);
            List<Integer> uids = uids(r);
            if (g == null) return fail("群组不存在");
            if (!leads(g, r)) return fail("只有群主可以移除成员");
            if (uids == null || uids.isEmpty() || uids.contains(r.uid)) return fail("请选择要移除的成员！");
            for (int uid : uids) g.getAsJsonArray("members").remove(new JsonPrimitive(uid));
            return ok("移除成功", null);
        });
        route("POST", API, "/api/rongcloud/edit/group/name", true, r -> {
            JsonObject g = group(r);
            if (g == null) return fail("群组不存在");
            if (r.p("group_name").isBlank()) return fail("请输入群名称！");
            g.addProperty("group_name", r.p("group_name"));
            return ok("修改成功", null);
        });
        route("POST", API, "/api/rongcloud/group/member", true, r -> {
            JsonObject g = group(r);
            if (g == null) return fail("群组不存在");
            JsonArray list = new JsonArray();
            for (JsonElement uid : g.getAsJsonArray("members")) list.add(find(drivers(), "uid", uid.getAsString()));
            return ok("获取成功", Map.of("list", list));
        });
        route("POST", API, "/api/rongcloud/group/dismiss", true, r -> {
            JsonObject g = group(r);
            if (g == null) return fail("群组不存在");
            if (!leads(g, r)) return fail("只有群主可以解散群组");
            groups().remove(g);
            return ok("解散成功", null);
        });
    }

    /** Every driver as the chat knows him: uid, real_name, avatar; the account's users first. */
    static JsonArray drivers() {
        JsonArray a = new JsonArray();
        for (JsonElement e : Account.users()) {
            JsonObject u = e.getAsJsonObject(), d = new JsonObject();
            for (String k : List.of("uid", "real_name", "avatar")) d.add(k, u.get(k));
            a.add(d);
        }
        a.addAll(area("chat").getAsJsonArray("drivers"));
        return a;
    }

    static JsonArray groups() {
        return area("chat").getAsJsonArray("groups");
    }

    /** The group of the field group_id, if the caller is one of its members, else null. */
    static JsonObject group(Req r) {
        JsonObject g = find(groups(), "group_id", r.p("group_id"));
        return g != null && g.getAsJsonArray("members").contains(new JsonPrimitive(r.uid)) ? g : null;
    }

    static boolean leads(JsonObject g, Req r) {
        return g.get("group_leader").getAsString().equals("driver_" + r.uid);
    }

    /** The drivers of the comma-separated field uids, or null when one is no driver. */
    static List<Integer> uids(Req r) {
        List<Integer> l = new ArrayList<>();
        for (String s : r.p("uids").split(",")) {
            if (s.isBlank()) continue;
            if (find(drivers(), "uid", s.trim()) == null) return null;
            l.add(Integer.parseInt(s.trim()));
        }
        return l;
    }
}
