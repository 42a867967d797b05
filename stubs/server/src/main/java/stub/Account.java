// Stand-in for the account part of the app's backend (https://freight.example): SMS codes, login,
// the user record, password reset, avatar, uploads, the identity record, the car-owner token and the
// agreement, car-info and car-owner pages; the account page's income and task counts; the document
// expiry statuses and renewal uploads; and for the sign-in services the app calls outside:
// Baidu's token service (aip.baidubce.com) and WeChat's OAuth (api.weixin.qq.com).
// State: the "account" area, seed/account.json (users with their income and documents, cars, pages,
// baidu, weixin); the task counts are read from the "task" area when it is there.
package stub;

import com.google.gson.*;

import java.time.LocalDate;
import java.util.*;

import static stub.Server.*;

final class Account {
    /** Identity fields a driver submits with USER_INFO_AUTH; the ints among them are sex and is_license_long_term. */
    static final List<String> AUTH_FIELDS = List.of("real_name", "sex", "insurance_name", "address_for_now", "urgent_phone",
            "citizen_cardid", "citizen_card_front", "citizen_card_back", "half_body_photo", "bank_card", "bank", "bank_address",
            "bank_card_photo", "license_id", "license_type", "license_no", "license_card_front", "license_card_back",
            "is_license_long_term", "license_review_date", "employment_no", "employment_photo", "annual_review_date",
            "reputation_assessment_photo", "continuing_education_photo");

    static void routes() {
        route("POST", API, "/api/verify", false, r -> {
            String phone = r.p("phone"), type = r.p("type");
            if (!phone.matches("1\\d{10}")) return fail("请输入正确手机号！");
            if (!type.equals("1") && !type.equals("2")) return fail("验证码类型错误");
            if (byPhone(phone) == null) return fail("该手机号未注册，请联系车队负责人");
            sendSms(phone, type);
            return ok("短信已发送", null);
        });
        route("POST", API, "/api/login", false, r -> {
            JsonObject u = byPhone(r.p("phone"));
            if (u == null) return fail("该手机号未注册，请联系车队负责人");
            if (r.p("login_type").equals("1")) {
                String bad = useSms(r.p("phone"), "1", r.p("password"));
                if (bad != null) return fail(bad);
            } else if (!u.get("password").getAsString().equals(r.p("password"))) {
                return fail("账号或密码错误");
            }
            return ok("登录成功", Map.of("token", login(u.get("uid").getAsInt())));
        });
        route("GET", API, "/api/userinfo", true, r -> ok("获取成功", view(user(r.uid))));
        route("GET", API, "/api/user/authenticateinfo", true, r -> ok("获取成功", view(user(r.uid))));
        route("POST", API, "/api/register/reset", false, r -> {
            JsonObject u = byPhone(r.p("phone"));
            if (u == null) return fail("该手机号未注册，请联系车队负责人");
            if (r.p("password").length() < 6) return fail("请输入6位及以上密码！");
            String bad = useSms(r.p("phone"), "2", r.p("captcha"));
            if (bad != null) return fail(bad);
            u.addProperty("password", r.p("password"));
            return ok("设置成功", null);
        });
        route("POST", API, "/api/user/avatar", true, r -> {
            if (r.p("avatar").isEmpty()) return fail("请上传头像");
            user(r.uid).addProperty("avatar", r.p("avatar"));
            return ok("修改成功", null);
        });
        route("POST", API, "/api/upload/image", true, r -> {
            String url = store(r, "file");
            return url == null ? fail("请选择图片") : ok("上传成功", Map.of("url", url));
        });
        route("POST", API, "/api/intercom/submit", true, r -> {
            if (!r.p("duration").matches("\\d+")) return fail("语音时长错误");
            String url = store(r, "file");
            if (url == null) return fail("请选择语音");
            // the voice goes into the intercom list that TALK_LIST shows
            JsonObject u = user(r.uid), m = new JsonObject();
            JsonArray list = area("intercom").getAsJsonArray("messages");
            m.addProperty("id", list.size() + 1);
            m.add("uid", u.get("uid"));
            m.add("real_name", u.get("real_name"));
            m.add("avatar", u.get("avatar"));
            m.addProperty("intercom_url", url);
            m.addProperty("intercom_time_length", Integer.parseInt(r.p("duration")));
            m.addProperty("add_time", now());
            list.add(m);
            return ok("上传成功", Map.of("url", url));
        });
        route("POST", API, "/api/user/authenticate", true, r -> {
            if (r.p("real_name").isBlank() || r.p("real_name").equals("null")) return fail("请填写姓名！");
            if (!r.p("citizen_cardid").matches("\\d{17}[\\dXx]")) return fail("请填写正确身份证号！");
            JsonObject u = user(r.uid);
            for (String k : AUTH_FIELDS) {
                String v = r.p.get(k);
                if (v == null || v.equals("null")) continue;
                if (k.equals("sex") || k.equals("is_license_long_term")) u.addProperty(k, Integer.parseInt(v));
                else u.addProperty(k, v);
            }
            u.addProperty("pass_state", 20);
            u.addProperty("submit_time", now());
            return ok("提交成功，请等待审核", null);
        });
        route("POST", API, "/api/user/getcarownertoken", true, r -> {
            if (owned(r.uid).isEmpty()) return fail("您还不是车主");
            String t = hex(16);
            tokensOfOwners().addProperty(t, r.uid);
            return ok("获取成功", Map.of("token", t));
        });
        for (String page : List.of("/driveragreement.html", "/driverprivateagreement.html")) {
            route("GET", API, page, false, r -> {
                JsonObject p = area("account").getAsJsonObject("pages").getAsJsonObject(page);
                StringBuilder b = new StringBuilder();
                for (JsonElement e : p.getAsJsonArray("text")) b.append("<p>").append(esc(e.getAsString())).append("</p>");
                return html(200, p.get("title").getAsString(), b.toString());
            });
        }
        route("GET", API, "/carinfo/index.html", false, r -> {
            if (!tokens.containsKey(r.p("token"))) return html(401, "车辆信息", "<p>登录已失效，请重新登录</p>");
            JsonObject c = car(r.p("car_id"));
            if (c == null) return html(404, "车辆信息", "<p>暂未绑定车辆</p>");
            StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"4\">");
            row(b, "车牌号", c.get("car_number"));
            row(b, "车辆类型", kind(c));
            row(b, "挂车", c.get("car_number_trailer"));
            c.getAsJsonObject("info").entrySet().forEach(e -> row(b, e.getKey(), e.getValue().getAsString()));
            return html(200, "车辆信息", b + "</table>");
        });
        route("GET", API, "/carowner/index.html", false, r -> {
            JsonElement uid = tokensOfOwners().get(r.p("token"));
            if (uid == null) return html(401, "车主运费", "<p>登录已失效，请重新登录</p>");
            StringBuilder b = new StringBuilder("<p>车主：" + esc(user(uid.getAsInt()).get("real_name").getAsString())
                    + "</p><table border=\"1\" cellpadding=\"4\"><tr><th>车牌号</th><th>类型</th><th>驾驶员</th></tr>");
            for (JsonObject c : owned(uid.getAsInt())) {
                StringJoiner drivers = new StringJoiner("、");
                for (JsonElement e : users()) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("car_id").getAsString().equals(c.get("car_id").getAsString())) drivers.add(u.get("real_name").getAsString());
                }
                b.append("<tr><td>").append(esc(c.get("car_number").getAsString())).append("</td><td>").append(kind(c))
                        .append("</td><td>").append(esc(drivers.length() == 0 ? "无" : drivers)).append("</td></tr>");
            }
            return html(200, "车主运费", b + "</table>");
        });

        route("GET", API, "/api/task/mytaskcount", true, r -> {
            int[] n = new int[4];
            if (state.has("task")) {
                for (JsonElement e : area("task").getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    int s = t.get("status").getAsInt();
                    if (t.get("uid").getAsInt() == r.uid && (s == 10 || s == 20 || s == 30)) n[s / 10]++;
                }
            }
            JsonObject u = user(r.uid);
            return ok("获取成功", Map.of("today_income", u.get("today_income").getAsString(), "month_income", u.get("month_income").getAsString(),
                    "total_income", u.get("total_income").getAsString(), "to_be_claimed", n[1], "under_way", n[2], "un_reviewed", n[3]));
        });
        // The six documents in the app's order; status 1 valid, 0 expiring within 30 days, -2 expired, -1 renewal in review.
        route("GET", API, "/api/apply/parameter", true, r -> {
            List<Map<String, Integer>> l = new ArrayList<>();
            for (JsonElement e : documents(r.uid)) l.add(Map.of("status", docStatus(e.getAsJsonObject())));
            return ok("获取成功", Map.of("list", l));
        });
        route("POST", API, "/api/apply/submit", true, r -> {
            if (!r.p("approval_type").matches("[1-6]")) return fail("证件类型错误");
            if (r.p("papers_photo").isEmpty()) return fail("请先上传照片！");
            JsonObject d = documents(r.uid).get(Integer.parseInt(r.p("approval_type")) - 1).getAsJsonObject();
            int s = docStatus(d);
            if (s == 1 || s == -1) return fail(s == 1 ? "照片未到期无需更新！" : "照片提交,待审核！");
            d.addProperty("pending_photo", r.p("papers_photo"));
            return ok("提交成功，请等待审核", null);
        });

        // Baidu AI's OAuth token service, as AuthService calls it (GET, or POST as Baidu also takes).
        Handler baidu = r -> {
            JsonObject c = area("account").getAsJsonObject("baidu");
            if (!r.p("grant_type").equals("client_credentials"))
                return json(400, Map.of("error", "unsupported_grant_type", "error_description", "The authorization grant type is not supported"));
            if (!r.p("client_id").equals(c.get("client_id").getAsString()))
                return json(401, Map.of("error", "invalid_client", "error_description", "unknown client id"));
            if (!r.p("client_secret").equals(c.get("client_secret").getAsString()))
                return json(401, Map.of("error", "invalid_client", "error_description", "Client authentication failed"));
            return Map.of("access_token", "24." + hex(16) + ".2592000." + System.currentTimeMillis() / 1000 + ".282335-" + c.get("app_id").getAsString(),
                    "refresh_token", "25." + hex(16), "expires_in", 2592000, "scope", c.get("scope").getAsString(),
                    "session_key", hex(16), "session_secret", hex(16));
        };
        route("GET", "aip.baidubce.com", "/oauth/2.0/token", false, baidu);
        route("POST", "aip.baidubce.com", "/oauth/2.0/token", false, baidu);

        // WeChat's OAuth code exchange, as WithdrawalActivity calls it; each code works once.
        route("GET", "api.weixin.qq.com", "/sns/oauth2/access_token", false, r -> {
            JsonObject w = area("account").getAsJsonObject("weixin");
            JsonArray used = w.getAsJsonArray("used_codes");
            if (!r.p("appid").equals(w.get("appid").getAsString())) return Map.of("errcode", 40013, "errmsg", "invalid appid");
            if (!r.p("secret").equals(w.get("secret").getAsString())) return Map.of("errcode", 40125, "errmsg", "invalid appsecret");
            if (!r.p("grant_type").equals("authorization_code")) return Map.of("errcode", 40002, "errmsg", "invalid grant_type");
            if (r.p("code").isEmpty()) return Map.of("errcode", 40029, "errmsg", "invalid code");
            if (used.contains(new JsonPrimitive(r.p("code")))) return Map.of("errcode", 40163, "errmsg", "code been used");
            used.add(r.p("code"));
            return Map.of("access_token", hex(32), "expires_in", 7200, "refresh_token", hex(32),
                    "openid", w.get("openid").getAsString(), "scope", "snsapi_userinfo", "unionid", w.get("unionid").getAsString());
        });
    }

    static JsonArray users() {
        return area("account").getAsJsonArray("users");
    }

    static JsonObject user(int uid) {
        return find(users(), "uid", String.valueOf(uid));
    }

    static JsonObject byPhone(String phone) {
        return find(users(), "phone", phone);
    }

    static JsonObject car(String id) {
        return find(area("account").getAsJsonArray("cars"), "car_id", id);
    }

    static List<JsonObject> owned(int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : area("account").getAsJsonArray("cars"))
            if (e.getAsJsonObject().get("owner_uid").getAsInt() == uid) l.add(e.getAsJsonObject());
        return l;
    }

    /** The user record as the app reads it (UserBean, UserAuthInfoBean): no password, with the bound car's fields. */
    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy(), c = car(u.get("car_id").getAsString());
        v.remove("password");
        v.remove("documents");
        v.addProperty("car_number", c == null ? "" : c.get("car_number").getAsString());
        v.addProperty("car_kind", c == null ? 0 : c.get("car_kind").getAsInt());
        v.addProperty("trailer_id", c == null ? "" : c.get("trailer_id").getAsString());
        v.addProperty("car_number_trailer", c == null ? "" : c.get("car_number_trailer").getAsString());
        v.addProperty("is_car_owner", owned(u.get("uid").getAsInt()).isEmpty() ? 0 : 1);
        return v;
    }

    static JsonArray documents(int uid) {
        return user(uid).getAsJsonArray("documents");
    }

    static int docStatus(JsonObject d) {
        if (!d.get("pending_photo").getAsString().isEmpty()) return -1;
        String e = d.get("expire_date").getAsString();
        return e.compareTo(LocalDate.now().toString()) < 0 ? -2 : e.compareTo(LocalDate.now().plusDays(30).toString()) < 0 ? 0 : 1;
    }

    /** Car-owner page tokens (token -> uid), kept in the state so a reset drops them. */
    static JsonObject tokensOfOwners() {
        JsonObject a = area("account");
        if (!a.has("owner_tokens")) a.add("owner_tokens", new JsonObject());
        return a.getAsJsonObject("owner_tokens");
    }

    static String kind(JsonObject c) {
        return switch (c.get("car_kind").getAsInt()) { case 1 -> "自有车"; case 2 -> "管理车"; case 3 -> "挂靠车"; default -> "未知"; };
    }

    static void row(StringBuilder b, String k, Object v) {
        b.append("<tr><th>").append(esc(k)).append("</th><td>").append(esc(v instanceof JsonElement e ? e.getAsString() : v)).append("</td></tr>");
    }
}
