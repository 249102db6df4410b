// Small working replacement of the app's backend, written from the app's calls (md.cc.utils.HttpRequest,
// the screens and their beans): one table from address to what it does, over stored collections seeded from /seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Backend {

    /** One stored row; numbers are Long or Double, as the seed gives them. */
    public static class Row extends LinkedHashMap<String, Object> {
        Row() {
        }

        Row(Map<String, Object> m) {
            super(m);
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : key(v);
        }

        long l(String k) {
            return (long) d(k);
        }

        double d(String k) {
            Object v = get(k);
            if (v instanceof Number) return ((Number) v).doubleValue();
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Row set(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        Row copy() {
            Row r = new Row();
            forEach((k, v) -> r.put(k, v));
            return r;
        }
    }

    /** A refusal: the envelope's code (0 bad input, -1 no valid token) and its message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply whose msg carries something the screen shows (a date, a count). */
    record Msg(String msg, Object result) {
    }

    /** A web page (the addresses the screens open in a WebView). */
    record Html(String title, String body) {
    }

    /** One request: its params (form, query or JSON body) and the signed-in user. */
    class Q {
        final String path;
        final Map<String, String> p;
        Row me;

        Q(String path, Map<String, String> p) {
            this.path = path;
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** A filter value; empty, "全部" and "-1" mean no filter. */
        String f(String k) {
            String v = s(k);
            return v.equals("全部") || v.equals("-1") ? "" : v;
        }

        String req(String k, String msg) {
            if (s(k).isEmpty()) throw new Fail(0, msg);
            return s(k);
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long org() {
            return me.l("org_id");
        }
    }

    interface Handler {
        Object handle(Q q);
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern MAP_ENTRY = Pattern.compile("drug_id=(\\d+), count=(-?\\d+)|count=(-?\\d+), drug_id=(\\d+)");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static Backend instance;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, List<Row>> db = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    HttpServer server;
    String url;

    /** Starts the server once per JVM and points the app's addresses at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                Routes b = new Routes();
                b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                b.url = "http://127.0.0.1:" + b.server.getAddress().getPort();
                b.load();
                b.fill();
                b.server.createContext("/", b::exchange);
                b.server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                b.server.start();
                instance = b;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("md.cc.url", instance.url);
        System.setProperty("md.cc.hardware_url", instance.url + "/business/");
        System.setProperty("md.cc.files_url", instance.url + "/f/d/");
        return instance;
    }

    public static Backend get() {
        return instance;
    }

    public String url() {
        return url;
    }

    /** A copy of a stored collection, for tests to check what the app changed. */
    public synchronized List<Map<String, Object>> rows(String collection) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Row r : t(collection)) out.add(r.copy());
        return out;
    }

    void load() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${BASE}", url);
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                List<Row> rows = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    if (el.isJsonObject()) rows.add((Row) plain(el));
                    else files.put(el.getAsString(), PNG);
                }
                if (!e.getKey().equals("images")) db.put(e.getKey(), rows);
            }
        }
    }

    /** JSON to rows, lists and plain values (whole numbers as Long). */
    static Object plain(JsonElement el) {
        if (el == null || el.isJsonNull()) return null;
        if (el.isJsonObject()) {
            Row r = new Row();
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) r.put(e.getKey(), plain(e.getValue()));
            return r;
        }
        if (el.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : el.getAsJsonArray()) l.add(plain(e));
            return l;
        }
        if (el.getAsJsonPrimitive().isBoolean()) return el.getAsBoolean();
        if (el.getAsJsonPrimitive().isNumber()) {
            double d = el.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        return el.getAsString();
    }

    /** A JSON list sent in a param (task submissions, order drugs, answers) as rows. */
    List<Row> jsonRows(Q q, String k) {
        List<Row> out = new ArrayList<>();
        try {
            JsonElement el = JsonParser.parseString(q.req(k, "缺少" + k));
            for (JsonElement e : el.isJsonArray() ? el.getAsJsonArray() : new JsonArray()) out.add((Row) plain(e));
        } catch (RuntimeException e) {
            if (e instanceof Fail) throw e;
            throw new Fail(0, k + "格式错误");
        }
        return out;
    }

    // ---------------------------------------------------------------- serving

    void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (path.startsWith("/f/d/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(5));
                }
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, guess(path), data);
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            Map<String, byte[]> upload = new LinkedHashMap<>();
            if (type.startsWith("multipart/")) multipart(body, type, p, upload);
            else if (type.startsWith("application/json")) {
                JsonElement el = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (el.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet())
                        if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else form(new String(body, StandardCharsets.UTF_8), p);
            boolean hardware = path.startsWith("/business/");
            Object reply;
            synchronized (this) {
                reply = answer(path, p, upload, hardware);
                if (!(reply instanceof Html)) reply = gson.toJson(reply);
            }
            if (reply instanceof Html h) send(ex, 200, "text/html; charset=utf-8", page(h).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope: {"code":1,"msg":...,"result":...}; under /business/ success is 0 and the key is "data". */
    private Object answer(String path, Map<String, String> p, Map<String, byte[]> upload, boolean hardware) {
        int ok = hardware ? 0 : 1;
        String key = hardware ? "data" : "result";
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            if (path.equals("/f/u/") || path.equals("/f/u")) {
                if (upload.isEmpty()) throw new Fail(0, "没有文件");
                Map.Entry<String, byte[]> f = upload.entrySet().iterator().next();
                String name = "f" + (files.size() + 1) + "_" + Long.toHexString(random.nextInt() & 0xffffffL) + ext(f.getKey());
                files.put(name, f.getValue());
                insert("files", null, new Row().set("name", name, "size", (long) f.getValue().length));
                out.put("code", 1);
                out.put("msg", "上传成功");
                out.put("result", name);
                out.put("shorturl", name);
                return out;
            }
            Handler h = routes.get(path);
            if (h == null && path.lastIndexOf('/') > 0) h = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            if (h == null) throw new Fail(0, "接口不存在: " + path);
            Q q = new Q(path, p);
            if (!Routes.OPEN.contains(path) && !Routes.OPEN.contains(path.substring(0, path.lastIndexOf('/') + 1))) {
                Long id = sessions.get(q.s("access_token"));
                q.me = id == null ? null : find("users", id);
                if (q.me == null) throw new Fail(-1, "登录已失效，请重新登录");
            }
            Object r = h.handle(q);
            if (r instanceof Html) return r;
            out.put("code", ok);
            out.put("msg", r instanceof Msg m ? m.msg() : "操作成功");
            out.put(key, r instanceof Msg m ? m.result() : r);
        } catch (Fail f) {
            out.put("code", f.code == 0 && hardware ? 1 : f.code);
            out.put("msg", f.getMessage());
        }
        return out;
    }

    private static String page(Html h) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + h.title() + "</title></head><body><h3>"
                + h.title() + "</h3>" + h.body() + "</body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into fields and files (keyed by file name). */
    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) files.put(file.group(1), data);
            else if (name.find()) p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String ext(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i).toLowerCase();
    }

    private static String guess(String path) {
        return switch (ext(path)) {
            case ".png" -> "image/png";
            case ".jpg", ".jpeg" -> "image/jpeg";
            case ".mp4" -> "video/mp4";
            case ".amr", ".mp3", ".aac" -> "audio/" + ext(path).substring(1);
            default -> "application/octet-stream";
        };
    }

    // ---------------------------------------------------------------- the store

    List<Row> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Row find(String table, Object id) {
        for (Row r : t(table)) if (eq(r.get("id"), id)) return r;
        return null;
    }

    Row must(String table, Object id) {
        Row r = find(table, id);
        if (r == null) throw new Fail(0, "记录不存在");
        return r;
    }

    /** The rows of the caller's organisation (rows without org_id belong to all). */
    List<Row> mine(String table, Q q) {
        return t(table).stream().filter(r -> !r.containsKey("org_id") || q.me == null || eq(r.get("org_id"), q.org()))
                .collect(Collectors.toList());
    }

    List<Row> where(String table, Q q, Predicate<Row> test) {
        return mine(table, q).stream().filter(test).collect(Collectors.toList());
    }

    List<Row> by(String table, Q q, String key, Object value) {
        return where(table, q, r -> eq(r.get(key), value));
    }

    /** Adds a row with the next id, the caller's organisation and the time. */
    Row insert(String table, Q q, Row values) {
        long id = t(table).stream().mapToLong(r -> r.l("id")).max().orElse(0) + 1;
        Row r = new Row().set("id", id);
        if (q != null && q.me != null) r.put("org_id", q.org());
        r.put("createtime", now());
        r.putAll(values);
        t(table).add(r);
        return r;
    }

    void delete(String table, Object id) {
        if (!t(table).removeIf(r -> eq(r.get("id"), id))) throw new Fail(0, "记录不存在");
    }

    /** Page `page` (from 1) of `size` rows; page 0 or none gives all. */
    static <T> List<T> page(List<T> rows, Q q, int size) {
        long page = q.p.containsKey("currentPage") ? q.l("currentPage") : q.l("page");
        if (q.l("limit") > 0) size = (int) q.l("limit");
        if (page <= 0) return rows;
        return rows.stream().skip((page - 1) * size).limit(size).collect(Collectors.toList());
    }

    /** Whether any of the fields contains the keyword (an empty keyword matches all). */
    static boolean like(Row r, String key, String... fields) {
        if (key == null || key.isEmpty()) return true;
        for (String f : fields) if (r.s(f).toLowerCase().contains(key.toLowerCase())) return true;
        return false;
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && key(a).equals(key(b));
    }

    static String key(Object v) {
        if (v instanceof Number n) {
            double d = n.doubleValue();
            return d == Math.rint(d) ? Long.toString((long) d) : Double.toString(d);
        }
        return String.valueOf(v).trim();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static Row m(Object... kv) {
        return new Row().set(kv);
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object v) {
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    static <T> List<T> sorted(List<T> rows, Comparator<T> c) {
        List<T> l = new ArrayList<>(rows);
        l.sort(c);
        return l;
    }

    static Comparator<Row> newest(String k) {
        return Comparator.comparing((Row r) -> r.s(k)).thenComparingLong(r -> r.l("id")).reversed();
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
