// Stand-in for the money part of the app's backend (https://freight.example): income records, the
// monthly wage slip and its parts (audited freight lines with their filters, other expenses, paid-out
// advances), wage advances, and fuel (stations, cards, top-up and fuel applications).
// State: the "money" area, seed/money.json. Its dates are written as of the month "as_of" and move
// with the clock at load, so its latest month is always the current one. The driver's balance and
// advance limits are his user record in the account area.
package stub;

import com.google.gson.*;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;

import static stub.Server.*;

final class Money {
    static final int PAGE = 10;
    /** The money area whose dates were last moved to the current month (a reset loads a new one). */
    static JsonObject moved;

    static void routes() {
        route("POST", API, "/api/user/driverincome", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : mine(r, "freight", f -> in(f.get("finish_txt"), r))) {
                l.add(income(f, 1, "运费收入", "driver_task_price"));
                if (num(f, "driver_wait_time_price") > 0) l.add(income(f, 2, "待时费", "driver_wait_time_price"));
            }
            return ok("获取成功", page(sorted(l, "finish_time"), r));
        });
        route("POST", API, "/api/salary/details", true, r -> {
            String m = r.p("query_time");
            if (!m.matches("\\d{4}-\\d{2}")) return fail("请选择月份");
            JsonObject u = Account.user(r.uid), s = null;
            for (JsonObject w : mine(r, "wage_slips", w -> w.get("month").getAsString().equals(m))) s = w;
            Map<String, Double> t = totals(freight(r, m, "1"));
            double freight = t.get("driver_task_price_total") + t.get("driver_wait_time_price_total"), advance = 0;
            for (JsonObject a : paid(r, m)) advance -= num(a, "advance_amount");
            double last = s == null ? 0 : num(s, "last_month_wage"), pay = s == null ? 0 : num(s, "pay_wage"),
                    full = s == null ? 0 : num(s, "full_work_money"), other = other(r, m), total = last + freight + other + advance + pay + full;
            boolean now = m.equals(month());
            return ok("获取成功", Map.of("is_this_month", now ? 1 : 0, "account_balance", now ? num(u, "account_balance") : round(total),
                    "can_advance_amount", now ? num(u, "can_advance_amount") : 0, "total_freight", round(freight),
                    "last_month_wage", last, "other_expenses", other, "advance_wage", round(advance),
                    "pay_wage", pay, "full_work_money", full, "total_amount", round(total)));
        });
        route("GET", API, "/api/task/getmycheckedtaskparameter", true, r -> {
            Set<String> cars = new LinkedHashSet<>();
            for (JsonObject f : mine(r, "freight", f -> true)) cars.add(f.get("car_id").getAsString());
            List<Map<String, String>> cl = new ArrayList<>();
            for (String c : cars) cl.add(Map.of("car_id", c, "car_number", carNumber(c)));
            return ok("获取成功", Map.of("customer_list", m().get("customers"), "operational_nature_list", m().get("natures"), "car_list", cl));
        });
        route("POST", API, "/api/task/mycheckedtask", true, r -> {
            List<JsonObject> l = freight(r, r.p("query_time"), r.p("is_pay_instead")), v = new ArrayList<>();
            for (JsonObject f : sorted(l, "finish_txt")) {
                JsonObject o = f.deepCopy();
                for (String k : f.keySet()) if (k.endsWith("_price")) o.addProperty(k, money(num(f, k)));
                o.addProperty("car_number", carNumber(f.get("car_id").getAsString()));
                o.addProperty("operational_nature_txt", find(m().getAsJsonArray("natures"), "id", f.get("operational_nature").getAsString()).get("name").getAsString());
                v.add(o);
            }
            Map<String, Object> t = new HashMap<>(totals(l));
            t.put("train_number", String.valueOf(l.size()));
            return ok("获取成功", Map.of("list", page(v, r), "total", t));
        });
        route("POST", API, "/api/salary/other", true, r -> {
            // the month's expenses grouped by car, a page holding whole groups
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (JsonObject o : mine(r, "other_expenses", o -> o.get("month").getAsString().equals(r.p("query_time"))))
                groups.computeIfAbsent(o.get("car_id").getAsString(), k -> new ArrayList<>()).add(Map.of("car_number", carNumber(o.get("car_id").getAsString()),
                        "expenses_name", o.get("expenses_name").getAsString(), "type", o.get("type").getAsInt(), "amount", money(num(o, "amount")), "remark", o.get("remark").getAsString()));
            return ok("获取成功", Map.of("other_expenses_list", page(new ArrayList<>(groups.values()), r), "total_other_expenses", money(other(r, r.p("query_time")))));
        });
        route("POST", API, "/api/salary/advance", true, r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (JsonObject a : sorted(paid(r, r.p("query_time")), "change_time_txt"))
                l.add(Map.of("advance_time", a.get("change_time_txt").getAsString(), "driver_advance_task_price", a.get("advance_amount").getAsString()));
            return ok("获取成功", Map.of("list", l));
        });
        route("POST", API, "/api/advancewage/applyadvance", true, r -> {
            JsonObject u = Account.user(r.uid);
            double a = amount(r.p("advance_amount")), min = num(u, "apply_amount_min"), max = num(u, "can_advance_amount");
            if (!(a >= min)) return fail("最低申请" + money(min) + "元");
            if (a > max) return fail("最多可预支" + money(max) + "元");
            JsonObject x = record(r, "advances");
            x.addProperty("status", 10);
            x.addProperty("advance_amount", money(a));
            x.addProperty("refused_reason", "");
            x.addProperty("add_time_txt", now());
            x.addProperty("change_time_txt", "");
            u.addProperty("can_advance_amount", round(max - a));
            u.addProperty("applying_amount", round(num(u, "applying_amount") + a));
            return ok("申请成功", null);
        });
        route("POST", API, "/api/advancewage/list", true, r -> {
            // "30" asks for the paid ones, any other status for those still open: waiting (10) and refused (20)
            boolean paid = r.p("status").equals("30");
            List<JsonObject> l = sorted(mine(r, "advances", a -> (a.get("status").getAsInt() == 30) == paid && in(time(a), r)), "time");
            double total = 0;
            for (JsonObject a : l) total += num(a, "advance_amount");
            return ok("获取成功", Map.of("total", money(total), "list", Map.of("list", page(l, r))));
        });
        route("POST", API, "/api/advancewage/del", true, r -> {
            JsonObject a = own(r, "advances");
            if (a == null) return fail("申请记录不存在");
            if (a.get("status").getAsInt() != 20) return fail("只能删除被拒绝的申请");
            m().getAsJsonArray("advances").remove(a);
            return ok("删除成功", null);
        });
        route("POST", API, "/api/fuel/applycheck", true, r -> {
            String car = r.p("car_id");
            if (!car.equals(Account.user(r.uid).get("car_id").getAsString())) return fail("只能为当前驾驶的车辆申请加油");
            JsonObject s = m().getAsJsonObject("fuel_settings");
            double[] l = limit(car);
            List<JsonObject> stations = new ArrayList<>(), cards = new ArrayList<>();
            for (JsonElement e : m().getAsJsonArray("fuel_stations"))
                if (e.getAsJsonObject().getAsJsonArray("car_ids").contains(new JsonPrimitive(car))) stations.add(e.getAsJsonObject());
            for (JsonElement e : m().getAsJsonArray("fuel_cards")) if (e.getAsJsonObject().get("car_id").getAsString().equals(car)) cards.add(card(e.getAsJsonObject()));
            return ok("获取成功", Map.of("fuel_station", stations, "card_no_list", cards, "settlement_freight", money(l[0]),
                    "driver_max_recharge_amount", money(l[2]), "fuel_proportion_max", s.get("fuel_proportion_max").getAsString(),
                    "top_up_min", s.get("top_up_min").getAsString(), "top_up_max", s.get("top_up_max").getAsString(),
                    "finance_max_recharge_amount", s.get("finance_max_recharge_amount").getAsString(),
                    "fuel_ratio_reminder", "本月已申请" + money(l[1]) + "元，占结算运费" + (l[0] == 0 ? 0 : Math.round(l[1] * 100 / l[0])) + "%",
                    "tips", l[2] > 0 ? "本月结算运费" + money(l[0]) + "元，加油不超过运费的" + s.get("fuel_proportion_max").getAsString() + "%"
                            : "本月加油额度已用完，请下月再申请"));
        });
        route("POST", API, "/api/fuel/applyfuel", true, r -> {
            JsonObject u = Account.user(r.uid), s = m().getAsJsonObject("fuel_settings"), place;
            String car = u.get("car_id").getAsString(), type = r.p("type");
            double a = amount(r.p("apply_amount")), max = limit(car)[2];
            if (type.equals("1")) {
                JsonObject c = find(m().getAsJsonArray("fuel_cards"), "car_fuel_card_bind_id", r.p("car_fuel_card_bind_id"));
                if (c == null || !c.get("car_id").getAsString().equals(car)) return fail("请选择充值卡！");
                place = card(c);
                max = Math.min(max, num(s, "top_up_max"));
                if (!(a >= num(s, "top_up_min"))) return fail("最低充值" + s.get("top_up_min").getAsString() + "元");
            } else if (type.equals("2")) {
                place = find(m().getAsJsonArray("fuel_stations"), "fuel_station_id", r.p("fuel_station_id"));
                if (place == null || !place.getAsJsonArray("car_ids").contains(new JsonPrimitive(car))) return fail("请选择加油站！");
                if (!(a > 0)) return fail("申请金额错误");
            } else return fail("申请类型错误");
            if (a > max) return fail("本次最多可申请" + money(max) + "元");
            JsonObject x = record(r, "fuel");
            x.addProperty("car_id", car);
            x.addProperty("car_number", carNumber(car));
            x.add("apply_user_name", u.get("real_name"));
            x.addProperty("apply_user_type", "司机");
            x.addProperty("type", Integer.parseInt(type));
            state(x, 10, "待审核");
            x.addProperty("apply_amount", money(a));
            for (String k : List.of("actual_payment_amount", "litre", "unit_price", "refuse_reason", "recharge_reason", "operation_time_txt")) x.addProperty(k, "");
            x.addProperty("card_no", type.equals("1") ? place.get("card_no").getAsString() : "");
            x.add("fuel_station_id", place.get("fuel_station_id"));
            x.add("fuel_station", place.get("fuel_station"));
            x.add("fuel_address", place.get("address"));
            x.addProperty("add_time_txt", now());
            return ok("申请成功", null);
        });
        route("POST", API, "/api/fuel/list", true, r -> {
            // "20" asks for those in progress (below 30: waiting, refused, approved), any other status for the finished
            boolean open = r.p("status").equals("20");
            return ok("获取成功", Map.of("list", page(sorted(mine(r, "fuel", f -> (f.get("status").getAsInt() < 30) == open && in(f.get("add_time_txt"), r)), "add_time_txt"), r)));
        });
        route("POST", API, "/api/fuel/cancelapply", true, r -> fuel(r, 10, "只能撤销待审核的申请", null));
        route("POST", API, "/api/fuel/del", true, r -> fuel(r, 11, "只能删除被拒绝的申请", null));
        route("POST", API, "/api/fuel/confirmfueltopup", true, r -> fuel(r, 20, "该申请无需确认", f -> {
            state(f, 30, "充值完成");
            f.add("actual_payment_amount", f.get("apply_amount"));
            f.addProperty("operation_time_txt", now());
        }));
    }

    /** The money area, its dates moved once per load so that "as_of" becomes the current month. */
    static JsonObject m() {
        JsonObject a = area("money");
        if (a != moved) {
            moved = a;
            move(a, (int) ChronoUnit.MONTHS.between(YearMonth.parse(a.get("as_of").getAsString()), YearMonth.now()));
        }
        return a;
    }

    static JsonElement move(JsonElement e, int months) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(move(x.getValue(), months));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, move(e.getAsJsonArray().get(i), months));
        else if (e.getAsJsonPrimitive().isString() && e.getAsString().matches("\\d{4}-\\d{2}(-\\d{2}( \\d{2}:\\d{2}:\\d{2})?)?"))
            return new JsonPrimitive(YearMonth.parse(e.getAsString().substring(0, 7)).plusMonths(months) + e.getAsString().substring(7));
        return e;
    }

    static String month() {
        return now().substring(0, 7);
    }

    /** The caller's records in the list k that pass p. */
    static List<JsonObject> mine(Req r, String k, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : m().getAsJsonArray(k)) if (e.getAsJsonObject().get("uid").getAsInt() == r.uid && p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    /** The caller's record in the list k with the request's id, or null. */
    static JsonObject own(Req r, String k) {
        List<JsonObject> l = mine(r, k, x -> x.get("id").getAsString().equals(r.p("id")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** A new record of the caller at the end of the list k, with the next id. */
    static JsonObject record(Req r, String k) {
        int id = 0;
        for (JsonElement e : m().getAsJsonArray(k)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject x = new JsonObject();
        x.addProperty("id", String.valueOf(id + 1));
        x.addProperty("uid", r.uid);
        m().getAsJsonArray(k).add(x);
        return x;
    }

    /** Newest first by the field k ("time": when an advance last changed). */
    static List<JsonObject> sorted(List<JsonObject> l, String k) {
        l.sort(Comparator.comparing((JsonObject o) -> k.equals("time") ? time(o) : o.get(k).getAsString()).reversed());
        return l;
    }

    static <T> List<T> page(List<T> l, Req r) {
        int p = r.p("page").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        return l.subList(Math.min(l.size(), (p - 1) * PAGE), Math.min(l.size(), p * PAGE));
    }

    /** Whether the time t lies within the request's start_time..end_time, each optional. */
    static boolean in(Object t, Req r) {
        String s = t instanceof JsonElement e ? e.getAsString() : (String) t;
        return (r.p("start_time").isEmpty() || s.compareTo(r.p("start_time")) >= 0) && (r.p("end_time").isEmpty() || s.compareTo(r.p("end_time")) <= 0);
    }

    static String time(JsonObject advance) {
        return advance.get(advance.get("status").getAsInt() == 10 ? "add_time_txt" : "change_time_txt").getAsString();
    }

    /** The caller's freight lines of month m that pass the request's filters; pay-instead "1"/"2" or "" for all. */
    static List<JsonObject> freight(Req r, String m, String payInstead) {
        return mine(r, "freight", f -> f.get("finish_txt").getAsString().startsWith(m + "-") && is(f, "is_pay_instead", payInstead)
                && is(f, "customer_id", r.p("customer_id")) && is(f, "car_id", r.p("car_id")) && is(f, "operational_nature", r.p("operational_nature"))
                && (f.get("customer_number_1").getAsString() + " " + f.get("customer_number_2").getAsString()).contains(r.p("customer_number").trim().toUpperCase()));
    }

    static boolean is(JsonObject o, String k, String v) {
        return v.isEmpty() || o.get(k).getAsString().equals(v);
    }

    static Map<String, Double> totals(List<JsonObject> l) {
        Map<String, Double> t = new HashMap<>();
        String[][] keys = {{"driver_task_price_total", "driver_task_price"}, {"freight", "car_owner_task_price"},
                {"driver_wait_time_price_total", "driver_wait_time_price"}, {"car_owner_wait_time_price_total", "car_owner_wait_time_price"},
                {"total_wait_time_duration", "wait_time_duration"}};
        for (String[] k : keys) {
            double s = 0;
            for (JsonObject f : l) s += num(f, k[1]);
            t.put(k[0], round(s));
        }
        return t;
    }

    /** The caller's other expenses of month m: receivable (type 1) less payable. */
    static double other(Req r, String m) {
        double s = 0;
        for (JsonObject o : mine(r, "other_expenses", o -> o.get("month").getAsString().equals(m))) s += (o.get("type").getAsInt() == 1 ? 1 : -1) * num(o, "amount");
        return round(s);
    }

    /** The caller's advances paid out in month m. */
    static List<JsonObject> paid(Req r, String m) {
        return mine(r, "advances", a -> a.get("status").getAsInt() == 30 && a.get("change_time_txt").getAsString().startsWith(m + "-"));
    }

    static JsonObject income(JsonObject f, int type, String text, String price) {
        return GSON.toJsonTree(Map.of("income_type", type, "income_type_txt", text, "task_id", f.get("task_id").getAsString(),
                "finish_time", f.get("finish_txt").getAsString(), "child_number", f.get("train_number").getAsInt(), "driver_task_price", num(f, price))).getAsJsonObject();
    }

    /**
     * This month's fuel limit of a car: {settled freight (the car owner's price of its audited lines),
     * fuel applied (refused ones aside; the real amount once done), what may still be applied}.
     */
    static double[] limit(String car) {
        JsonObject s = m().getAsJsonObject("fuel_settings");
        double settled = 0, used = 0;
        for (JsonElement e : m().getAsJsonArray("freight")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("car_id").getAsString().equals(car) && f.get("finish_txt").getAsString().startsWith(month())) settled += num(f, "car_owner_task_price");
        }
        for (JsonElement e : m().getAsJsonArray("fuel")) {
            JsonObject f = e.getAsJsonObject();
            int st = f.get("status").getAsInt();
            if (f.get("car_id").getAsString().equals(car) && st != 11 && f.get("add_time_txt").getAsString().startsWith(month()))
                used += num(f, st >= 30 ? "actual_payment_amount" : "apply_amount");
        }
        double max = Math.min(num(s, "finance_max_recharge_amount"), settled * num(s, "fuel_proportion_max") / 100 - used);
        return new double[]{settled, used, Math.max(0, Math.floor(max))};
    }

    /** A fuel card with its station's name and address. */
    static JsonObject card(JsonObject c) {
        JsonObject o = c.deepCopy(), st = find(m().getAsJsonArray("fuel_stations"), "fuel_station_id", c.get("fuel_station_id").getAsString());
        for (String k : List.of("fuel_station", "address", "contact_phone")) o.add(k, st.get(k));
        return o;
    }

    /** Acts on the caller's fuel application r.p("id") in status st: removes it, or changes it by done. */
    static JsonObject fuel(Req r, int st, String wrong, java.util.function.Consumer<JsonObject> done) {
        JsonObject f = own(r, "fuel");
        if (f == null) return fail("申请记录不存在");
        if (f.get("status").getAsInt() != st || done != null && f.get("type").getAsInt() != 1) return fail(wrong);
        if (done == null) m().getAsJsonArray("fuel").remove(f);
        else done.accept(f);
        return ok(done == null ? "删除成功" : "确认成功", null);
    }

    static void state(JsonObject f, int status, String text) {
        f.addProperty("status", status);
        f.addProperty("status_txt", text);
    }

    static String carNumber(String id) {
        JsonObject c = Account.car(id);
        return c == null ? "" : c.get("car_number").getAsString();
    }

    static double num(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    /** A typed amount, NaN when it is none. */
    static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }
}
