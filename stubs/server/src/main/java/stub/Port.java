// Stand-in for the port dispatch platform (集运宝) that the app calls on its four host names
// (api.harbor.example, api.harbor-gateway.example, api.port.example, api.qingdao-port.net): one
// platform under /jsypt/app/ivsapp/, one JSESSIONID session for all four names. Drivers log in with
// their ID-card number, bind a car in a work area, take task lines (offers) of that area, finish them
// once the terminal has reported the box, and confirm finished tasks. Replies are
// {"success":..,"message":..,"data":..}. POST /__stub/port/load?cheh=.. stands in for the terminal's
// report that the car's box is loaded (box number and entry time).
// State: the "port" area, seed/port.json (accounts, areas, cars, lines, notices, bindings, running
// tasks, finished tasks, stop requests, sessions).
package stub;

import com.google.gson.*;

import java.util.*;

import static stub.Server.*;

final class Port {
    static final List<String> HOSTS = List.of("api.harbor.example", "api.harbor-gateway.example", "api.port.example", "api.qingdao-port.net");

    interface H { Object handle(Req r, JsonObject me) throws Exception; }

    /** Registers path on the four hosts; login paths answer a failure without a logged-in session (me is its account). */
    static void on(String path, boolean login, H h) {
        for (String host : HOSTS) for (String m : List.of("GET", "POST")) route(m, host, "/jsypt/app/ivsapp/" + path, false, r -> {
            JsonElement u = port().getAsJsonObject("sessions").get(String.valueOf(match(String.valueOf(r.header("Cookie")), "JSESSIONID=(\\w+)")));
            JsonObject me = u == null ? null : find(a("accounts"), "username", u.getAsString());
            return login && me == null ? res(false, "登录超时，请重新登录", null) : h.handle(r, me);
        });
    }

    static void routes() {
        on("appLogin/appLogin.do", false, (r, me) -> {
            // every login opens a new session; it is logged in only when the login succeeds
            String sid = hex(16), tt = r.p("teltoken");
            JsonObject a = find(a("accounts"), "username", r.p("username")), out;
            if (a == null || !a.get("password").getAsString().equals(r.p("password"))) out = res(false, "用户名或密码错误", null);
            else if (!tt.equals("null") && !tt.isEmpty() && !a.get("teltoken").getAsString().isEmpty() && !a.get("teltoken").getAsString().equals(tt))
                out = res(false, "该账号已在其他设备登录，请在原设备登录或不绑定本机登录", null);
            else {
                if (!tt.equals("null") && !tt.isEmpty()) a.addProperty("teltoken", tt);
                port().getAsJsonObject("sessions").addProperty(sid, a.get("username").getAsString());
                JsonObject sjxx = a.deepCopy(), data = new JsonObject(), b = binding(a, null), t = b == null ? null : task(b);
                for (String k : List.of("password", "teltoken", "kffz")) sjxx.remove(k);
                data.add("sjxx", sjxx);
                if (b != null) data.add("clzydt", b);
                if (t != null) data.add("rw", view(t));
                out = res(true, "登录成功", data);
            }
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes("UTF-8"),
                    Map.of("Set-Cookie", "JSESSIONID=" + sid + "; Path=/jsypt; HttpOnly"));
        });
        on("appInfo/getSsa.do", false, (r, me) -> res(true, "", Map.of("info", a("areas"))));
        on("appInfo/appGetCarBycd.do", true, (r, me) -> {
            JsonArray info = new JsonArray();
            int bound = 0, working = 0;
            for (JsonElement e : a("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("cheh").getAsString().contains(r.p("carNo"))) continue;
                info.add(c);
                if (!c.get("sjxm").getAsString().isEmpty()) bound++;
                if (find(a("tasks"), "cheh", c.get("cheh").getAsString()) != null) working++;
            }
            return res(true, "", Map.of("cqs", working, "kxs", info.size() - bound, "bds", bound, "info", info));
        });
        on("appInfo/appDrivverBindCar.do", true, (r, me) -> {
            JsonObject area = find(a("areas"), "ssa", r.p("ssa")), car = find(a("cars"), "idh", r.p("car_id")), old = binding(me, null);
            if (area == null) return res(false, "请选择作业区域", null);
            if (car == null) return res(false, "车辆不存在", null);
            if (old != null && task(old) != null) return res(false, "有进行中的任务，不能更换车辆", null);
            if (!car.get("sjxm").getAsString().isEmpty() && (old == null || !old.get("car").equals(car.get("idh"))))
                return res(false, "该车已被绑定，请选择其他车辆", null);
            if (old != null) unbind(old);
            JsonObject b = new JsonObject();
            b.addProperty("idh", "D" + hex(4));
            b.add("username", me.get("username"));
            b.add("sfzh", me.get("username"));
            b.add("cdmc", me.get("cdmc"));
            b.add("car", car.get("idh"));
            b.add("cheh", car.get("cheh"));
            b.add("qs", car.get("qs"));
            b.add("ssa", area.get("ssa"));
            a("bindings").add(b);
            car.add("sjxm", me.get("user_name"));
            car.add("sjh", me.get("telephone"));
            car.addProperty("zyzt", "1");
            return res(true, "绑定成功", Map.of("kffz", me.get("kffz").getAsString(), "cldtid", b.get("idh").getAsString()));
        });
        H offers = (r, me) -> {
            JsonObject b = binding(me, r.p("cldtid"));
            if (b == null) return res(false, "车辆未绑定，请重新绑定", null);
            JsonArray info = new JsonArray();
            for (JsonElement e : a("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("ssa").equals(b.get("ssa")) && l.get("ywccount").getAsInt() > 0) info.add(line(l));
            }
            return res(true, "", Map.of("info", info));
        };
        on("task/appCarEmpty.do", true, offers);
        on("task/appTaskRefresh.do", true, offers);
        on("task/appReceiveTask.do", true, (r, me) -> {
            JsonObject b = binding(me, r.p("cldtid")), l = find(a("lines"), "idh", r.p("task_id"));
            if (b == null) return res(false, "车辆未绑定，请重新绑定", null);
            if (task(b) != null) return res(false, "已有进行中的任务", null);
            if (l == null || !l.get("ssa").equals(b.get("ssa")) || l.get("ywccount").getAsInt() <= 0) return res(false, "该任务指令已派完", null);
            count(l, "ywccount", -1);
            count(l, "wccount", 1);
            JsonObject t = new JsonObject();
            t.add("idh", l.get("idh"));
            t.add("cldtid", b.get("idh"));
            t.add("cheh", b.get("cheh"));
            t.add("sjxm", me.get("user_name"));
            t.add("wzxx", b.get("ssa"));
            t.add("tdh1", l.get("tdh"));
            t.addProperty("xh1", "");
            t.addProperty("jsrwsj", String.valueOf(System.currentTimeMillis()));
            a("tasks").add(t);
            return res(true, "接受任务成功", null);
        });
        on("task/appSystemLoop.do", true, (r, me) -> {
            JsonObject t = mine(me, r.p("task_id"));
            return t == null ? res(false, "当前无进行中的任务", null) : res(true, "", Map.of("info", view(t)));
        });
        on("task/appOverTask.do", true, (r, me) -> {
            JsonObject t = mine(me, r.p("task_id")), l, d = new JsonObject();
            if (t == null) return res(false, "当前无进行中的任务", null);
            if (t.get("xh1").getAsString().isEmpty()) return res(false, "系统还未接收到箱号信息，暂不能完成任务！", null);
            count(l = find(a("lines"), "idh", t.get("idh").getAsString()), "wccount", -1);
            d.addProperty("jfid", "F" + hex(4));
            d.add("username", me.get("username"));
            for (String k : List.of("zylb", "qyddmmc", "mdddmmc", "xzdm")) d.add(k, l.get(k));
            d.add("xh", t.get("xh1"));
            d.add("tdh", t.get("tdh1"));
            d.add("cheh", t.get("cheh"));
            d.addProperty("rwwcsj", now());
            d.addProperty("sfqr", 0);
            a("done").add(d);
            a("tasks").remove(t);
            return res(true, "任务完成", null);
        });
        on("appInfo/appCarStop.do", true, (r, me) -> {
            JsonObject b = binding(me, r.p("cldtid"));
            if (b == null) return res(false, "车辆未绑定", null);
            if (task(b) != null) return res(false, "有进行中的任务，不能停运下线", null);
            unbind(b);
            return res(true, "已停运下线", null);
        });
        on("task/appTaskStop.do", true, (r, me) -> {
            if (mine(me, r.p("task_id")) == null) return res(false, "当前无进行中的任务", null);
            if (r.p("reason").isBlank()) return res(false, "请填写原因", null);
            JsonObject s = new JsonObject();
            for (String k : List.of("task_id", "cldtid", "reason", "photo", "type")) s.addProperty(k, r.p(k));
            s.addProperty("time", now());
            a("stops").add(s);
            return res(true, "提交成功，等待审核", null);
        });
        on("upload/upload.do", true, (r, me) -> {
            String url = store(r, "file");
            return url == null ? res(false, "请选择图片", null) : res(true, "上传成功", Map.of("url", url));
        });
        on("task/getPlatCwInfo.do", true, (r, me) -> res(true, "", Map.of("info", a("notices"))));
        on("task/getHistoryTaskList.do", true, (r, me) -> {
            String from = r.p("kssj"), to = r.p("jssj");
            List<JsonObject> list = new ArrayList<>();
            int[] n = new int[2];
            for (JsonElement e : a("done")) {
                JsonObject d = e.getAsJsonObject();
                // seeded tasks were finished some days before the state was read
                if (!d.has("rwwcsj")) d.addProperty("rwwcsj", java.time.LocalDate.now().minusDays(d.get("days_ago").getAsInt()) + " " + d.get("at").getAsString());
                String at = d.get("rwwcsj").getAsString().substring(0, 16);
                if (!d.get("username").equals(me.get("username")) || at.compareTo(from) < 0 || at.compareTo(to) > 0) continue;
                n[d.get("sfqr").getAsInt()]++;
                if (d.get("sfqr").getAsString().equals(r.p("sfqr"))) list.add(d);
            }
            // type 1 by time, 2 by station (装卸点), 3 by terminal (码头); the station is where a JG task starts
            Comparator<JsonObject> by = Comparator.comparing(d -> r.p("type").equals("1") ? ""
                    : d.get(r.p("type").equals("2") == d.get("zylb").getAsString().equals("JG") ? "qyddmmc" : "mdddmmc").getAsString());
            list.sort(by.thenComparing(d -> d.get("rwwcsj").getAsString(), Comparator.reverseOrder()));
            int size = Integer.parseInt(r.p("pageSize")), page = Integer.parseInt(r.p("pageNum"));
            return res(true, "", Map.of("qursl", Map.of("wqr", n[0], "yqr", n[1]),
                    "info", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
        });
        on("task/appReconciliations.do", true, (r, me) -> {
            for (JsonElement e : a("done")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("username").equals(me.get("username")) || !d.get("xh").getAsString().equals(r.p("xh"))
                        || !d.get("tdh").getAsString().equals(r.p("tdh")) || !r.p("jfid").isEmpty() && !d.get("jfid").getAsString().equals(r.p("jfid"))) continue;
                if (d.get("sfqr").getAsInt() == 1) return res(false, "该任务已确认", null);
                d.addProperty("sfqr", 1);
                d.addProperty("qrsj", now());
                return res(true, "确认成功", null);
            }
            return res(false, "未找到该任务", null);
        });
        route("POST", "*", "/__stub/port/load", false, r -> {
            JsonObject t = find(a("tasks"), "cheh", r.p("cheh"));
            if (t == null) return text(404, "no running task for " + r.p("cheh"));
            JsonArray boxes = find(a("lines"), "idh", t.get("idh").getAsString()).getAsJsonArray("boxes");
            t.add("xh1", boxes.remove(0));
            t.addProperty("jcsjmdd", String.valueOf(System.currentTimeMillis()));
            return text(200, t.get("xh1").getAsString());
        });
    }

    static JsonObject port() {
        return area("port");
    }

    static JsonArray a(String k) {
        return port().getAsJsonArray(k);
    }

    static JsonObject res(boolean success, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The driver's car binding (with that cldtid, when given), or null. */
    static JsonObject binding(JsonObject me, String cldtid) {
        for (JsonElement e : a("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("username").equals(me.get("username")) && (cldtid == null || b.get("idh").getAsString().equals(cldtid))) return b;
        }
        return null;
    }

    static void unbind(JsonObject b) {
        JsonObject car = find(a("cars"), "idh", b.get("car").getAsString());
        car.addProperty("sjxm", "");
        car.addProperty("sjh", "");
        car.addProperty("zyzt", "0");
        a("bindings").remove(b);
    }

    /** The running task of a binding, or null. */
    static JsonObject task(JsonObject b) {
        return find(a("tasks"), "cldtid", b.get("idh").getAsString());
    }

    /** The driver's running task with that id, or null. */
    static JsonObject mine(JsonObject me, String id) {
        JsonObject b = binding(me, null), t = b == null ? null : task(b);
        return t != null && t.get("idh").getAsString().equals(id) ? t : null;
    }

    static JsonObject line(JsonObject l) {
        JsonObject v = l.deepCopy();
        v.remove("boxes");
        return v;
    }

    /** A running task as JybJSDutyBean reads it: the line's fields and counts, then the task's own. */
    static JsonObject view(JsonObject t) {
        JsonObject v = line(find(a("lines"), "idh", t.get("idh").getAsString()));
        t.entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
        return v;
    }

    static void count(JsonObject o, String k, int d) {
        o.addProperty(k, String.valueOf(o.get(k).getAsInt() + d));
    }
}
