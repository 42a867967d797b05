// Stand-in for the car-service part of the app's backend (https://freight.example): repair shops,
// repair, maintenance (upkeep) and annual inspection applications, and the monthly vehicle check.
// State: the "carservice" area, seed/carservice.json; the driver and his cars come from the
// "account" area. POST /__stub/advance moves an application on as the back office would.
package stub;

import com.google.gson.*;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.List;
import java.util.function.Predicate;

import static stub.Server.*;

final class Carservice {
    static final String TIME = "\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{2}.*";

    static void routes() {
        route("GET", API, "/api/maintenance/getmaintenanceshopinfo", true, r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : cs().getAsJsonArray("shops")) if (shop(e.getAsJsonObject().get("maintenance_shop_id").getAsString(), type(r)) != null) l.add(e);
            return ok("获取成功", l);
        });

        // repair: 10 submitted, 20 refused, 21 audited, 22 repaired (the driver confirms pick-up), 30 confirmed, 40 settled
        Handler repair = r -> {
            boolean edit = r.path.endsWith("/modify");
            JsonObject m = edit ? mine(r, "repairs") : null;
            if (edit && m == null) return fail("申请不存在");
            if (edit && !repairOpen(m)) return fail("当前状态不能修改");
            if (r.p("maintenance_reason").isBlank()) return fail("请填写维修原因！");
            JsonObject shop = shop(r.p("maintenance_shop_id"), 1), car = Account.car(r.p("car_id"));
            if (shop == null) return fail("请选择维修厂！");
            if (!r.p("appointment_time").matches(TIME)) return fail("请选择预约时间！");
            if (!edit && car == null) return fail("请先绑定车辆！");
            if (!edit) {
                JsonObject u = Account.user(r.uid);
                m = create(r, "repairs");
                m.add("car_id", car.get("car_id"));
                m.add("car_number", car.get("car_number"));
                m.add("car_kind", car.get("car_kind"));
                m.add("driver_name", u.get("real_name"));
                m.add("driver_phone", u.get("phone"));
                m.add("group_name", u.get("group_name"));
            }
            m.addProperty("maintenance_reason", r.p("maintenance_reason"));
            m.addProperty("appointment_time", r.p("appointment_time"));
            for (int i = 1; i <= 3; i++) m.addProperty("apply_photo" + i, r.p("apply_photo" + i));
            m.addProperty("dispatch_refuse_reason", "");
            m.addProperty("status", 10);
            setShop(m, shop);
            return ok(edit ? "修改成功" : "申请成功", null);
        };
        route("POST", API, "/api/maintenance/applymaintenance", true, repair);
        route("POST", API, "/api/maintenance/modify", true, repair);
        route("POST", API, "/api/maintenance/list", true, r -> page(r, "repairs", m -> r.p("status").equals("40") == (status(m) == 40)));
        route("POST", API, "/api/maintenance/del", true, r -> del(r, "repairs", Carservice::repairOpen));
        route("GET", API, "/api/maintenance/getmaintenancephoto", true, r -> {
            JsonObject m = mine(r, "repairs");
            if (m == null) return fail("申请不存在");
            JsonObject d = new JsonObject();
            for (String k : List.of("before", "under", "after")) for (int i = 1; i <= 3; i++) d.add(k + "_maintenance_photo" + i, m.get(k + "_maintenance_photo" + i));
            for (int i = 1; i <= 3; i++) d.add("maintenance_bill_photo" + i, m.get("maintenance_bill_photo" + i));
            return ok("获取成功", d);
        });
        route("POST", API, "/api/maintenance/confirmmaintenance", true, r -> {
            JsonObject m = mine(r, "repairs");
            if (m == null) return fail("申请不存在");
            if (status(m) != 22) return fail("维修尚未完成，不能确认提车");
            m.addProperty("status", 30);
            m.addProperty("driver_confirm_time", System.currentTimeMillis() / 1000);
            m.addProperty("driver_confirm_time_txt", now().substring(0, 16));
            return ok("确认成功", null);
        });

        // maintenance: 0 waiting, 10 billed, 20 settled, 30 finished; the list asks "1" for the waiting ones
        Handler upkeep = r -> {
            boolean edit = r.path.endsWith("/modify");
            JsonObject m = edit ? mine(r, "upkeeps") : null, car = Account.car(r.p("car_id"));
            if (edit && m == null) return fail("申请不存在");
            if (edit && status(m) != 0) return fail("当前状态不能修改");
            if (car == null) return fail("请先绑定车辆！");
            if (!r.p("car_type").matches("[12]")) return fail("请选择保养类型");
            if (r.p("car_type").equals("2") && car.get("trailer_id").getAsString().isEmpty()) return fail("该车辆没有挂车");
            JsonObject shop = shop(r.p("maintenance_shop_id"), 2);
            if (shop == null) return fail("请选择维修厂！");
            if (!r.p("appointment_time").matches(TIME)) return fail("请选择预约时间！");
            if (!r.p("kilometers").matches("\\d+")) return fail("请填写公里数！");
            for (String s : r.p("upkeep_program").split(","))
                if (!s.isEmpty() && !cs().getAsJsonObject("upkeep_prices").has(s)) return fail("没有保养项目：" + s);
            if (!edit) {
                JsonObject u = Account.user(r.uid);
                m = create(r, "upkeeps");
                m.add("apply_user_name", u.get("real_name"));
                m.add("apply_user_phone", u.get("phone"));
                m.add("group_name", u.get("group_name"));
            }
            m.addProperty("car_type", Integer.parseInt(r.p("car_type")));
            for (String k : List.of("car_id", "car_number", "trailer_id", "car_number_trailer")) m.add(k, car.get(k));
            for (String k : List.of("appointment_time", "kilometers", "application_remark", "upkeep_program")) m.addProperty(k, r.p(k));
            m.addProperty("status", 0);
            setShop(m, shop);
            return ok(edit ? "修改成功" : "申请成功", null);
        };
        route("POST", API, "/api/upkeep/apply", true, upkeep);
        route("POST", API, "/api/upkeep/modify", true, upkeep);
        route("POST", API, "/api/upkeep/list", true, r -> page(r, "upkeeps", m -> statuses(r).contains(status(m) == 0 ? "1" : "" + status(m))));
        route("POST", API, "/api/upkeep/del", true, r -> del(r, "upkeeps", m -> status(m) == 0));
        route("POST", API, "/api/upkeep/info", true, r -> {
            JsonObject m = mine(r, "upkeeps");
            if (m == null) return fail("申请不存在");
            JsonObject v = view("upkeeps", m);
            v.add("upkeep_program", programs(m));
            return ok("获取成功", Map.of("info", v));
        });

        // annual inspection: 1 waiting, 2 inspected (waiting for the bill), 3 billed, 4 finished, 5 settled
        route("GET", API, "/api/carapply/carinfo", true, r -> {
            JsonElement s = cs().getAsJsonObject("car_specs").get(r.p("car_id"));
            return s == null ? fail("暂无车辆信息") : ok("获取成功", s);
        });
        Handler exam = r -> {
            boolean edit = r.path.endsWith("/modify");
            JsonObject m = edit ? mine(r, "exams") : null, car = Account.car(r.p("car_id"));
            if (edit && m == null) return fail("申请不存在");
            if (edit && status(m) != 1) return fail("当前状态不能修改");
            if (car == null) return fail("请先绑定车辆！");
            if (!r.p("car_type").matches("[123]")) return fail("请选择审车部位！");
            if (!r.p("car_type").equals("1") && car.get("trailer_id").getAsString().isEmpty()) return fail("该车辆没有挂车");
            JsonObject shop = shop(r.p("maintenance_shop_id"), 4);
            if (shop == null) return fail("请选择维修厂！");
            if (!r.p("appointment_time").matches(TIME)) return fail("请选择预约时间！");
            if (!r.p("quasi_traction_weight").matches("\\d*\\.?\\d+") || Double.parseDouble(r.p("quasi_traction_weight")) <= 0) return fail("请填写有效的牵引总质量！");
            if (!r.p("curb_weight").matches("\\d*\\.?\\d+") || Double.parseDouble(r.p("curb_weight")) <= 0) return fail("请填写有效的整备质量！");
            JsonObject spec = new JsonObject(), txt = cs().getAsJsonObject("exam_txt");
            for (String k : List.of("driving_type", "transmission", "fuel_type", "suspension")) {
                int v = r.p(k).matches("\\d") ? Integer.parseInt(r.p(k)) : 0;
                if (v < 1 || v >= txt.getAsJsonArray(k).size()) return fail("车辆信息有误：" + k);
                spec.addProperty(k, v);
            }
            spec.addProperty("curb_weight", r.p("curb_weight"));
            spec.addProperty("quasi_traction_weight", r.p("quasi_traction_weight"));
            if (!edit) {
                JsonObject u = Account.user(r.uid);
                m = create(r, "exams");
                m.add("apply_user_name", u.get("real_name"));
                m.add("apply_user_phone", u.get("phone"));
                m.add("group_name", u.get("group_name"));
            }
            for (String k : List.of("car_id", "car_number", "trailer_id", "car_number_trailer")) m.add(k, car.get(k));
            m.addProperty("car_type", Integer.parseInt(r.p("car_type")));
            m.addProperty("is_carry_trailer", r.p("is_carry_trailer").equals("1") ? 1 : 0);
            m.addProperty("appointment_time", r.p("appointment_time"));
            m.addProperty("application_remark", r.p("application_remark"));
            for (Map.Entry<String, JsonElement> e : spec.entrySet()) m.add(e.getKey(), e.getValue());
            m.addProperty("status", 1);
            setShop(m, shop);
            // the car's data kept for its next inspection
            cs().getAsJsonObject("car_specs").add(car.get("car_id").getAsString(), spec);
            return ok(edit ? "修改成功" : "申请成功", null);
        };
        route("POST", API, "/api/carapply/apply", true, exam);
        route("POST", API, "/api/carapply/modify", true, exam);
        route("POST", API, "/api/carapply/list", true, r -> page(r, "exams", m -> statuses(r).contains("" + status(m))));
        route("POST", API, "/api/carapply/del", true, r -> del(r, "exams", m -> status(m) == 1));

        // monthly check: is_confirm 2 to submit, 0 rejected (submit again), 1 submitted
        route("POST", API, "/api/traffic/monthly/inspection/list", true, r -> ok("获取成功", shown(r, checks(r, m -> status(m, "is_confirm") != 1))));
        route("POST", API, "/api/traffic/monthly/inspection/history/list", true, r -> ok("获取成功", shown(r, checks(r, m -> status(m, "is_confirm") == 1))));
        route("POST", API, "/api/traffic/monthly/inspection/subject", true, r -> ok("获取成功", cs().get("subjects")));
        route("POST", API, "/api/traffic/monthly/inspection/car/list", true, r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : area("account").getAsJsonArray("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (checks(r, m -> status(m, "is_confirm") == 1 && same(m, "car_id", c) && m.get("inspection_time").getAsString().equals(r.p("inspection_time"))).isEmpty())
                    l.add(GSON.toJsonTree(Map.of("car_id", c.get("car_id").getAsString(), "car_number", c.get("car_number").getAsString())));
            }
            return ok("获取成功", l);
        });
        route("POST", API, "/api/traffic/monthly/inspection/submit", true, r -> {
            List<JsonObject> due = checks(r, m -> status(m, "is_confirm") != 1 && m.get("inspection_time").getAsString().equals(r.p("inspection_time")));
            JsonObject car = Account.car(r.p("car_id"));
            if (due.isEmpty()) return fail("本月没有需要提交的检查");
            if (car == null) return fail("请选择车辆");
            if (r.p("sign_img").isBlank()) return fail("请签字");
            JsonArray in, out = new JsonArray();
            try {
                in = JsonParser.parseString(r.p("subject_list")).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail("检查项目有误");
            }
            JsonArray subjects = cs().getAsJsonArray("subjects");
            boolean all = true;
            for (JsonElement e : subjects) {
                JsonObject s = e.getAsJsonObject(), a = find(in, "subject_id", s.get("id").getAsString()), o = new JsonObject();
                if (a == null) return fail("请检查" + s.get("subject").getAsString());
                String reason = a.has("unqualified_reason") ? a.get("unqualified_reason").getAsString() : "";
                o.add("subject_id", s.get("id"));
                o.add("subject", s.get("subject"));
                o.addProperty("is_qualified", reason.isBlank() ? 1 : 0);
                o.addProperty("unqualified_reason", reason);
                o.addProperty("is_rectify", reason.isBlank() || !a.has("is_rectify") || a.get("is_rectify").getAsInt() == 1 ? 1 : 0);
                o.addProperty("rectify_content", a.has("rectify_content") ? a.get("rectify_content").getAsString() : "");
                o.add("image_list", new JsonArray());
                all &= reason.isBlank();
                out.add(o);
            }
            // the due check of this car, or else the one the driver opened, now for the car he picked
            JsonObject m = due.stream().filter(c -> same(c, "car_id", car)).findFirst().orElse(due.get(0));
            m.add("car_id", car.get("car_id"));
            m.add("car_number", car.get("car_number"));
            m.addProperty("sign_img", r.p("sign_img"));
            m.add("subject_list", out);
            m.addProperty("is_qualified", all ? 1 : 0);
            m.addProperty("is_confirm", 1);
            m.addProperty("confirm_time", now());
            return ok("提交成功", null);
        });
        route("POST", API, "/api/traffic/monthly/inspection/info", true, r -> {
            for (JsonElement e : cs().getAsJsonArray("checks")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("uid").getAsInt() == r.uid && m.get("monthly_inspection_id").getAsString().equals(r.p("monthly_inspection_id"))
                        && m.get("car_id").getAsString().equals(r.p("car_id"))) return ok("获取成功", Map.of("info", Map.of("subject_list", m.get("subject_list"))));
            }
            return fail("检查记录不存在");
        });

        // the back office: sets the given fields of one record (kind: repairs, upkeeps, exams, checks) and stamps a new status's time
        route("POST", API, "/__stub/advance", false, r -> {
            JsonArray list = cs().getAsJsonArray(r.p("kind"));
            JsonObject m = list == null ? null : find(list, "id", r.p("id"));
            if (m == null) return text(404, "no such record");
            r.p.forEach((k, v) -> {
                if (!k.equals("kind") && !k.equals("id")) {
                    if (v.matches("-?\\d+") && m.has(k) && m.get(k).isJsonPrimitive() && m.get(k).getAsJsonPrimitive().isNumber()) m.addProperty(k, Integer.parseInt(v));
                    else m.addProperty(k, v);
                }
            });
            JsonObject steps = cs().getAsJsonObject("steps").getAsJsonObject(r.p("kind"));
            if (steps != null && steps.has(r.p("status"))) m.addProperty(steps.get(r.p("status")).getAsString(), now());
            return json(200, m);
        });
        // seeded photos: one solid colour each
        for (Map.Entry<String, JsonElement> e : cs().getAsJsonObject("photos").entrySet()) {
            route("GET", API, "/photos/" + e.getKey(), false, r -> {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(Color.decode(e.getValue().getAsString()));
                g.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new Reply(200, "image/png", out.toByteArray(), Map.of());
            });
        }
    }

    static JsonObject cs() {
        return area("carservice");
    }

    static int status(JsonObject m) {
        return status(m, "status");
    }

    static int status(JsonObject m, String k) {
        return m.get(k).getAsInt();
    }

    static boolean same(JsonObject a, String k, JsonObject b) {
        return a.get(k).getAsString().equals(b.get(k).getAsString());
    }

    static String type(Req r) {
        return r.p("maintenance_type").isEmpty() ? "1" : r.p("maintenance_type");
    }

    /** The shop with this id if it serves the type (1 repair, 2 maintenance, 4 inspection), or null. */
    static JsonObject shop(String id, Object type) {
        JsonObject s = find(cs().getAsJsonArray("shops"), "maintenance_shop_id", id);
        return s != null && s.getAsJsonArray("types").contains(new JsonPrimitive(Integer.parseInt("" + type))) ? s : null;
    }

    static void setShop(JsonObject m, JsonObject s) {
        m.add("maintenance_shop_id", s.get("maintenance_shop_id"));
        m.add("maintenance_shop", s.get("maintenance_shop"));
        for (String k : List.of("contact_person", "contact_phone", "address", "latitude", "longitude")) m.add("maintenance_shop_" + k, s.get(k));
    }

    static boolean repairOpen(JsonObject m) {
        int s = status(m);
        return s == 10 || s == 20 || s == 21 && m.get("car_kind").getAsInt() == 3;
    }

    static Set<String> statuses(Req r) {
        return Set.of(r.p("status").split(","));
    }

    /** The caller's record of that kind with the request's id, or null. */
    static JsonObject mine(Req r, String kind) {
        JsonObject m = find(cs().getAsJsonArray(kind), "id", r.p("id"));
        return m != null && m.get("uid").getAsInt() == r.uid ? m : null;
    }

    static JsonObject create(Req r, String kind) {
        JsonArray l = cs().getAsJsonArray(kind);
        int id = 0;
        for (JsonElement e : l) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject m = new JsonObject();
        m.addProperty("id", id + 1);
        m.addProperty("uid", r.uid);
        m.addProperty("apply_time", now());
        l.add(m);
        return m;
    }

    static Object del(Req r, String kind, Predicate<JsonObject> open) {
        JsonObject m = mine(r, kind);
        if (m == null) return fail("申请不存在");
        if (!open.test(m)) return fail("当前状态不能删除");
        cs().getAsJsonArray(kind).remove(m);
        return ok("删除成功", null);
    }

    /** One page (10, newest first) of the caller's records that pass, applied between start_time and end_time when given. */
    static Object page(Req r, String kind, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : cs().getAsJsonArray(kind)) {
            JsonObject m = e.getAsJsonObject();
            String at = m.get("apply_time").getAsString();
            if (m.get("uid").getAsInt() == r.uid && keep.test(m) && (r.p("start_time").isEmpty() || at.compareTo(r.p("start_time")) >= 0)
                    && (r.p("end_time").isEmpty() || at.compareTo(r.p("end_time")) <= 0)) l.add(view(kind, m));
        }
        l.sort(Comparator.comparing((JsonObject m) -> m.get("apply_time").getAsString()).reversed());
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        double total = 0;
        for (JsonObject m : l) total += m.has("total_amount") ? m.get("total_amount").getAsDouble() : m.has("bill_amount") ? m.get("bill_amount").getAsDouble() : 0;
        List<JsonObject> p = l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10));
        return ok("获取成功", Map.of("count", l.size(), "total_amount", String.format("%.2f", total), "list", p));
    }

    /** A record as the app reads it: each *_time also as *_txt (to the minute), the status and code texts. */
    static JsonObject view(String kind, JsonObject m) {
        JsonObject v = m.deepCopy();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            String s = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (e.getKey().endsWith("_time") && e.getValue().getAsJsonPrimitive().isString()) v.addProperty(e.getKey() + "_txt", s.length() > 16 ? s.substring(0, 16) : s);
        }
        JsonObject st = cs().getAsJsonObject("status_txt").getAsJsonObject(kind);
        if (st != null) v.add("status_txt", st.get("" + status(m)));
        if (kind.equals("exams")) {
            JsonObject txt = cs().getAsJsonObject("exam_txt");
            for (String k : txt.keySet()) v.add(k + "_txt", txt.getAsJsonArray(k).get(m.get(k).getAsInt()));
        }
        if (kind.equals("upkeeps")) {
            double sum = 0;
            for (JsonElement e : programs(m)) sum += e.getAsJsonObject().get("amount").getAsDouble();
            v.addProperty("total_amount", String.format("%.2f", sum));
        }
        return v;
    }

    /** The ticked maintenance items of an application, priced from the price list. */
    static JsonArray programs(JsonObject m) {
        JsonArray l = new JsonArray();
        for (String s : m.get("upkeep_program").getAsString().split(",")) {
            if (s.isEmpty()) continue;
            JsonObject p = new JsonObject();
            p.addProperty("upkeep_program", s);
            p.add("upkeep_program_type", m.get("car_type"));
            p.add("amount", cs().getAsJsonObject("upkeep_prices").get(s));
            l.add(p);
        }
        return l;
    }

    /** The caller's monthly checks that pass, newest first. */
    static List<JsonObject> checks(Req r, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : cs().getAsJsonArray("checks")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsInt() == r.uid && keep.test(m)) l.add(m);
        }
        l.sort(Comparator.comparing((JsonObject m) -> m.get("inspection_time").getAsString()).reversed());
        return l;
    }

    /** Checks as the lists show them: with the driver's name, without the items. */
    static List<JsonObject> shown(Req r, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : l) {
            JsonObject v = m.deepCopy();
            v.remove("subject_list");
            v.add("real_name", Account.user(r.uid).get("real_name"));
            out.add(v);
        }
        return out;
    }
}
