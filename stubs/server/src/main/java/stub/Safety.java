// Stand-in for the safety part of the app's backend (https://freight.example): safety trainings
// (coursewares, study progress, the test scored against the seeded right answers, the answer record,
// the selfie + signature confirmation) and safety meetings (the current one, its quiz, the attendance
// sign, past meetings). A driver's training status: 0 to study, 10 to test, 20 failed test, 30 to
// confirm, 40 done. State: the "safety" area, seed/safety.json (trainings, records, meetings, signs).
package stub;

import com.google.gson.*;

import java.util.*;

import static stub.Server.*;

final class Safety {
    static void routes() {
        route("POST", API, "/api/traffic/train/list", true, r -> {
            boolean done = r.p("status").equals("40");
            int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : 30;
            int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : area("safety").getAsJsonArray("records")) {
                JsonObject rec = e.getAsJsonObject();
                if (rec.get("uid").getAsInt() != r.uid || (rec.get("status").getAsInt() == 40) != done) continue;
                JsonObject t = training(rec.get("train_id").getAsString()), i = new JsonObject();
                for (String k : List.of("id", "uid", "train_id", "status", "test_score", "head_img", "sign_img", "confirm_time", "reject_reason"))
                    if (rec.has(k)) i.add(k, rec.get(k));
                for (String k : List.of("course_title", "end_time", "standard_score")) i.add(k, t.get(k));
                i.addProperty("train_progress", progress(rec, t));
                i.addProperty("is_confirm", done ? 1 : 0);
                out.add(i);
            }
            return ok("获取成功", out.subList(Math.min(out.size(), (page - 1) * limit), Math.min(out.size(), page * limit)));
        });
        route("POST", API, "/api/traffic/train/content", true, r -> {
            JsonObject rec = record(r), t = rec == null ? null : training(r.p("train_id"));
            if (t == null) return fail("培训不存在");
            JsonArray list = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("coursewares")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                int seen = watched(rec, c), all = c.get("courseware_duration").getAsInt();
                c.remove("page");
                c.add("id", c.get("courseware_id"));
                c.add("train_id", t.get("train_id"));
                c.addProperty("uid", r.uid);
                c.addProperty("current_duration", seen);
                c.addProperty("progress", seen * 100 / all);
                c.addProperty("current_duration_txt", minutes(seen));
                c.addProperty("courseware_duration_txt", minutes(all));
                list.add(c);
            }
            JsonObject test = new JsonObject(), info = new JsonObject();
            test.add("test_title", t.get("test_title"));
            test.add("test_duration_txt", t.get("test_duration_txt"));
            test.add("full_score", t.get("full_score"));
            test.add("standard_score", t.get("standard_score"));
            for (String k : List.of("course_title", "course_introduce", "end_time")) info.add(k, t.get(k));
            info.addProperty("train_duration", minutes(total(t)));
            info.addProperty("train_progress", progress(rec, t));
            info.add("status", rec.get("status"));
            info.add("test_info", test);
            info.add("courseware_list", list);
            return ok("获取成功", Map.of("train_info", info));
        });
        route("POST", API, "/api/traffic/train/progress", true, r -> {
            JsonObject rec = record(r), t = rec == null ? null : training(r.p("train_id"));
            JsonObject c = t == null ? null : find(t.getAsJsonArray("coursewares"), "courseware_id", r.p("courseware_id"));
            if (c == null) return fail("课件不存在");
            if (!r.p("current_duration").matches("\\d+")) return fail("学习时长错误");
            int seen = Math.min(Integer.parseInt(r.p("current_duration")), c.get("courseware_duration").getAsInt());
            rec.getAsJsonObject("watched").addProperty(r.p("courseware_id"), Math.max(seen, watched(rec, c)));
            if (rec.get("status").getAsInt() == 0 && progress(rec, t) == 100) rec.addProperty("status", 10);
            return ok("提交成功", null);
        });
        route("POST", API, "/api/traffic/train/test", true, r -> {
            JsonObject rec = record(r);
            if (rec == null) return fail("培训不存在");
            int s = rec.get("status").getAsInt();
            if (s == 0) return fail("还有未学习完课程，学习完才能考试！");
            if (s >= 30) return fail("考试已通过");
            return ok("获取成功", Map.of("list", training(r.p("train_id")).getAsJsonArray("questions")));
        });
        route("POST", API, "/api/traffic/train/submit", true, r -> {
            JsonObject rec = record(r);
            if (rec == null) return fail("培训不存在");
            int s = rec.get("status").getAsInt();
            if (s != 10 && s != 20) return fail(s == 0 ? "还有未学习完课程，学习完才能考试！" : "考试已通过");
            JsonObject t = training(r.p("train_id")), answers = new JsonObject();
            for (int i = 0; r.p.containsKey("option[" + i + "][id]"); i++)
                answers.addProperty(r.p("option[" + i + "][id]"), r.p("option[" + i + "][driver_answer_id]"));
            int score = 0;
            for (JsonElement e : t.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonElement a = answers.get(q.get("question_id").getAsString());
                if (a == null || a.getAsString().isEmpty()) return fail("请答完全部题目");
                if (new TreeSet<>(List.of(a.getAsString().split(",\\s*"))).equals(right(q))) score += q.get("question_score").getAsInt();
            }
            int standard = t.get("standard_score").getAsInt();
            rec.add("answers", answers);
            rec.addProperty("test_score", score);
            rec.addProperty("test_number", rec.get("test_number").getAsInt() + 1);
            rec.addProperty("status", score >= standard ? 30 : 20);
            return ok(score >= standard ? "考试合格" : "考试不合格", Map.of("full_score", t.get("full_score").getAsInt(), "standard_score", standard, "test_score", score));
        });
        route("POST", API, "/api/traffic/train/test/info", true, r -> {
            JsonObject rec = record(r);
            if (rec == null) return fail("培训不存在");
            if (rec.get("test_number").getAsInt() == 0) return fail("暂无答题记录");
            JsonObject t = training(r.p("train_id")), info = new JsonObject();
            JsonArray qs = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                JsonElement a = rec.getAsJsonObject("answers").get(q.get("question_id").getAsString());
                String given = a == null ? "" : a.getAsString();
                q.addProperty("driver_answer_id", given);
                q.addProperty("right_answer_id", String.join(", ", right(q)));
                q.addProperty("driver_score", new TreeSet<>(List.of(given.split(",\\s*"))).equals(right(q)) ? q.get("question_score").getAsInt() : 0);
                for (JsonElement o : q.getAsJsonArray("option")) o.getAsJsonObject().add("question_id", q.get("question_id"));
                qs.add(q);
            }
            info.add("full_score", t.get("full_score"));
            info.add("standard_score", t.get("standard_score"));
            info.add("test_score", rec.get("test_score"));
            info.add("test_number", rec.get("test_number"));
            info.add("test_question", qs);
            return ok("获取成功", Map.of("info", info));
        });
        route("POST", API, "/api/traffic/train/confirm", true, r -> {
            JsonObject rec = record(r);
            if (rec == null) return fail("培训不存在");
            if (rec.get("status").getAsInt() != 30) return fail(rec.get("status").getAsInt() == 40 ? "该培训已确认" : "考试合格后才能签字确认");
            if (r.p("head_img").isEmpty()) return fail("请自拍头像照片！");
            if (r.p("sign_img").isEmpty()) return fail("请去签名！");
            rec.addProperty("head_img", r.p("head_img"));
            rec.addProperty("sign_img", r.p("sign_img"));
            rec.addProperty("confirm_time", now());
            rec.addProperty("status", 40);
            return ok("确认成功", null);
        });
        route("GET", API, "/safety/courseware", false, r -> {
            for (JsonElement t : area("safety").getAsJsonArray("trainings")) {
                JsonObject c = find(t.getAsJsonObject().getAsJsonArray("coursewares"), "courseware_id", r.p("id"));
                if (c != null && c.has("page")) return html(200, c.get("courseware_name").getAsString(), c.get("page").getAsString());
            }
            return html(404, "课件不存在", "");
        });

        route("GET", API, "/api/meeting/content", true, r -> {
            for (JsonElement e : meetings()) {
                JsonObject m = e.getAsJsonObject();
                if (signed(r.uid, m) != null) continue;
                JsonObject d = new JsonObject();
                for (String k : List.of("meeting_id", "is_examination", "meeting_content", "meeting_htmltext")) d.add(k, m.get(k));
                d.addProperty("url", url(m));
                return ok("获取成功", d);
            }
            return ok("暂无新的安全会议", null);
        });
        route("POST", API, "/api/meeting/examination", true, r -> {
            JsonObject m = find(meetings(), "meeting_id", r.p("id"));
            return m == null ? fail("会议不存在") : ok("获取成功", Map.of("list", m.get("questions")));
        });
        route("POST", API, "/api/meeting/confirm", true, r -> {
            JsonObject m = find(meetings(), "meeting_id", r.p("meeting_id"));
            if (m == null) return fail("会议不存在");
            if (signed(r.uid, m) != null) return fail("该会议已签到");
            if (r.p("head_img").isEmpty()) return fail("请自拍头像照片！");
            if (r.p("sign_img").isEmpty()) return fail("请去签名！");
            JsonObject s = new JsonObject();
            s.addProperty("uid", r.uid);
            s.add("meeting_id", m.get("meeting_id"));
            for (String k : List.of("head_img", "sign_img", "answer_count", "longitude", "latitude", "address", "mobile_capture")) s.addProperty(k, r.p(k));
            s.addProperty("confirm_time", now());
            area("safety").getAsJsonArray("signs").add(s);
            return ok("签到成功", null);
        });
        route("POST", API, "/api/meeting/list", true, r -> {
            int page = r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : meetings()) {
                JsonObject m = e.getAsJsonObject(), s = signed(r.uid, m), i = new JsonObject();
                if (s == null) continue;
                i.add("meeting_content", m.get("meeting_content"));
                i.add("meeting_time", m.get("meeting_time"));
                i.add("confirm_time", s.get("confirm_time"));
                i.addProperty("url", url(m));
                out.add(i);
            }
            return ok("获取成功", Map.of("list", out.subList(Math.min(out.size(), (page - 1) * 10), Math.min(out.size(), page * 10))));
        });
        route("GET", API, "/safety/meeting", false, r -> {
            JsonObject m = find(meetings(), "meeting_id", r.p("id"));
            return m == null ? html(404, "会议不存在", "") : html(200, m.get("meeting_content").getAsString().replaceAll("<[^>]+>", ""), m.get("meeting_htmltext").getAsString());
        });
    }

    static JsonObject training(String id) {
        return find(area("safety").getAsJsonArray("trainings"), "train_id", id);
    }

    /** The caller's record of the training train_id, or null. */
    static JsonObject record(Req r) {
        for (JsonElement e : area("safety").getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("uid").getAsInt() == r.uid && rec.get("train_id").getAsString().equals(r.p("train_id"))) return rec;
        }
        return null;
    }

    static int watched(JsonObject rec, JsonObject c) {
        JsonElement w = rec.getAsJsonObject("watched").get(c.get("courseware_id").getAsString());
        return w == null ? 0 : w.getAsInt();
    }

    static int total(JsonObject t) {
        int all = 0;
        for (JsonElement c : t.getAsJsonArray("coursewares")) all += c.getAsJsonObject().get("courseware_duration").getAsInt();
        return all;
    }

    /** Percent of the training's courseware time watched. */
    static int progress(JsonObject rec, JsonObject t) {
        int seen = 0;
        for (JsonElement c : t.getAsJsonArray("coursewares")) seen += watched(rec, c.getAsJsonObject());
        return seen * 100 / total(t);
    }

    static Set<String> right(JsonObject q) {
        Set<String> ids = new TreeSet<>();
        for (JsonElement o : q.getAsJsonArray("option"))
            if (o.getAsJsonObject().get("is_right").getAsInt() == 1) ids.add(o.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    static String minutes(int seconds) {
        return seconds / 60 + "分" + (seconds % 60 > 0 ? seconds % 60 + "秒" : "钟");
    }

    static JsonArray meetings() {
        return area("safety").getAsJsonArray("meetings");
    }

    /** The uid's attendance sign of meeting m, or null. */
    static JsonObject signed(int uid, JsonObject m) {
        for (JsonElement e : area("safety").getAsJsonArray("signs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("uid").getAsInt() == uid && s.get("meeting_id").equals(m.get("meeting_id"))) return s;
        }
        return null;
    }

    static String url(JsonObject m) {
        return "https://" + API + "/safety/meeting?id=" + m.get("meeting_id").getAsString();
    }
}
