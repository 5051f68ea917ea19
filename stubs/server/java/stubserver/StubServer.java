// Stands for the app's housing API server (ServerUrl.serverIP, FastAdmin-style replies {"code":1|0,"msg":…,"data":…}) and for
// its SMS gateway: serves every path of ServerUrl as ServerApi calls it, on 127.0.0.1, keeping all state in memory and
// computing each answer from the request and from its data in resources/stubserver/*.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final int PAGE_SIZE = 3;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final List<JsonObject> listings = new ArrayList<>();
    private final JsonArray posts;
    private final JsonObject options, site;
    private final Map<Integer, String> optionNames = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>(), helps = new ArrayList<>();
    private int nextUser = 1, nextUpload = 1;

    private static class User {
        int id;
        String mobile, nickname, avatar;
        final List<long[]> saved = new ArrayList<>(), history = new ArrayList<>(); // {listing id, Unix seconds}, newest first
    }

    private static class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    private StubServer(int port) throws IOException {
        for (JsonElement e : load("listings.json").getAsJsonArray()) listings.add(e.getAsJsonObject());
        posts = load("community.json").getAsJsonArray();
        options = load("options.json").getAsJsonObject();
        site = load("site.json").getAsJsonObject();
        for (JsonElement g : options.getAsJsonArray("category"))
            for (JsonElement o : g.getAsJsonObject().getAsJsonArray("list"))
                optionNames.put(o.getAsJsonObject().get("value").getAsInt(), o.getAsJsonObject().get("name").getAsString());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() { server.stop(0); }

    public synchronized String lastCode(String mobile) { return codes.get("mobilelogin " + mobile); }

    public synchronized List<Map<String, String>> feedbacks() { return new ArrayList<>(feedbacks); }

    public synchronized List<Map<String, String>> helps() { return new ArrayList<>(helps); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private static JsonElement load(String name) throws IOException {
        try (InputStreamReader r = new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r); // lenient: the files open with a // comment
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        if (path.startsWith("video/")) { // a bare MP4 header: stands for a listing's video file
            send(ex, 200, "video/mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            return;
        }
        if (path.startsWith("uploads/")) {
            byte[] b;
            synchronized (this) { b = uploads.get(path.substring(8)); }
            if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, contentType(path), b);
            return;
        }
        Map<String, String> f = new HashMap<>();
        Map<String, String[]> files = new HashMap<>(); // part name -> {filename}; bytes in fileBytes
        Map<String, byte[]> fileBytes = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (body.length > 0 && ct != null && ct.startsWith("multipart/form-data") && bm.find())
            parseMultipart(body, bm.group(1), f, files, fileBytes);
        else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), f);
        JsonObject reply;
        int status = 200;
        try {
            synchronized (this) { reply = route(path, f, files, fileBytes); }
            if (reply == null) {
                status = 404;
                reply = reply(0, "接口不存在", null);
            }
        } catch (Fail e) {
            reply = reply(0, e.getMessage(), null);
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static void parseForm(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> f,
                                       Map<String, String[]> files, Map<String, byte[]> fileBytes) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), new String[]{file.group(1)});
                    fileBytes.put(name.group(1), content);
                } else f.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /** A small picture of one colour per path, standing for the server's pictures. */
    private static byte[] png(String path) throws IOException {
        BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) im.setRGB(x, y, y < 100 ? rgb : rgb & 0x7f7f7f);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    // ---- API ----

    private JsonObject route(String path, Map<String, String> f, Map<String, String[]> files, Map<String, byte[]> fileBytes) {
        switch (path) {
            case "sms/send": {
                String mobile = need(f, "mobile"), event = need(f, "event");
                if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
                int low = (int) Math.pow(10, 3 + random.nextInt(3));
                String code = String.valueOf(low + random.nextInt(9 * low));
                codes.put(event + " " + mobile, code);
                // The code is printed to standard output and kept in codes, where lastCode reads
                // it. No text message reaches the phone, as one would from a real SMS gateway.
                System.out.println("SMS " + mobile + " " + code);
                return reply(1, "发送成功", null);
            }
            case "user/mobilelogin": {
                String mobile = need(f, "mobile"), captcha = need(f, "captcha");
                if (!captcha.equals(codes.get("mobilelogin " + mobile))) throw new Fail("验证码不正确");
                codes.remove("mobilelogin " + mobile);
                User u = users.values().stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElse(null);
                if (u == null) {
                    u = new User();
                    u.id = nextUser++;
                    u.mobile = mobile;
                    u.nickname = "用户" + mobile.substring(7);
                    u.avatar = "img/avatar.png";
                    users.put(u.id, u);
                }
                byte[] t = new byte[16];
                random.nextBytes(t);
                StringBuilder token = new StringBuilder();
                for (byte b : t) token.append(String.format("%02x", b));
                tokens.put(token.toString(), u.id);
                JsonObject info = new JsonObject(), data = new JsonObject();
                info.addProperty("user_id", u.id);
                info.addProperty("token", token.toString());
                info.addProperty("nickname", u.nickname);
                info.addProperty("avatar", abs(u.avatar));
                data.add("userinfo", info);
                return reply(1, "登录成功", data);
            }
            case "user/profile": {
                User u = byToken(need(f, "token"));
                if (!f.getOrDefault("nickname", "").isBlank()) u.nickname = f.get("nickname");
                if (!f.getOrDefault("avatar", "").isBlank()) u.avatar = f.get("avatar");
                return reply(1, "修改成功", null);
            }
            case "user/logout":
                if (tokens.remove(need(f, "token")) == null) throw new Fail("请先登录");
                return reply(1, "退出成功", null);
            case "user/cancellation": {
                int id = num(f, "id");
                if (users.remove(id) == null) throw new Fail("用户不存在");
                tokens.values().removeIf(v -> v == id);
                return reply(1, "注销成功", null);
            }
            case "oss/upload": {
                if (!files.containsKey("file")) throw new Fail("请选择文件");
                String fn = files.get("file")[0];
                String name = nextUpload++ + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : "");
                uploads.put(name, fileBytes.get("file"));
                JsonObject data = new JsonObject();
                data.addProperty("url", baseUrl() + "uploads/" + name);
                return reply(1, "上传成功", data);
            }
            case "index/infos": {
                int cat = num(f, "cat");
                long start = opt(f, "start"), end = opt(f, "end"), start1 = opt(f, "start1"), end1 = opt(f, "end1");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : listings) {
                    long money = o.get("money").getAsLong(), area = o.get("area").getAsLong();
                    if (o.get("cat").getAsInt() == cat && money >= start && (end == 0 || money < end)
                            && area >= start1 && (end1 == 0 || area < end1) && is(f, "type", o, "type")
                            && is(f, "decoration", o, "decoration") && is(f, "house", o, "house")
                            && is(f, "city", o, "city") && is(f, "area", o, "district")) l.add(o);
                }
                String order = f.getOrDefault("order", "");
                if (order.equals("asc")) l.sort(Comparator.comparingLong(o -> o.get("money").getAsLong()));
                if (order.equals("desc")) l.sort(Comparator.comparingLong(o -> -o.get("money").getAsLong()));
                if (order.equals("time")) l.sort(Comparator.comparingLong(o -> -o.get("updatetime").getAsLong()));
                JsonArray items = new JsonArray();
                for (JsonObject o : page(l, f)) items.add(item(o));
                return reply(1, "", wrap(items));
            }
            case "index/index": {
                int cat = num(f, "cat");
                JsonArray items = new JsonArray();
                for (JsonObject o : listings)
                    if (o.get("cat").getAsInt() == cat && o.get("hot").getAsBoolean()) items.add(item(o));
                return reply(1, "", items);
            }
            case "index/info": {
                JsonObject o = listing(num(f, "id"));
                Integer uid = tokens.get(f.getOrDefault("token", ""));
                User u = uid == null ? null : users.get(uid);
                JsonObject d = item(o);
                for (String k : new String[]{"estate", "segmentation", "floor", "character", "payment", "lease",
                        "registration", "property", "info", "updatetime"}) d.add(k, o.get(k));
                d.addProperty("decoration", optionNames.getOrDefault(o.get("decoration").getAsInt(), ""));
                d.addProperty("house", optionNames.getOrDefault(o.get("house").getAsInt(), ""));
                String video = o.get("attachfile").getAsString();
                if (!video.isEmpty()) d.addProperty("attachfile", abs(video));
                for (JsonElement b : site.getAsJsonArray("brokers"))
                    if (b.getAsJsonObject().get("id").getAsInt() == o.get("agent").getAsInt()) d.add("agent", broker(b.getAsJsonObject()));
                int id = o.get("id").getAsInt();
                d.addProperty("collect", u != null && has(u.saved, id) ? 1 : 0);
                if (u != null) {
                    u.history.removeIf(e -> e[0] == id);
                    u.history.add(0, new long[]{id, System.currentTimeMillis() / 1000});
                }
                return reply(1, "", d);
            }
            case "index/like": {
                JsonObject o = listing(num(f, "id"));
                JsonArray items = new JsonArray();
                for (JsonObject x : listings)
                    if (x.get("cat").equals(o.get("cat")) && !x.get("id").equals(o.get("id"))) items.add(item(x));
                return reply(1, "", items);
            }
            case "index/community": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : posts) l.add(e.getAsJsonObject());
                JsonArray items = new JsonArray();
                for (JsonObject p : page(l, f)) {
                    JsonObject x = p.deepCopy(), o = listing(p.get("info_id").getAsInt()), info = new JsonObject();
                    x.addProperty("admin", abs(p.get("admin").getAsString()));
                    for (String k : new String[]{"area", "address", "estate", "money"}) info.addProperty(k, o.get(k).getAsString());
                    info.addProperty("type", typeText(o));
                    info.addProperty("images", abs(o.get("images").getAsString()));
                    x.add("info", info);
                    items.add(x);
                }
                return reply(1, "", wrap(items));
            }
            case "index/collect": {
                int id = listing(num(f, "info")).get("id").getAsInt();
                User u = user(num(f, "users"));
                if (has(u.saved, id)) throw new Fail("已收藏");
                u.saved.add(0, new long[]{id, System.currentTimeMillis() / 1000});
                return reply(1, "收藏成功", null);
            }
            case "index/cancel": { // the app sends only the listing id: it leaves every user's saved list
                int id = num(f, "id");
                boolean removed = false;
                for (User u : users.values()) removed |= u.saved.removeIf(e -> e[0] == id);
                if (!removed) throw new Fail("未收藏");
                return reply(1, "取消收藏成功", null);
            }
            case "index/batch": {
                User u = user(num(f, "user"));
                Set<Long> ids = new HashSet<>();
                for (String s : need(f, "infos").split(",")) ids.add(Long.parseLong(s.trim()));
                (f.containsKey("type") && num(f, "type") == 2 ? u.history : u.saved).removeIf(e -> ids.contains(e[0]));
                return reply(1, "删除成功", null);
            }
            case "index/collects": {
                User u = user(num(f, "users"));
                JsonArray items = new JsonArray();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (long[] e : num(f, "type") == 2 ? u.history : u.saved) {
                    JsonObject o = listing((int) e[0]), x = new JsonObject();
                    x.addProperty("info", e[0]);
                    x.addProperty("images", abs(o.get("images").getAsString()));
                    x.addProperty("cat", o.get("cat").getAsString());
                    x.addProperty("type", typeText(o));
                    x.add("segmentation", o.get("segmentation"));
                    x.add("address", o.get("address"));
                    x.add("name", o.get("name"));
                    x.addProperty("createtime", fmt.format(new Date(e[1] * 1000)));
                    items.add(x);
                }
                return reply(1, "", wrap(items));
            }
            case "index/category": {
                int pid = num(f, "pid");
                String type = need(f, "type");
                for (JsonElement g : options.getAsJsonArray("category"))
                    if (g.getAsJsonObject().get("pid").getAsInt() == pid && g.getAsJsonObject().get("type").getAsString().equals(type))
                        return reply(1, "", g.getAsJsonObject().get("list"));
                return reply(1, "", new JsonArray());
            }
            case "index/areas": {
                String province = need(f, "province");
                for (JsonElement p : options.getAsJsonArray("areas"))
                    if (p.getAsJsonObject().get("province").getAsString().equals(province))
                        return reply(1, "", p.getAsJsonObject().get("cities"));
                return reply(1, "", new JsonArray());
            }
            case "index/plot": {
                JsonArray items = new JsonArray();
                for (JsonElement b : site.getAsJsonArray("banners")) {
                    JsonObject x = b.getAsJsonObject().deepCopy();
                    x.addProperty("image", abs(x.get("image").getAsString()));
                    items.add(x);
                }
                return reply(1, "", items);
            }
            case "index/hotagent": {
                JsonArray items = new JsonArray();
                for (JsonElement b : site.getAsJsonArray("brokers")) items.add(broker(b.getAsJsonObject()));
                return reply(1, "", items);
            }
            case "index/service": {
                JsonArray items = new JsonArray();
                for (JsonElement s : site.getAsJsonArray("services")) {
                    JsonObject x = s.getAsJsonObject().deepCopy();
                    x.addProperty("images", abs(x.get("images").getAsString()));
                    items.add(x);
                }
                return reply(1, "", items);
            }
            case "index/system": {
                JsonElement page = site.getAsJsonObject("system").get(String.valueOf(num(f, "type")));
                if (page == null) throw new Fail("页面不存在");
                return reply(1, "", page);
            }
            case "index/feedback":
                num(f, "type");
                if (need(f, "info").isBlank()) throw new Fail("请填写内容");
                feedbacks.add(new HashMap<>(f));
                return reply(1, "提交成功", null);
            case "index/help":
                for (String k : new String[]{"help", "name", "phone"}) if (need(f, k).isBlank()) throw new Fail("请填写完整");
                helps.add(new HashMap<>(f));
                return reply(1, "提交成功", null);
            default:
                return null;
        }
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    private static JsonObject wrap(JsonArray items) {
        JsonObject d = new JsonObject();
        d.add("data", items);
        return d;
    }

    private static String need(Map<String, String> f, String k) {
        String v = f.get(k);
        if (v == null) throw new Fail("缺少参数 " + k);
        return v;
    }

    private static int num(Map<String, String> f, String k) {
        try {
            return Integer.parseInt(need(f, k).trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误 " + k);
        }
    }

    /** An absent or empty number is 0 (no bound). */
    private static long opt(Map<String, String> f, String k) {
        return f.getOrDefault(k, "").isEmpty() ? 0 : num(f, k);
    }

    /** An absent, empty or 0 filter matches every listing. */
    private static boolean is(Map<String, String> f, String k, JsonObject o, String field) {
        return opt(f, k) == 0 || opt(f, k) == o.get(field).getAsLong();
    }

    private static <T> List<T> page(List<T> l, Map<String, String> f) {
        int p = Math.max(1, f.containsKey("page") ? num(f, "page") : 1);
        int size = f.containsKey("limit") ? num(f, "limit") : PAGE_SIZE;
        return l.subList(Math.min(l.size(), (p - 1) * size), Math.min(l.size(), p * size));
    }

    private static boolean has(List<long[]> l, int id) {
        return l.stream().anyMatch(e -> e[0] == id);
    }

    private JsonObject listing(int id) {
        for (JsonObject o : listings) if (o.get("id").getAsInt() == id) return o;
        throw new Fail("房源不存在");
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private User byToken(String token) {
        Integer id = tokens.get(token);
        if (id == null) throw new Fail("请先登录");
        return user(id);
    }

    /** The house-type name, or for offices and shops (no house type) the kind of property. */
    private String typeText(JsonObject o) {
        int t = o.get("type").getAsInt();
        return optionNames.getOrDefault(t != 0 ? t : o.get("house").getAsInt(), "");
    }

    /** A listing as the home, search and related lists show it. */
    private JsonObject item(JsonObject o) {
        JsonObject x = new JsonObject();
        x.add("id", o.get("id"));
        x.addProperty("images", abs(o.get("images").getAsString()));
        x.add("name", o.get("name"));
        x.addProperty("cat", o.get("cat").getAsString());
        x.addProperty("type", typeText(o));
        x.addProperty("area", o.get("area").getAsString());
        x.add("address", o.get("address"));
        JsonArray tags = new JsonArray();
        for (JsonElement t : o.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.add("name", t);
            tags.add(tag);
        }
        x.add("tags", tags);
        x.addProperty("money", o.get("money").getAsString());
        return x;
    }

    private JsonObject broker(JsonObject b) {
        JsonObject x = b.deepCopy();
        x.addProperty("img", abs(b.get("img").getAsString()));
        x.addProperty("num", listings.stream().filter(o -> o.get("agent").equals(b.get("id"))).count());
        return x;
    }

    /** Served paths of a comma-separated list made absolute on this server; full URLs and "" stay. */
    private String abs(String paths) {
        if (paths.isEmpty()) return paths;
        StringBuilder s = new StringBuilder();
        for (String p : paths.split(",")) s.append(s.length() > 0 ? "," : "").append(p.startsWith("http") ? p : baseUrl() + p);
        return s.toString();
    }
}
