// Stand-in for the ticket part of the app's backend (https://freight.example): the driver hands in
// photos of his tickets in batches, one batch a car; the office checks each photo (seeded here).
// State: the "ticket" area, seed/ticket.json (batches with their photos).
package stub;

import com.google.gson.*;

import java.util.*;

import static stub.Server.*;

final class Ticket {
    static void routes() {
        route("GET", API, "/api/ticket/parameter", true, r -> {
            JsonArray cars = new JsonArray();
            for (JsonElement e : area("account").getAsJsonArray("cars")) {
                JsonObject c = new JsonObject();
                c.add("car_id", e.getAsJsonObject().get("car_id"));
                c.add("car_number", e.getAsJsonObject().get("car_number"));
                cars.add(c);
            }
            return ok("获取成功", Map.of("car_list", cars));
        });
        route("POST", API, "/api/ticket/submit", true, r -> {
            if (Account.car(r.p("car_id")) == null) return fail("请选择车辆！");
            if (r.p("ticket_photo").isBlank()) return fail("请添加小票照片！");
            JsonArray batches = batches();
            JsonObject b = new JsonObject(), p;
            b.addProperty("id", String.valueOf(batches.size() + 1));
            b.addProperty("uid", r.uid);
            b.addProperty("car_id", r.p("car_id"));
            b.addProperty("add_time", now());
            b.addProperty("start_time", now().substring(0, 10));
            b.addProperty("end_time", now().substring(0, 10));
            JsonArray photos = new JsonArray();
            for (String url : r.p("ticket_photo").split(",")) {
                photos.add(p = new JsonObject());
                p.addProperty("ticket_photo", url);
                p.addProperty("confirm_status", -1);
            }
            b.add("photos", photos);
            batches.add(b);
            return ok("提交成功", null);
        });
        route("POST", API, "/api/ticket/list", true, r -> {
            String from = r.p("start_add_time"), to = r.p("end_add_time");
            List<JsonObject> mine = new ArrayList<>();
            int confirmed = 0, unconfirmed = 0;
            for (JsonElement e : batches()) {
                JsonObject b = e.getAsJsonObject();
                String at = b.get("add_time").getAsString();
                if (b.get("uid").getAsInt() != r.uid || !r.p("car_id").isEmpty() && !r.p("car_id").equals(b.get("car_id").getAsString())
                        || !from.isEmpty() && at.compareTo(from) < 0 || !to.isEmpty() && at.compareTo(to) > 0) continue;
                JsonObject v = view(b, r.uid);
                confirmed += v.get("confirmed_count").getAsInt();
                unconfirmed += v.get("unconfirmed_count").getAsInt();
                mine.add(0, v);
            }
            int page = Math.max(1, Integer.parseInt(r.p("page").isEmpty() ? "1" : r.p("page")));
            List<JsonObject> list = mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10));
            return ok("获取成功", Map.of("list", list, "confirmed_count_total", String.valueOf(confirmed),
                    "unconfirmed_count_total", String.valueOf(unconfirmed)));
        });
        route("POST", API, "/api/ticket/ticketlist", true, r -> {
            JsonObject b = find(batches(), "id", r.p("id"));
            if (b == null || b.get("uid").getAsInt() != r.uid) return fail("记录不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("photos")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                int s = p.get("confirm_status").getAsInt();
                p.addProperty("confirm_status_txt", s == 1 ? "核对通过" : s == 0 ? "核对未通过" : "待核对");
                p.addProperty("confirm_time_txt", s == -1 ? "" : p.get("confirm_time").getAsString() + " 核对");
                out.add(p);
            }
            return ok("获取成功", out);
        });
        // the seeded photos' placeholder: a plain grey square
        route("GET", API, "/ticket/sample.png", false, r -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 60; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, 0xB0BEC5);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return new Reply(200, "image/png", out.toByteArray(), Map.of());
        });
    }

    static JsonArray batches() {
        return area("ticket").getAsJsonArray("batches");
    }

    /** A batch as TicketListBean.List reads it: with the driver, the car and the photo counts. */
    static JsonObject view(JsonObject b, int uid) {
        JsonObject v = b.deepCopy();
        int[] n = new int[3];
        for (JsonElement e : b.getAsJsonArray("photos")) n[e.getAsJsonObject().get("confirm_status").getAsInt() + 1]++;
        v.remove("photos");
        v.addProperty("driver_name", Account.user(uid).get("real_name").getAsString());
        v.addProperty("car_number", Account.car(b.get("car_id").getAsString()).get("car_number").getAsString());
        v.addProperty("ticket_count", n[0] + n[1] + n[2]);
        v.addProperty("unconfirmed_count", String.valueOf(n[0]));
        v.addProperty("error_count", String.valueOf(n[1]));
        v.addProperty("confirmed_count", String.valueOf(n[2]));
        return v;
    }
}
