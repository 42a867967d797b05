// Stand-in for the servers the app calls and that can't be had: its own backend
// (https://freight.example), the port dispatch platform, Baidu's token service, WeChat and the file
// host. One HTTPS server on 127.0.0.1:443 answers them all by the Host header. This file is the core:
// TLS, routing, request parsing, JSON replies, the token check, uploads, SMS codes and the state,
// seeded from the files seed/K.json. Each file K.json is an area K; a class stub.K (capitalised)
// with a static routes() method, if present, registers that area's routes.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.Files;
import java.security.*;
import java.util.*;
import java.util.regex.*;

public final class Server {
    static final String API = "freight.example";
    static final Gson GSON = new Gson();
    static final SecureRandom RND = new SecureRandom();
    /** The live state: the seed files as loaded, one key an area, changed by every write. */
    static JsonObject state;
    /** Runtime state, emptied with the rest on reset: token -> uid, upload name -> bytes, phone -> last SMS. */
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, Sms> sms = new HashMap<>();
    static final Map<String, Route> routes = new HashMap<>();

    record Sms(String code, String type, long at) {}
    record Route(boolean auth, Handler h) {}
    interface Handler { Object handle(Req r) throws Exception; }

    /** A finished reply; handlers may also return any JSON-able object (sent as 200 JSON). */
    record Reply(int code, String type, byte[] body, Map<String, String> headers) {}

    /** One request: query and form fields in p, multipart files in files, the caller's uid when checked. */
    static final class Req {
        final HttpExchange x;
        final String method, host, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        int uid;

        Req(HttpExchange x) throws IOException {
            this.x = x;
            method = x.getRequestMethod();
            host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            path = x.getRequestURI().getPath();
            form(x.getRequestURI().getRawQuery());
            byte[] b = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && m.find()) multipart(b, m.group(1));
            else form(new String(b, StandardCharsets.UTF_8));
        }

        /** The field's value, "" when absent. */
        String p(String k) { return p.getOrDefault(k, ""); }

        String header(String k) { return x.getRequestHeaders().getFirst(k); }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            for (int i = find(b, d, 0); i >= 0; ) {
                int s = i + d.length;
                if (s + 1 >= b.length || b[s] == '-') break;
                int he = find(b, "\r\n\r\n".getBytes(), s), next = find(b, d, he + 4);
                if (he < 0 || next < 0) break;
                String head = new String(b, s, he - s, StandardCharsets.UTF_8);
                byte[] body = Arrays.copyOfRange(b, he + 4, next - 2);
                String name = match(head, "\\bname=\"([^\"]*)\""), file = match(head, "filename=\"([^\"]*)\"");
                if (file != null) files.put(name, new Upload(file, body));
                else p.put(name, new String(body, StandardCharsets.UTF_8));
                i = next;
            }
        }
    }

    record Upload(String name, byte[] data) {}

    public static void main(String[] args) throws Exception {
        load();
        for (String k : state.keySet()) {
            try {
                Class.forName("stub." + Character.toUpperCase(k.charAt(0)) + k.substring(1)).getDeclaredMethod("routes").invoke(null);
            } catch (ClassNotFoundException e) {
                // an area with data only
            }
        }
        route("GET", "*", "/__stub/sms", false, r -> {
            Sms s = sms.get(r.p("phone"));
            return s == null ? text(404, "no code sent to " + r.p("phone")) : text(200, s.code);
        });
        route("POST", "*", "/__stub/reset", false, r -> {
            load();
            return text(200, "reset");
        });
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/server.p12")) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Server::serve);
        server.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", Server::serve);
        http.start();
        System.out.println("stub server on https://127.0.0.1:443, " + routes.size() + " routes");
    }

    /** (Re)reads the seed files and forgets every token, upload and SMS code. */
    static void load() throws IOException {
        state = new JsonObject();
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(Path.of("seed"), "*.json")) {
            for (Path p : seeds) {
                state.add(p.getFileName().toString().replace(".json", ""), JsonParser.parseString(Files.readString(p)));
            }
        }
        tokens.clear();
        files.clear();
        sms.clear();
    }

    /** Registers a route; host "*" answers on every host. auth routes need a valid Bearer token. */
    static void route(String method, String host, String path, boolean auth, Handler h) {
        routes.put(method + " " + host + path, new Route(auth, h));
    }

    static void serve(HttpExchange x) {
        Reply rep;
        String line = x.getRequestMethod() + " " + x.getRequestURI();
        try {
            Req r = new Req(x);
            line = r.method + " " + r.host + x.getRequestURI();
            rep = reply(dispatch(r));
        } catch (Exception e) {
            e.printStackTrace();
            rep = json(500, Map.of("status", 500, "msg", "服务器错误：" + e));
        }
        try {
            // the names as given: Headers would send "Set-cookie", and the app looks for "Set-Cookie" (run.sh opens the package)
            java.lang.reflect.Field names = Headers.class.getDeclaredField("map");
            names.setAccessible(true);
            for (Map.Entry<String, String> h : rep.headers.entrySet())
                ((Map<String, List<String>>) names.get(x.getResponseHeaders())).put(h.getKey(), List.of(h.getValue()));
            x.getResponseHeaders().set("Content-Type", rep.type);
            x.sendResponseHeaders(rep.code, rep.body.length == 0 ? -1 : rep.body.length);
            x.getResponseBody().write(rep.body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
        System.out.println(line + " -> " + rep.code);
    }

    static Object dispatch(Req r) throws Exception {
        if (r.method.equals("GET") && r.path.startsWith("/uploads/")) {
            byte[] b = files.get(r.path.substring(9));
            if (b == null) return text(404, "no such file");
            String type = URLConnection.guessContentTypeFromName(r.path);
            return new Reply(200, type == null ? "application/octet-stream" : type, b, Map.of());
        }
        Route rt = routes.get(r.method + " " + r.host + r.path);
        if (rt == null) rt = routes.get(r.method + " *" + r.path);
        if (rt == null) return json(404, Map.of("status", 404, "msg", "接口不存在：" + r.path));
        if (rt.auth) {
            String a = String.valueOf(r.header("Authorization"));
            Integer uid = tokens.get(a.startsWith("Bearer ") ? a.substring(7).trim() : "");
            if (uid == null) return Map.of("status", 410000, "msg", "登录已失效，请重新登录");
            r.uid = uid;
        }
        return rt.h.handle(r);
    }

    static Reply reply(Object o) {
        return o instanceof Reply r ? r : json(200, o);
    }

    // ---- helpers for the areas ----

    /** The app's success reply: {"status":200,"msg":msg,"data":data}. */
    static JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The app's failure reply: {"status":400,"msg":msg}; the app shows msg. */
    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 400);
        o.addProperty("msg", msg);
        return o;
    }

    static Reply json(int code, Object o) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    static Reply text(int code, String s) {
        return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    /** A small HTML page; body is HTML, so callers escape what they put in with esc(). */
    static Reply html(int code, String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Reply(code, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The state of one area (the file seed/<area>.json). */
    static JsonObject area(String key) {
        return state.getAsJsonObject(key);
    }

    /** The first object in a whose field k reads v (numbers compared as text), or null. */
    static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(k).getAsString().equals(v)) return e.getAsJsonObject();
        return null;
    }

    /** A new login token for uid. */
    static String login(int uid) {
        String t = hex(16);
        tokens.put(t, uid);
        return t;
    }

    /** Stores the uploaded part and answers its URL on this server, or null when the part is missing. */
    static String store(Req r, String part) {
        Upload u = r.files.get(part);
        if (u == null || u.data.length == 0) return null;
        String ext = match(u.name, "\\.([A-Za-z0-9]{1,5})$");
        String name = hex(8) + (ext == null ? "" : "." + ext.toLowerCase());
        files.put(name, u.data);
        return "https://" + r.host + "/uploads/" + name;
    }

    /** Makes up a 4-digit code (the app takes 4 digits) for phone, keeps it as the last one sent there and logs it. */
    static String sendSms(String phone, String type) {
        String code = String.format("%04d", RND.nextInt(10_000));
        sms.put(phone, new Sms(code, type, System.currentTimeMillis()));
        System.out.println("SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** Checks and uses up the code last sent to phone for type; answers the failure text or null. */
    static String useSms(String phone, String type, String code) {
        Sms s = sms.get(phone);
        if (s == null || !s.type.equals(type) || !s.code.equals(code)) return "验证码错误";
        if (System.currentTimeMillis() - s.at > 10 * 60_000) return "验证码已过期，请重新获取";
        sms.remove(phone);
        return null;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String match(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static int find(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }
}
