// Stand-in for the task part of the app's backend (https://freight.example): task lists, claiming and
// grabbing, box numbers and ticket photos, edits, publishing, quotations, the car picked for driving,
// clocking on and off and position reports.
// State: the "task" area, seed/task.json (customers, stations, natures, container types, box prefixes,
// quotes, tasks, clocks, positions); cars and the user's car_id and is_work live in the "account" area.
// Task status: 10 to claim (own, type 1) or grab (uid 0, type 2), 20 under way, 21 box numbers in and
// tickets to add, 30 done awaiting audit, 40 audited. Type 3 is a task the driver published himself.
package stub;

import com.google.gson.*;

import java.util.*;

import static stub.Server.*;

final class Task {
    static final String BOX = "[A-Z]{4}\\d{7}";
    static final List<String> PRICES = List.of("task_price", "driver_task_price", "car_owner_task_price", "plus_and_minus_price",
            "driver_plus_and_minus_price", "car_owner_plus_and_minus_price", "original_task_price", "original_driver_task_price",
            "original_car_owner_task_price");

    static void routes() {
        // for tests: the task area and the users' clock and car, as they stand
        route("GET", "*", "/__stub/task", false, r -> Map.of("task", area("task"), "users", Account.users()));
        route("POST", API, "/api/task/mytask", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            String s = r.p("status"), from = r.p("finish_start_time"), to = r.p("finish_end_time");
            for (JsonObject t : mine(r.uid)) {
                int st = t.get("status").getAsInt();
                String fin = str(t, "finish_time");
                if (r.p("from").equals("index") ? st <= 21 : s.equals("20") ? st == 20 || st == 21 : String.valueOf(st).equals(s)
                        && (from.isEmpty() || fin.compareTo(from) >= 0) && (to.isEmpty() || fin.compareTo(to) <= 0)
                        && (r.p("car_id").isEmpty() || str(t, "car_id").equals(r.p("car_id")))) l.add(view(t, false));
            }
            return ok("获取成功", r.p("from").equals("index") ? l : page(l, r.p("page")));
        });
        route("POST", API, "/api/task/grabsinglelist", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : tasks()) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("uid").getAsInt() == 0 && t.get("status").getAsInt() == 10
                        && (str(t, "car_id").isEmpty() || str(t, "car_id").equals(r.p("car_id")))) l.add(view(t, false));
            }
            return ok("获取成功", page(l, r.p("page")));
        });
        route("POST", API, "/api/task/checkgrabsingle", true, r -> {
            JsonObject t = byChild(r.p("child_id")), u = Account.user(r.uid);
            if (t == null || !str(t, "id").equals(r.p("id"))) return fail("任务不存在");
            if (t.get("uid").getAsInt() != 0 || t.get("status").getAsInt() != 10) return fail("手慢了，该任务已被抢走");
            String bad = onDuty(u);
            if (bad != null) return fail(bad);
            if (!str(t, "task_price").equals(r.p("task_price")) || !str(t, "car_owner_task_price").equals(r.p("car_owner_task_price")))
                return fail("任务报价已变更，请刷新后重试");
            t.addProperty("uid", r.uid);
            return take(r, t, u, "抢单成功");
        });
        route("POST", API, "/api/task/claimtask", true, r -> {
            JsonObject t = own(r), u = Account.user(r.uid);
            if (t == null || !str(t, "id").equals(r.p("id"))) return fail("任务不存在");
            if (t.get("status").getAsInt() != 10) return fail("该任务已认领");
            String bad = onDuty(u);
            return bad != null ? fail(bad) : take(r, t, u, "认领成功");
        });
        route("POST", API, "/api/task/drivertaskdel", true, r -> {
            JsonObject t = own(r);
            if (t == null || !str(t, "id").equals(r.p("id"))) return fail("任务不存在");
            if (t.get("type").getAsInt() != 3 || t.get("status").getAsInt() >= 40) return fail("只能删除未审核的自发任务");
            tasks().remove(t);
            return ok("删除成功", null);
        });
        route("POST", API, "/api/task/detailed", true, r -> {
            JsonObject t = byChild(r.p("child_id"));
            if (t == null || t.get("uid").getAsInt() != r.uid && !(t.get("uid").getAsInt() == 0 && t.get("status").getAsInt() == 10))
                return fail("任务不存在");
            return ok("获取成功", view(t, true));
        });
        route("POST", API, "/api/task/isExistCustomerNumber", true, r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : tasks()) {
                JsonObject t = e.getAsJsonObject();
                for (String k : List.of("customer_number_1", "customer_number_2"))
                    for (String n : List.of(r.p("customer_number_1"), r.p("customer_number_2")))
                        if (!n.isEmpty() && n.equalsIgnoreCase(str(t, k)) && !ids.contains(str(t, "child_id"))) ids.add(str(t, "child_id"));
            }
            return ok("检测完成", Map.of("code", ids.isEmpty() ? 0 : 1, "repeat_child_id", ids));
        });
        route("POST", API, "/api/task/submitcustomernumber", true, r -> {
            JsonObject t = own(r);
            String bad = t == null ? "任务不存在" : working(t) ? boxes(r, t) : "任务当前不能提交箱号";
            if (bad != null) return fail(bad);
            t.addProperty("status", 21);
            t.addProperty("box_location", r.p("location"));
            return ok("提交成功", null);
        });
        route("POST", API, "/api/task/submitbillphoto", true, r -> {
            JsonObject t = own(r);
            String bad = t == null ? "任务不存在" : working(t) ? boxes(r, t) : "任务当前不能提交小票";
            if (bad == null) bad = photos(r, t);
            if (bad != null) return fail(bad);
            t.addProperty("status", 30);
            t.addProperty("finish_time", now());
            t.addProperty("is_repeat", r.p("is_repeat").equals("1") ? 1 : 0);
            return ok("提交成功", null);
        });
        route("GET", API, "/api/task/getcontainerno", true, r -> ok("获取成功", Map.of("containerno_list", area("task").get("prefixes"))));
        route("POST", API, "/api/task/submitrejectbillphoto", true, r -> {
            JsonObject t = own(r);
            if (t == null) return fail("任务不存在");
            if (t.get("is_reject_bill_photo") == null || t.get("is_reject_bill_photo").getAsInt() != 1) return fail("该任务小票未被驳回");
            String bad = photos(r, t);
            if (bad != null) return fail(bad);
            t.addProperty("is_reject_bill_photo", 0);
            t.addProperty("reject_bill_photo_reason", "");
            return ok("提交成功", null);
        });
        route("POST", API, "/api/task/modifytask", true, r -> {
            JsonObject t = own(r);
            String bad = t == null ? "任务不存在" : t.get("status").getAsInt() != 30 || t.get("is_modify").getAsInt() != 1 ? "该任务不能修改" : boxes(r, t);
            if (bad == null) bad = photos(r, t);
            if (bad != null) return fail(bad);
            t.addProperty("is_repeat", r.p("is_repeat").equals("1") ? 1 : 0);
            return ok("修改成功", null);
        });
        route("POST", API, "/api/task/modifyselfpublishtask", true, r -> edit(r, true));
        route("POST", API, "/api/task/modifydrivertaskcarnumber", true, r -> edit(r, false));
        route("POST", API, "/api/Task/getSingleOperationalQuotation", true, r -> {
            JsonObject q = quote(r.p("customer_id"), r.p("operational_nature"), r.p("start_station_id"), r.p("end_station_id"));
            double p = q == null ? 0 : q.get(r.p("empty_weight").equals("0") ? "empty_price" : "price").getAsDouble();
            return ok("获取成功", Map.of("current_price", p, "msg", p == 0 ? "该线路暂无报价，发布后由调度核定运费" : "当前报价" + p + "元"));
        });
        route("GET", API, "/api/task/getapptaskparameter", true, r -> {
            JsonObject a = area("task"), d = new JsonObject();
            d.add("customer_list", a.get("customers"));
            d.add("station_list", a.get("stations"));
            d.add("operational_nature_list", a.get("natures"));
            d.add("container_type_list", a.get("container_types"));
            return ok("获取成功", d);
        });
        route("POST", API, "/api/task/appreleasetask", true, r -> {
            JsonObject u = Account.user(r.uid), a = area("task");
            String bad = onDuty(u);
            if (bad != null) return fail(bad);
            if (find(a.getAsJsonArray("customers"), "id", r.p("customer_id")) == null) return fail("请选择客户");
            if (find(a.getAsJsonArray("stations"), "id", r.p("start_station_id")) == null) return fail("请选择起运地");
            if (find(a.getAsJsonArray("stations"), "id", r.p("end_station_id")) == null) return fail("请选择目的地");
            if (find(a.getAsJsonArray("natures"), "id", r.p("operational_nature")) == null) return fail("请选择任务类型");
            String type = r.p("container_type"), num = r.p("total_container_num");
            if (!r.p("container_info").isEmpty()) {
                JsonArray boxes = JsonParser.parseString(r.p("container_info")).getAsJsonArray();
                if (boxes.size() != 1) return fail("请添加一条箱型信息");
                type = str(boxes.get(0).getAsJsonObject(), "container_type");
                num = str(boxes.get(0).getAsJsonObject(), "container_num");
            }
            JsonObject ct = find(a.getAsJsonArray("container_types"), "name", type);
            if (ct == null || !num.matches("[12]") || num.equals("2") && !str(ct, "type").equals("20")) return fail("请选择正确的箱型箱量");
            if (r.p("start_time").isEmpty() || r.p("end_time").isEmpty()) return fail("请选择时间");
            int id = a.get("next_id").getAsInt();
            a.addProperty("next_id", id + 1);
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(id));
            t.addProperty("child_id", id + "1");
            t.addProperty("uid", r.uid);
            t.addProperty("type", 3);
            t.addProperty("is_modify", 1);
            t.addProperty("operational_nature_id", r.p("operational_nature"));
            for (String k : List.of("customer_id", "start_station_id", "end_station_id", "start_time", "end_time", "remark"))
                t.addProperty(k, r.p(k));
            t.addProperty("container_type", type);
            t.addProperty("container_num", Integer.parseInt(num));
            t.addProperty("empty_weight", r.p("empty_weight").equals("0") ? 0 : 1);
            t.addProperty("admin_name", str(u, "real_name"));
            t.addProperty("add_time", now());
            price(t);
            tasks().add(t);
            take(r, t, u, null);
            return ok("发布成功", Map.of("id", str(t, "id"), "child_id", str(t, "child_id")));
        });
        route("POST", API, "/api/bind/car/list", true, r -> {
            String mine = str(Account.user(r.uid), "car_id");
            List<Map<String, String>> bind = new ArrayList<>(), other = new ArrayList<>();
            for (JsonElement e : area("account").getAsJsonArray("cars")) {
                JsonObject c = e.getAsJsonObject();
                (str(c, "car_id").equals(mine) ? bind : other).add(Map.of("car_id", str(c, "car_id"), "car_number", str(c, "car_number")));
            }
            return ok("获取成功", Map.of("bind_list", bind, "car_list", other));
        });
        route("POST", API, "/api/bind/car/bind", true, r -> {
            if (Account.car(r.p("car_id")) == null) return fail("车辆不存在");
            Account.user(r.uid).addProperty("car_id", r.p("car_id"));
            return ok("绑定成功", null);
        });
        route("GET", API, "/api/task/getdriverhistoryusecar", true, r -> {
            List<Map<String, String>> l = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject t : mine(r.uid)) {
                JsonObject c = Account.car(str(t, "car_id"));
                if (c != null && seen.add(str(c, "car_id"))) l.add(Map.of("car_id", str(c, "car_id"), "car_number", str(c, "car_number")));
            }
            return ok("获取成功", l);
        });
        route("GET", API, "/api/user/getclock", true, r -> {
            String last = "";
            for (JsonElement e : area("task").getAsJsonArray("clocks"))
                if (e.getAsJsonObject().get("uid").getAsInt() == r.uid) last = str(e.getAsJsonObject(), "clock_time");
            return ok("获取成功", Map.of("is_work", Account.user(r.uid).get("is_work").getAsInt(), "clock_time", last,
                    "time", System.currentTimeMillis() / 1000));
        });
        route("POST", API, "/api/user/clock", true, r -> {
            JsonObject u = Account.user(r.uid), c = new JsonObject();
            if (!r.p("clock_type").matches("[01]")) return fail("打卡类型错误");
            int on = Integer.parseInt(r.p("clock_type"));
            if (u.get("is_work").getAsInt() == on) return fail(on == 1 ? "您已在接单中" : "您已停止接单");
            u.addProperty("is_work", on);
            c.addProperty("uid", r.uid);
            c.addProperty("clock_type", on);
            c.addProperty("location", r.p("location"));
            c.addProperty("clock_time", now());
            area("task").getAsJsonArray("clocks").add(c);
            return ok(on == 1 ? "开始接单" : "停止接单", null);
        });
        route("POST", API, "/api/position/submit", true, r -> {
            if (!r.p("longitude").matches("-?\\d+(\\.\\d+)?") || !r.p("latitude").matches("-?\\d+(\\.\\d+)?")) return fail("位置信息错误");
            JsonObject p = new JsonObject(), a = area("task");
            p.addProperty("uid", r.uid);
            p.addProperty("longitude", Double.parseDouble(r.p("longitude")));
            p.addProperty("latitude", Double.parseDouble(r.p("latitude")));
            p.addProperty("time", now());
            a.getAsJsonArray("positions").add(p);
            return ok("上传成功", Map.of("flag", a.get("position_interval").getAsInt()));
        });
    }

    static JsonArray tasks() {
        return area("task").getAsJsonArray("tasks");
    }

    static JsonObject byChild(String child) {
        return find(tasks(), "child_id", child);
    }

    /** The caller's task named by child_id, or null. */
    static JsonObject own(Req r) {
        JsonObject t = byChild(r.p("child_id"));
        return t != null && t.get("uid").getAsInt() == r.uid ? t : null;
    }

    static List<JsonObject> mine(int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : tasks()) if (e.getAsJsonObject().get("uid").getAsInt() == uid) l.add(e.getAsJsonObject());
        return l;
    }

    static boolean working(JsonObject t) {
        int s = t.get("status").getAsInt();
        return s == 20 || s == 21;
    }

    static String onDuty(JsonObject u) {
        if (u.get("is_work").getAsInt() != 1) return "请先上班打卡";
        return Account.car(str(u, "car_id")) == null ? "请先绑定驾驶车辆" : null;
    }

    /** The task goes to the driver's current car, under way, taken where he stands ("lng,lat"). */
    static JsonObject take(Req r, JsonObject t, JsonObject u, String msg) {
        t.addProperty("car_id", str(u, "car_id"));
        t.addProperty("take_location", r.p("location"));
        t.addProperty("status", 20);
        t.addProperty("take_time", now());
        return ok(msg, null);
    }

    /** Checks and stores the box numbers the task's container count needs; answers the failure text or null. */
    static String boxes(Req r, JsonObject t) {
        int n = t.get("container_num").getAsInt();
        String b1 = r.p("customer_number_1").toUpperCase(), b2 = n == 2 ? r.p("customer_number_2").toUpperCase() : "";
        if (!b1.matches(BOX) || n == 2 && !b2.matches(BOX)) return "箱号格式错误";
        if (b1.equals(b2)) return "箱号1，2不能一样";
        t.addProperty("customer_number_1", b1);
        t.addProperty("customer_number_2", b2);
        return null;
    }

    static String photos(Req r, JsonObject t) {
        int n = t.get("container_num").getAsInt();
        if (r.p("bill_photo_1").isEmpty() || n == 2 && r.p("bill_photo_2").isEmpty()) return "请上传小票照片";
        for (String k : List.of("bill_photo_1", "bill_photo_2", "bill_photo_time_1", "bill_photo_time_2"))
            if (r.p.containsKey(k)) t.addProperty(k, r.p(k));
        return str(t, "bill_photo_time_1").isEmpty() ? "请选择小票时间" : null;
    }

    /** EDIT_DUTY_BASE (base true: a self-published task's type, customer, stations, empty or heavy, car) and EDIT_DUTY_CAR. */
    static Object edit(Req r, boolean base) {
        JsonObject t = own(r), a = area("task");
        if (t == null || !str(t, "id").equals(r.p("id"))) return fail("任务不存在");
        if (t.get("status").getAsInt() < 20 || t.get("status").getAsInt() >= 40) return fail("该任务不能修改");
        if (Account.car(r.p("car_id")) == null) return fail("车辆不存在");
        t.addProperty("car_id", r.p("car_id"));
        if (base) {
            if (t.get("type").getAsInt() != 3 || t.get("is_modify").getAsInt() != 1) return fail("该任务不能修改");
            if (find(a.getAsJsonArray("customers"), "id", r.p("customer_id")) == null || find(a.getAsJsonArray("natures"), "id", r.p("operational_nature")) == null
                    || find(a.getAsJsonArray("stations"), "id", r.p("start_station_id")) == null || find(a.getAsJsonArray("stations"), "id", r.p("end_station_id")) == null)
                return fail("请选择完整的任务信息");
            t.addProperty("operational_nature_id", r.p("operational_nature"));
            for (String k : List.of("customer_id", "start_station_id", "end_station_id")) t.addProperty(k, r.p(k));
            t.addProperty("empty_weight", r.p("empty_weight").equals("0") ? 0 : 1);
            price(t);
        }
        return ok("修改成功", null);
    }

    static JsonObject quote(String customer, String nature, String start, String end) {
        for (JsonElement e : area("task").getAsJsonArray("quotes")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "customer_id").equals(customer) && str(q, "operational_nature").equals(nature)
                    && str(q, "start_station_id").equals(start) && str(q, "end_station_id").equals(end)) return q;
        }
        return null;
    }

    /** Prices a self-published task from the quotes (0 where the line has none); the driver's share is a third. */
    static void price(JsonObject t) {
        JsonObject q = quote(str(t, "customer_id"), str(t, "operational_nature_id"), str(t, "start_station_id"), str(t, "end_station_id"));
        long p = q == null ? 0 : q.get(t.get("empty_weight").getAsInt() == 0 ? "empty_price" : "price").getAsLong();
        for (String k : List.of("task_price", "car_owner_task_price", "original_task_price", "original_car_owner_task_price"))
            t.addProperty(k, String.valueOf(p));
        t.addProperty("driver_task_price", String.valueOf(p / 3));
        t.addProperty("original_driver_task_price", String.valueOf(p / 3));
    }

    /** A task as the app reads it: names and coordinates filled in; detail (DutyDetailBean) names the type in operational_nature. */
    static JsonObject view(JsonObject t, boolean detail) {
        JsonObject v = t.deepCopy(), a = area("task"), c = Account.car(str(t, "car_id"));
        JsonObject n = find(a.getAsJsonArray("natures"), "id", str(t, "operational_nature_id")), cu = find(a.getAsJsonArray("customers"), "id", str(t, "customer_id"));
        v.remove("uid");
        for (String k : PRICES) if (!v.has(k)) v.addProperty(k, str(t, k.replace("original_", "")).isEmpty() ? "0" : str(t, k.replace("original_", "")));
        for (String k : List.of("customer_number_1", "customer_number_2", "bill_photo_1", "bill_photo_2", "bill_photo_time_1", "bill_photo_time_2",
                "take_time", "finish_time", "reject_bill_photo_reason", "bill_num", "contacts", "phone", "remark")) if (!v.has(k)) v.addProperty(k, "");
        v.addProperty("task_id", str(t, "id"));
        v.addProperty("car_number", c == null ? "" : str(c, "car_number"));
        v.addProperty("customer_name", cu == null ? "" : str(cu, "customer"));
        if (detail) v.addProperty("operational_nature", n == null ? "" : str(n, "name"));
        else {
            v.addProperty("operational_nature", Integer.parseInt(str(t, "operational_nature_id")));
            v.addProperty("operational_nature_txt", n == null ? "" : str(n, "name"));
        }
        for (String end : List.of("start", "end")) {
            JsonObject s = find(a.getAsJsonArray("stations"), "id", str(t, end + "_station_id"));
            v.addProperty(end + "_station_name", s == null ? "" : str(s, "station"));
            if (s != null) {
                v.add(end + "_station_longitude", s.get("longitude"));
                v.add(end + "_station_latitude", s.get("latitude"));
            }
        }
        return v;
    }

    static List<JsonObject> page(List<JsonObject> l, String page) {
        int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        return l.subList(Math.min(l.size(), (p - 1) * 10), Math.min(l.size(), p * 10));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
