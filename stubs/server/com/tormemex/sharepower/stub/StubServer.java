/*
 * Stand-in for the app's backend, which cannot be had here (test code only). A small HTTPS server
 * on the JDK's com.sun.net.httpserver, listening on port 443 of the address that stubs/hosts gives
 * the app's four host names (127.0.0.1). It routes by path only: the sign-in paths, /api/<method> (the routes of each area
 * are in UserRoutes, DeviceRoutes, OrderRoutes and TeamRoutes), /files/<name> and the terms page.
 * Its in-memory store is seeded from seed.json and keeps what the app sends.
 */
package com.tormemex.sharepower.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String FILES = "https://www.chargeshare.example/files/";
    static final Object NO_ROUTE = new Object();
    static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String KEY = "com.tormemex.sharepower.stub.StubServer";
    private static final List<String> NOT_STORED = Arrays.asList("deviceNo", "phoneModel", "versionNo", "osVersion",
            "timestamp", "appType", "sysType", "cabinetNo", "shopId");
    private static final String[] TABLES = {"users", "shops", "cabinets", "orders", "freeCards", "defaultHours"};
    private static final String TERMS = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注册会员服务条款</title></head>"
            + "<body><h3>注册会员服务条款</h3><p>1. 会员应如实填写注册信息，并妥善保管账号。</p>"
            + "<p>2. 会员使用共享充电服务时应遵守相关法律法规及平台规则。</p>"
            + "<p>3. 平台依法保护会员的个人信息，未经同意不向第三方提供。</p></body></html>";
    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();

    static final Map<String, List<JsonObject>> db = new HashMap<String, List<JsonObject>>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    static final Map<String, String> codes = new HashMap<String, String>(), tokens = new HashMap<String, String>();
    static final Map<String, Long> codeTimes = new HashMap<String, Long>();
    static String version, versionInfo, versionUrl;
    static int seq;

    // ---------------------------------------------------------------- API for tests

    /** Starts the server once per JVM; an instance already running (from another class loader) is used as it is. */
    public static synchronized void start() {
        if (control() != null) return;
        try {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream("target/stub.p12");
            try { ks.load(in, pw); } finally { in.close(); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.app-host.example"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    StubServer.handle(ex);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            synchronized (LOCK) { seed(); }
            server.start();
            System.getProperties().put(KEY, new BiFunction<String, String[], String>() {
                @Override
                public String apply(String op, String[] a) {
                    return local(op, a);
                }
            });
            System.out.println("StubServer: listening on " + server.getAddress());
        } catch (BindException e) {
            System.out.println("StubServer: port 443 is taken, the running instance answers");
        } catch (Exception e) {
            throw new IllegalStateException("StubServer could not start", e);
        }
    }

    /** Reseeds the store, clears SMS codes and tokens, and answers version "1" again. */
    public static void reset() { call("reset"); }

    /** The last SMS code issued for the phone, or null. */
    public static String smsCode(String phone) { return call("sms", phone); }

    /** Issues a token for a registered phone directly (null for an unknown phone). */
    public static String login(String phone) { return call("login", phone); }

    /** Sets the version answered by user/version/manage, its text and its download URL (null: the seeded app.apk). */
    public static void setVersion(String versionCode, String versionInfo, String url) { call("version", versionCode, versionInfo, url); }

    /** JSON array of the records of a table (users, shops, cabinets, orders, freeCards) whose key has the value. */
    public static String records(String table, String key, String value) { return call("records", table, key, value); }

    /** Adds records (a JSON array, times written as in seed.json) to a table. */
    public static void add(String table, String records) { call("add", table, records); }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, String[], String> control() {
        Object c = System.getProperties().get(KEY);
        return c instanceof BiFunction ? (BiFunction<String, String[], String>) c : null;
    }

    private static String call(String op, String... a) {
        start();
        BiFunction<String, String[], String> c = control();
        return c == null ? null : c.apply(op, a);
    }

    static String local(String op, String[] a) {
        synchronized (LOCK) {
            if (op.equals("reset")) {
                seed();
            } else if (op.equals("sms")) {
                return codes.get(a[0]);
            } else if (op.equals("login")) {
                return first("users", "phone", a[0]) == null ? null : token(a[0]);
            } else if (op.equals("version")) {
                version = a[0];
                versionInfo = a[1];
                versionUrl = a[2] == null ? FILES + "app.apk" : a[2];
            } else if (op.equals("add")) {
                for (JsonElement e : JsonParser.parseString(a[1]).getAsJsonArray()) all(a[0]).add(times(e.getAsJsonObject()));
            } else if (op.equals("records")) {
                JsonArray r = new JsonArray();
                for (JsonObject o : where(a[0], a[1], a[2])) r.add(o);
                return r.toString();
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- seed

    static void seed() {
        db.clear();
        files.clear();
        codes.clear();
        codeTimes.clear();
        tokens.clear();
        version = "1";
        versionInfo = "";
        versionUrl = FILES + "app.apk";
        seq = 5000;
        try {
            JsonObject j = JsonParser.parseString(new String(readAll(StubServer.class.getResourceAsStream("/seed.json")), UTF8)).getAsJsonObject();
            for (String t : TABLES) {
                List<JsonObject> l = all(t);
                for (JsonElement e : j.getAsJsonArray(t)) l.add(times(e.getAsJsonObject()));
            }
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject("files").entrySet()) {
                files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("StubServer: no seed.json", e);
        }
    }

    /** Turns the seed's relative times "D-1 10:30" into dates; a time later than now becomes now. */
    private static JsonObject times(JsonObject o) {
        Pattern p = Pattern.compile("D(-?\\d+) (\\d\\d):(\\d\\d)");
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            Matcher m = e.getValue().isJsonPrimitive() ? p.matcher(e.getValue().getAsString()) : null;
            if (m == null || !m.matches()) continue;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
            c.set(Calendar.SECOND, 0);
            Date d = c.getTime().after(new Date()) ? new Date() : c.getTime();
            e.setValue(new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d)));
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (LOCK) { f = files.get(path.substring(7)); }
                if (f == null) send(ex, 404, "application/json;charset=UTF-8", json(reply("99999", "文件不存在", null)));
                else send(ex, 200, contentType(path), f);
                return;
            }
            if (path.equals("/terms.html")) {
                send(ex, 200, "text/html;charset=UTF-8", TERMS.getBytes(UTF8));
                return;
            }
            Req r = new Req();
            r.path = path;
            params(ex, body, r);
            JsonObject reply;
            synchronized (LOCK) { reply = route(r, ex.getRequestHeaders().getFirst("Authorization")); }
            System.out.println("StubServer: " + path + " " + r.p + " -> " + reply.get("code") + " " + reply.get("msg"));
            send(ex, 200, "application/json;charset=UTF-8", json(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8", json(reply("99999", "服务器内部错误", null)));
        }
    }

    private static JsonObject route(Req r, String auth) {
        if (r.path.equals("/code/sms")) return sms(r.p("phone"));
        if (r.path.equals("/authentication/mobile")) return signIn(r);
        if (!r.path.startsWith("/api/")) return reply("99999", "请求的接口不存在", null);
        String phone = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        r.me = phone == null ? null : first("users", "phone", phone);
        if (r.me == null) return reply("9000", "登录已失效，请重新登录", null);
        r.path = r.path.substring(5);
        try {
            Object d = r.path.equals("oss/upload") ? upload(r) : UserRoutes.handle(r);
            if (d == NO_ROUTE) d = DeviceRoutes.handle(r);
            if (d == NO_ROUTE) d = OrderRoutes.handle(r);
            if (d == NO_ROUTE) d = TeamRoutes.handle(r);
            if (d == NO_ROUTE) return reply("99999", "请求的接口不存在", null);
            return reply("0000", r.msg, d);
        } catch (Fail f) {
            return reply("99999", f.getMessage(), null);
        }
    }

    private static JsonObject reply(String code, String msg, Object data) {
        JsonObject j = o("code", code, "msg", msg);
        j.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return j;
    }

    private static byte[] json(JsonObject j) { return GSON.toJson(j).getBytes(UTF8); }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    /** The seeded .png and .apk files, and the uploads (.jpeg). */
    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
    }

    /** Query string, then a JSON, multipart or form body, all into one map of strings. */
    private static void params(HttpExchange ex, byte[] body, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.p);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, UTF8).trim();
        if (ct.toLowerCase(Locale.ROOT).contains("multipart/")) {
            multipart(body, ct, r);
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) r.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(text, r.p);
        }
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        b.find();
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = value.getBytes(LATIN1);
            if (file != null) {
                r.files.put(name, bytes);
                r.fileNames.put(name, file);
            } else {
                r.p.put(name, new String(bytes, UTF8));
            }
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- sign-in, tokens, files

    private static JsonObject sms(String phone) {
        if (first("users", "phone", phone) == null) return reply("8006", "该手机号未注册", null);
        Long last = codeTimes.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60000) return reply("8025", "60秒后才能再次发送验证码", null);
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        System.out.println("StubServer: SMS code for " + phone + ": " + code);
        return reply("0000", "验证码已发送", null);
    }

    private static JsonObject signIn(Req r) {
        String phone = r.p("username"), code = r.p("code");
        if (first("users", "phone", phone) == null) return reply("99999", "该手机号未注册", null);
        if (code.isEmpty() || !code.equals(codes.get(phone))) return reply("99999", "验证码错误", null);
        return reply("0000", "登录成功", o("token", token(phone)));
    }

    private static String token(String phone) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, phone);
        return t;
    }

    /** POST /api/oss/upload, multipart field "file": keeps the bytes and answers their URL. */
    private static Object upload(Req r) {
        byte[] f = r.files.get("file");
        if (f == null || f.length == 0) throw new Fail("请选择要上传的文件");
        String n = r.fileNames.get("file");
        String name = "up" + (++seq) + n.substring(n.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        files.put(name, f);
        r.msg = "上传成功";
        return FILES + name;
    }

    // ---------------------------------------------------------------- helpers for the routes

    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static class Req {
        String path, msg = "操作成功";
        JsonObject me;
        final Map<String, String> p = new LinkedHashMap<String, String>(), fileNames = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int page() { return Math.max(1, (int) num(p("page"))); }

        int limit() { return num(p("limit")) < 1 ? 10 : (int) num(p("limit")); }

        String no() { return s(me, "agentNo"); }
    }

    static List<JsonObject> all(String table) {
        List<JsonObject> l = db.get(table);
        if (l == null) db.put(table, l = new ArrayList<JsonObject>());
        return l;
    }

    static List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : all(table)) if (s(o, key).equals(value)) l.add(o);
        return l;
    }

    static JsonObject first(String table, String key, String value) {
        for (JsonObject o : all(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    static JsonObject user(String agentNo) { return first("users", "agentNo", agentNo); }

    static JsonObject shopOf(JsonObject cabinet) { return first("shops", "shopId", s(cabinet, "shopId")); }

    /** The agent and everyone below them. */
    static List<String> team(String agentNo) {
        List<String> l = new ArrayList<String>(Collections.singletonList(agentNo));
        for (int i = 0; i < l.size(); i++) for (JsonObject u : where("users", "parentNo", l.get(i))) l.add(s(u, "agentNo"));
        return l;
    }

    /** A member of the signed-in user's team (themselves included). */
    static JsonObject member(Req r, String agentNo) {
        if (!team(r.no()).contains(agentNo)) throw new Fail("该成员不存在");
        return user(agentNo);
    }

    /** A cabinet of the signed-in user; the number may be the whole scanned URL. */
    static JsonObject myCabinet(Req r, String no) {
        JsonObject c = first("cabinets", "cabinetNo", cabinetNo(no));
        if (c == null || !s(c, "ownerNo").equals(r.no())) throw new Fail("设备不存在");
        return c;
    }

    static String cabinetNo(String scanned) { return scanned.substring(scanned.lastIndexOf('/') + 1).trim(); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An object of key, value pairs; values other than JSON become strings. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JsonObject j, String k, Object v) {
        if (v instanceof JsonElement) j.add(k, (JsonElement) v);
        else j.addProperty(k, v == null ? "" : String.valueOf(v));
    }

    /** A copy of the given fields, "" for the missing ones. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            j.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return j;
    }

    /** Stores every sent param but the common and key ones; JSON arrays (rentHoursList) stay JSON. */
    static void update(JsonObject target, Req r) {
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (NOT_STORED.contains(e.getKey())) continue;
            String v = e.getValue();
            JsonElement j = null;
            if (v.startsWith("[") || v.startsWith("{")) {
                try { j = JsonParser.parseString(v); } catch (RuntimeException ignored) { }
            }
            target.add(e.getKey(), j != null ? j : new JsonPrimitive(v));
        }
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** The asked page of l, limit rows long (10 by default); all of l when the request names no page. */
    static <T> List<T> page(List<T> l, Req r) {
        if (r.p("page").isEmpty()) return l;
        int lim = r.limit(), from = (r.page() - 1) * lim;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + lim)));
    }

    /** True when key is empty or one of the fields contains it. */
    static boolean like(String key, JsonObject o, String... fields) {
        if (key.isEmpty()) return true;
        for (String f : fields) if (s(o, f).contains(key)) return true;
        return false;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l, final String timeKey) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, timeKey).compareTo(s(a, timeKey));
            }
        });
        return l;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) { return String.format(Locale.US, "%.2f", d); }

    static String id(String prefix) { return prefix + (++seq); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** yyyy-MM-dd of today plus the offset. */
    static String day(int offset) { return shifted("yyyy-MM-dd", Calendar.DATE, offset); }

    /** yyyy-MM of this month plus the offset. */
    static String month(int offset) { return shifted("yyyy-MM", Calendar.MONTH, offset); }

    private static String shifted(String format, int field, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(field, offset);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    static long minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
    }
}
