/*
 * Stand-in for the app's backend (host:7011). It answers every servlet the app posts to, under any
 * prefix (/AppYmt, /AppService, /App), from its data file (stubs/server/data.json, or the system
 * property "stub.data") plus state kept in memory (accounts, tokens, codes, appointments,
 * appellations, feedback, pictures, delivered notices). Pictures named in answers are served at
 * .../img/&lt;name&gt;. SMS "sending" appends "phone code text" to outbox.txt in the directory
 * "stub.dir" (default target/stub-server) and prints it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltario.immunization.cloud.util.des3.Des3;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public static final int PORT = 7011;
    public static final String IMG = "http://apphome.example:7011/AppYmt/img/";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String EXPIRED = "登录已失效，请重新登录";
    static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static StubServer running;

    private final File dataFile;
    private final File outbox;
    private HttpServer http;
    private final SecureRandom rnd = new SecureRandom();
    private JSONObject data;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, JSONObject> children = new LinkedHashMap<>();
    private final Map<String, String[]> handshakes = new HashMap<>(); // tel -> {sect, key}
    private final Map<String, Sms> codes = new HashMap<>();           // "reg:"/"forget:"+tel, "bind:"+account
    private final Map<String, String> childHeads = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<Appointment> appointments = new ArrayList<>();
    private int seq;

    static class Account {
        String phone, password, token = "", nickname = "", sex = "0", head = "", wxOpenid = "", pendingChild;
        final List<String> babies = new ArrayList<>();
        final Map<String, String> appela = new LinkedHashMap<>();
        final Set<String> delivered = new HashSet<>();
        final List<JSONObject> feedback = new ArrayList<>();
    }

    static class Sms {
        String tel, code, child;
        long at = System.currentTimeMillis();
        boolean fresh() { return System.currentTimeMillis() - at < CODE_LIFE_MS; }
    }

    static class Appointment {
        String code, chilCode, curdp, date, timeCode, user = "", ifDown = "1", ifNo = "0", cancelTime = "";
        boolean cancelled;
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts the server once per JVM on port 7011 of the address that the app's host names map to (127.0.0.1 in stubs/hosts) and returns it (idempotent). */
    public static synchronized StubServer start() {
        if (running == null) {
            System.setProperty("java.awt.headless", "true");
            File dir = new File(System.getProperty("stub.dir", "target/stub-server"));
            running = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data.json")), dir);
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("[stub] listening on " + s.http.getAddress() + ", data " + s.dataFile.getAbsolutePath()
                + ", SMS outbox " + s.outbox.getAbsolutePath());
        Thread.currentThread().join();
    }

    private StubServer(File dataFile, File dir) {
        this.dataFile = dataFile;
        dir.mkdirs();
        this.outbox = new File(dir, "outbox.txt");
        try {
            load();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("apphome.example"), PORT), 50);
            http.createContext("/", this::handle);
            http.start();
            System.setProperty("stub.server.running", "true");
            Files.write(outbox.toPath(), new byte[0]);
        } catch (BindException e) {
            // Another class loader of this JVM (a second Robolectric sandbox) already serves the port:
            // requests, reset() and lastCode() all go through that server and the shared outbox.
            if (!"true".equals(System.getProperty("stub.server.running"))) throw new UncheckedIOException(e);
            http = null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the data and state back as the data file has them (over HTTP, so it reaches the serving instance). */
    public void reset() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://apphome.example:" + PORT + "/stub/reset").openConnection();
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) throw new IllegalStateException("reset: HTTP " + c.getResponseCode());
            c.disconnect();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The SMS outbox file: one line per message, "phone code text". */
    public File outbox() {
        return outbox;
    }

    /** The last code "sent" to this phone, read from the outbox, or null. */
    public String lastCode(String phone) {
        try {
            String last = null;
            for (String line : Files.readAllLines(outbox.toPath(), UTF_8)) {
                String[] f = line.split(" ", 3);
                if (f.length > 1 && f[0].equals(phone)) last = f[1];
            }
            return last;
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void load() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), UTF_8));
        accounts.clear(); children.clear(); handshakes.clear(); codes.clear();
        childHeads.clear(); pictures.clear(); appointments.clear();
        seq = 0;
        for (Object o : data.getJSONArray("children")) {
            JSONObject c = (JSONObject) o;
            children.put(c.getString("chilCode"), c);
        }
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject j = (JSONObject) o;
            Account a = new Account();
            a.phone = j.getString("phone");
            a.password = des3(j.getString("password"));
            a.nickname = str(j.getString("nickname"));
            a.sex = str(j.getString("sex"));
            a.head = str(j.getString("head"));
            for (Object b : arr(j, "babies")) a.babies.add((String) b);
            JSONObject ap = j.getJSONObject("appela");
            if (ap != null) for (String k : ap.keySet()) a.appela.put(k, ap.getString(k));
            for (Object f : arr(j, "feedback")) {
                JSONObject fb = new JSONObject((JSONObject) f);
                fb.put("sugCode", "S" + (++seq));
                fb.put("suggestion", URLEncoder.encode(fb.getString("suggestion"), "UTF-8"));
                a.feedback.add(fb);
            }
            accounts.put(a.phone, a);
        }
        for (JSONObject c : children.values()) {
            for (Object o : arr(c, "appointments")) {
                JSONObject j = (JSONObject) o;
                Appointment ap = new Appointment();
                ap.code = "Y" + (++seq);
                ap.chilCode = c.getString("chilCode");
                ap.curdp = j.getString("curdp") != null ? j.getString("curdp") : c.getString("curdp");
                ap.date = j.getString("appiDate");
                ap.timeCode = j.getString("timeCode");
                ap.ifDown = j.getString("ifDown");
                ap.ifNo = j.getString("ifNo");
                for (Account a : accounts.values()) if (a.babies.contains(ap.chilCode) && ap.user.isEmpty()) ap.user = a.phone;
                appointments.add(ap);
            }
        }
    }

    static String des3(String plain) {
        try {
            return Des3.encode(plain);
        } catch (Exception e) {
            throw new IllegalStateException("Des3.encode failed", e);
        }
    }

    /** What Des3.decode(data, key) does: DESede/CBC/PKCS5Padding, IV "01234567", Base64. */
    static String decode(String data, String key) {
        try {
            Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key.getBytes(UTF_8))),
                    new IvParameterSpec("01234567".getBytes(UTF_8)));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(data)), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            int i = path.indexOf("/img/");
            if (i >= 0) {
                out = picture(path.substring(i + 5));
                type = out.length > 1 && (out[0] & 0xFF) == 0xFF && (out[1] & 0xFF) == 0xD8 ? "image/jpeg" : "image/png";
            } else if (path.equals("/stub/reset")) {
                load();
                out = "reset".getBytes(UTF_8);
                type = "text/plain;charset=UTF-8";
            } else {
                Map<String, String> p = new LinkedHashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, p, files);
                else form(new String(body, ISO_8859_1), p);
                String name = path.substring(path.lastIndexOf('/') + 1);
                Object[] r;
                synchronized (this) {
                    r = call(name, p, files);
                }
                if (r == null) {
                    status = 404;
                    out = ("no such servlet: " + name).getBytes(UTF_8);
                    type = "text/plain;charset=UTF-8";
                } else {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("result", r[0]);
                    m.put("message", r[1]);
                    m.put("updateTime", r.length > 2 ? r[2] : now());
                    out = JSON.toJSONString(m).getBytes(UTF_8);
                }
                String shown = new String(out, UTF_8);
                System.out.println("[stub] " + path + " " + p + (files.isEmpty() ? "" : " files=" + files.keySet())
                        + " -> " + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(UTF_8);
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) files.put(name, content);
                else p.put(name, new String(content, UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private byte[] picture(String name) throws IOException {
        byte[] stored = pictures.get(name);
        if (stored != null) return stored;
        int h = name.hashCode();
        int rgb = 0x808080 | (h & 0x7F7F7F);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? rgb : rgb ^ 0x202020);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- dispatch

    private Object[] call(String s, Map<String, String> p, Map<String, byte[]> f) throws IOException {
        switch (s) {
            case "loginServlet": return login(p);
            case "newLoginServlet": return register(p);
            case "wxLoginServlet": return wxLogin(p);
            case "dxyzm21Servlet": return handshake(p);
            case "dxyzm22Servlet": return handshakeProof(p);
            case "dxyzmServlet": return smsCode(p);
            case "mmktUploadServlet": return ok(data.getJSONArray("categories"));
            case "cjzsUploadServlet": return page(byType(p.get("infoType")), p.get("updateTime"));
            case "hyzxUploadServlet": return page(list("news"), p.get("updateTime"));
            case "cjzsOneServlet": return detail(list("articles"), p.get("infoCode"));
            case "hyzxOneServlet": return detail(list("news"), p.get("infoCode"));
            case "tjmUploadServlet": return recommended();
            case "tjmOneServlet": return recommendedOne(p.get("spCode"));
            default:
        }
        Account a = accounts.get(p.get("username"));
        boolean known = Arrays.asList("alljbyzServlet", "yzymServlet", "wzymServlet", "yytzServlet", "jzgzServlet",
                "rxrtServlet", "gzbbServlet", "wcbdServlet", "unitappiUploadServlet", "appiServlet", "oneappiServlet",
                "celappiServlet", "appeDownServlet", "upAppeServlet", "myBasicInfoServlet", "headUploadServlet",
                "upPasdServlet", "otherinfoDwServlet", "sugbackServlet", "sugsUploadServlet").contains(s);
        if (!known) return null;
        if (a == null || str(p.get("token")).isEmpty() || !p.get("token").equals(a.token)) return expired();
        switch (s) {
            case "alljbyzServlet": return babies(a);
            case "gzbbServlet": return findBaby(a, p);
            case "wcbdServlet": return bind(a, p);
            case "unitappiUploadServlet": return freeSlots(p.get("curdp"));
            case "appiServlet": return book(a, p);
            case "celappiServlet": return cancel(a, p.get("appiCode"));
            case "appeDownServlet": return appellations(a);
            case "myBasicInfoServlet": return basicInfo(a, p);
            case "headUploadServlet": return upload(a, p, f.get("photo"));
            case "upPasdServlet": return changePassword(a, p.get("password"));
            case "otherinfoDwServlet": return notices(a);
            case "sugbackServlet": return feedback(a, p);
            case "sugsUploadServlet": return ok(reversed(a.feedback));
            default:
        }
        JSONObject c = a.babies.contains(p.get("chilCode")) ? children.get(p.get("chilCode")) : null;
        if (c == null) return no("未找到该宝宝的信息，请先关联宝宝");
        switch (s) {
            case "yzymServlet": return ok(given(c));
            case "wzymServlet": return ok(due(c));
            case "rxrtServlet": return ok(schoolCheck(c));
            case "jzgzServlet": return ok(latestGiven(c));
            case "yytzServlet": return ok(appointmentNotice(c));
            case "oneappiServlet": return ok(appointmentsOf(c));
            case "upAppeServlet": return appellation(a, c, p.get("appela"));
            default: return null;
        }
    }

    static Object[] ok(Object message) { return new Object[]{"1", message}; }

    static Object[] no(String message) { return new Object[]{"0", message}; }

    static Object[] expired() { return new Object[]{"-1", EXPIRED}; }

    // ---------------------------------------------------------------- login and codes

    private Object[] login(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        if (a == null) return no("该手机号尚未注册");
        if (!a.password.equals(p.get("password"))) return no("用户名或密码错误");
        newToken(a);
        JSONObject m = new JSONObject();
        m.put("token", a.token);
        m.put("username", a.phone);
        m.put("sex", a.sex);
        m.put("nickname", a.nickname);
        m.put("head", url(a.head));
        return ok(m);
    }

    private Object[] register(Map<String, String> p) {
        String tel = str(p.get("username"));
        if (!isPhone(tel)) return no("请输入正确的手机号码");
        if (accounts.containsKey(tel)) return no("该手机号已注册，请直接登录");
        if (str(p.get("password")).isEmpty()) return no("请输入密码");
        Sms c = codes.get("reg:" + tel);
        if (c == null || !c.code.equals(p.get("yzm"))) return no("验证码错误");
        if (!c.fresh()) return no("验证码已过期，请重新获取");
        codes.remove("reg:" + tel);
        Account a = newAccount(tel, p.get("password"));
        return ok(newToken(a));
    }

    private Object[] wxLogin(Map<String, String> p) {
        String wx = str(p.get("wxOpenid")), tel = str(p.get("username")), pw = str(p.get("password"));
        if (wx.isEmpty()) return no("请输入您的微信码");
        if (!isPhone(tel)) return no("请输入正确的手机号码");
        if (pw.isEmpty()) return no("请输入密码");
        for (Account o : accounts.values()) if (wx.equals(o.wxOpenid) && !o.phone.equals(tel)) return no("该微信已绑定其他手机号");
        Account a = accounts.get(tel);
        if (a == null) a = newAccount(tel, pw);
        else if (!a.password.equals(pw)) return no("该手机号已注册，密码错误");
        a.wxOpenid = wx;
        return ok(newToken(a));
    }

    private Account newAccount(String tel, String password) {
        Account a = new Account();
        a.phone = tel;
        a.password = password;
        accounts.put(tel, a);
        return a;
    }

    private String newToken(Account a) {
        a.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(System.nanoTime());
        return a.token;
    }

    /** dxyzm21: hands out a challenge (field1) and the 3DES key (field2) the app must encode it with. */
    private Object[] handshake(Map<String, String> p) {
        String tel = str(p.get("tel"));
        if (!isPhone(tel)) return no("请输入正确的手机号码");
        if (accounts.containsKey(tel)) return no("该手机号已注册，请直接登录");
        String sect = digits(8), key = randomKey();
        handshakes.put(tel, new String[]{sect, key});
        JSONObject m = new JSONObject();
        m.put("field1", sect);
        m.put("field2", key);
        return ok(m);
    }

    /** dxyzm22: the encoded challenge must decode, with the key given to this phone, to the challenge; then a code is sent. */
    private Object[] handshakeProof(Map<String, String> p) {
        String tel = str(p.get("tel"));
        String[] hs = handshakes.get(tel);
        if (hs == null) return no("请先获取验证码密钥");
        if (!hs[0].equals(decode(str(p.get("sect")), hs[1]))) return no("验证码密钥校验失败，请重新获取");
        handshakes.remove(tel);
        String code = digits(6);
        send("reg:" + tel, tel, code, null, "您的注册验证码是" + code + "，10分钟内有效。");
        return ok("验证码已发送");
    }

    /** dxyzm: yzType 3 (forgotten password) and 2 (binding a baby) deliver the app's code; username+password with the code sent for it (yzm) resets. */
    private Object[] smsCode(Map<String, String> p) {
        String type = p.get("yzType");
        if (type == null && p.containsKey("password")) {
            Account a = accounts.get(p.get("username"));
            if (a == null) return no("该手机号尚未注册");
            Sms c = codes.get("forget:" + a.phone);
            if (c == null || !c.fresh()) return no("请先获取验证码");
            if (!c.code.equals(p.get("yzm"))) return no("验证码错误");
            if (str(p.get("password")).isEmpty()) return no("请输入新密码");
            codes.remove("forget:" + a.phone);
            a.password = p.get("password");
            return ok("密码修改成功");
        }
        String tel = str(p.get("tel")), yzm = str(p.get("yzm"));
        if (!isPhone(tel)) return no("请输入正确的手机号码");
        if (!yzm.matches("\\d{4,6}")) return no("验证码格式不正确");
        if ("3".equals(type)) {
            if (!accounts.containsKey(tel)) return no("该手机号尚未注册");
            send("forget:" + tel, tel, yzm, null, "您正在找回密码，验证码" + yzm + "，10分钟内有效。");
            return ok("验证码已发送");
        }
        if ("2".equals(type)) {
            Account a = accounts.get(p.get("username"));
            if (a == null || str(p.get("token")).isEmpty() || !p.get("token").equals(a.token)) return expired();
            JSONObject c = a.pendingChild == null ? null : children.get(a.pendingChild);
            if (c == null) return no("请先查询宝宝信息");
            if (!arr(c, "tel").contains(tel)) return no("该手机号不是宝宝预留的手机号");
            send("bind:" + a.phone, tel, yzm, a.pendingChild,
                    "您正在关联宝宝" + c.getString("chilname") + "，验证码" + yzm + "，10分钟内有效。");
            return ok("验证码已发送");
        }
        return no("验证码类型不正确");
    }

    private void send(String key, String tel, String code, String child, String text) throws UncheckedIOException {
        Sms s = new Sms();
        s.tel = tel;
        s.code = code;
        s.child = child;
        codes.put(key, s);
        String line = tel + " " + code + " " + text;
        System.out.println("[stub] SMS " + line);
        try {
            Files.write(outbox.toPath(), (line + "\n").getBytes(UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- babies

    private Object[] babies(Account a) {
        List<Object> out = new ArrayList<>();
        for (String code : a.babies) {
            JSONObject c = children.get(code);
            if (c == null) continue;
            JSONObject jb = new JSONObject();
            for (String k : new String[]{"birthday", "chilCode", "chilname", "curdp", "fname", "mname", "predp", "sex", "zoneCode"})
                jb.put(k, c.getString(k));
            jb.put("head", url(childHeads.getOrDefault(code, c.getString("head"))));
            JSONObject m = new JSONObject();
            m.put("jb", jb);
            m.put("jbupdateTime", now());
            m.put("yz", given(c));
            m.put("yzdateTime", now());
            out.add(m);
        }
        return ok(out);
    }

    private Object[] findBaby(Account a, Map<String, String> p) {
        String name = str(p.get("name")).trim(), birthday = str(p.get("birthday")).trim();
        for (JSONObject c : children.values()) {
            if (!Arrays.asList(c.getString("chilname"), c.getString("fname"), c.getString("mname")).contains(name) || birthday.isEmpty() || !c.getString("birthday").startsWith(day(birthday))) continue;
            if (a.babies.contains(c.getString("chilCode"))) return no("该宝宝已关联，无需重复关联");
            a.pendingChild = c.getString("chilCode");
            JSONObject m = new JSONObject();
            m.put("chilCode", a.pendingChild);
            m.put("tel", arr(c, "tel"));
            return ok(m);
        }
        return no("未找到该宝宝，请核对宝宝姓名和出生日期");
    }

    private Object[] bind(Account a, Map<String, String> p) {
        String code = str(p.get("chilCode"));
        Sms s = codes.get("bind:" + a.phone);
        if (s == null || !code.equals(s.child)) return no("请先获取验证码");
        if (!s.fresh()) return no("验证码已过期，请重新获取");
        if (!s.code.equals(p.get("yzm"))) return no("验证码错误");
        codes.remove("bind:" + a.phone);
        if (!a.babies.contains(code)) a.babies.add(code);
        a.pendingChild = null;
        return ok("关联成功");
    }

    private List<JSONObject> given(JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : sorted(arr(c, "given"))) out.add(pick((JSONObject) o, "bactCode", "bigCode", "inocDate", "inocTime"));
        return out;
    }

    private List<JSONObject> due(JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : sorted(arr(c, "due"))) {
            JSONObject d = pick((JSONObject) o, "bactCode", "inocTime");
            d.put("month", String.valueOf(((JSONObject) o).getIntValue("month")));
            d.put("shouldDate", shouldDate(c, (JSONObject) o) + " 00:00:00");
            out.add(d);
        }
        return out;
    }

    private List<JSONObject> schoolCheck(JSONObject c) {
        JSONArray checked = data.getJSONArray("schoolCheck");
        List<Object> all = new ArrayList<>(arr(c, "given"));
        all.addAll(arr(c, "due"));
        List<JSONObject> out = new ArrayList<>();
        for (Object o : sorted(all)) {
            JSONObject r = (JSONObject) o;
            if (!checked.contains(r.getString("bactCode"))) continue;
            JSONObject d = pick(r, "bactCode", "inocTime");
            d.put("inocDate", str(r.getString("inocDate")));
            d.put("shouldDate", shouldDate(c, r) + " 00:00:00");
            out.add(d);
        }
        return out;
    }

    private JSONObject latestGiven(JSONObject c) {
        JSONObject last = null;
        for (Object o : arr(c, "given"))
            if (last == null || ((JSONObject) o).getString("inocDate").compareTo(last.getString("inocDate")) > 0) last = (JSONObject) o;
        return last == null ? null : pick(last, "bactCode", "inocDate", "inocTime");
    }

    /** The next visit: the earliest-due doses, on the booked date or else the unit's next clinic day. */
    private JSONObject appointmentNotice(JSONObject c) {
        List<Object> due = arr(c, "due");
        if (due.isEmpty()) return null;
        int first = Integer.MAX_VALUE;
        for (Object o : due) first = Math.min(first, ((JSONObject) o).getIntValue("month"));
        LocalDate should = birthday(c).plusMonths(first), tomorrow = LocalDate.now().plusDays(1);
        Appointment ap = current(c.getString("chilCode"));
        String curdp = ap != null ? ap.curdp : c.getString("curdp"), time = ap != null ? timeName(ap.curdp, ap.timeCode) : "";
        LocalDate date = ap != null ? LocalDate.parse(ap.date) : clinicDay(curdp, should.isAfter(tomorrow) ? should : tomorrow);
        List<JSONObject> items = new ArrayList<>();
        JSONObject prices = data.getJSONObject("prices");
        for (Object o : sorted(due)) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("month") != first) continue;
            JSONObject i = pick(d, "bactCode", "inocTime");
            String price = prices == null ? null : prices.getString(d.getString("bactCode"));
            i.put("money", price == null ? "0.00" : price);
            i.put("ifYZ", false);
            items.add(i);
        }
        JSONObject m = new JSONObject();
        m.put("inocDate", date + " 00:00:00");
        m.put("appiTime", time);
        m.put("curdp", curdp);
        m.put("content", "请于" + date + "携带预防接种证，带宝宝" + c.getString("chilname") + "到接种单位接种以下疫苗。");
        m.put("data", items);
        return m;
    }

    private Object[] appellation(Account a, JSONObject c, String appela) {
        if (str(appela).trim().isEmpty()) return no("请输入称谓");
        a.appela.put(c.getString("chilCode"), appela.trim());
        return ok("修改成功");
    }

    private Object[] appellations(Account a) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, String> e : a.appela.entrySet()) {
            if (!a.babies.contains(e.getKey())) continue;
            JSONObject m = new JSONObject();
            m.put("appela", e.getValue());
            m.put("chilCode", e.getKey());
            out.add(m);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- appointments

    private JSONObject pattern(String unit) {
        for (Object o : data.getJSONArray("slotPatterns"))
            if (((JSONObject) o).getJSONArray("units").contains(unit)) return (JSONObject) o;
        return null;
    }

    private boolean clinicOpen(JSONObject pattern, LocalDate d) {
        return pattern.getJSONArray("weekdays").contains(d.getDayOfWeek().getValue());
    }

    private LocalDate clinicDay(String unit, LocalDate from) {
        JSONObject pt = pattern(unit);
        for (int i = 0; pt != null && i < 14; i++) if (clinicOpen(pt, from.plusDays(i))) return from.plusDays(i);
        return from;
    }

    private String timeName(String unit, String timeCode) {
        JSONObject pt = pattern(unit);
        if (pt != null) for (Object o : pt.getJSONArray("times"))
            if (((JSONObject) o).getString("timeCode").equals(timeCode)) return ((JSONObject) o).getString("timeName");
        return "";
    }

    private int left(String unit, LocalDate d, JSONObject time) {
        int n = time.getIntValue("num");
        for (Appointment a : appointments)
            if (!a.cancelled && a.curdp.equals(unit) && a.date.equals(d.toString()) && a.timeCode.equals(time.getString("timeCode"))) n--;
        return Math.max(n, 0);
    }

    private Object[] freeSlots(String unit) {
        JSONObject pt = pattern(unit);
        if (pt == null) return no("该接种单位暂未开放预约");
        List<JSONObject> out = new ArrayList<>();
        LocalDate d = LocalDate.now().plusDays(1);
        for (int i = 0; i < data.getIntValue("bookDays"); i++, d = d.plusDays(1)) {
            if (!clinicOpen(pt, d)) continue;
            List<JSONObject> times = new ArrayList<>();
            for (Object o : pt.getJSONArray("times")) {
                JSONObject t = pick((JSONObject) o, "timeCode", "timeName");
                t.put("surNum", String.valueOf(left(unit, d, (JSONObject) o)));
                times.add(t);
            }
            JSONObject m = new JSONObject();
            m.put("appiDate", d.toString());
            m.put("appiTime", times);
            out.add(m);
        }
        return ok(out);
    }

    private Object[] book(Account a, Map<String, String> p) {
        String code = str(p.get("chilCode")), unit = str(p.get("curdp"));
        if (!a.babies.contains(code)) return no("未找到该宝宝的信息，请先关联宝宝");
        LocalDate d = parseDay(p.get("appiDate"));
        if (d == null) return no("请选择预约日期");
        JSONObject pt = pattern(unit);
        LocalDate first = LocalDate.now().plusDays(1);
        if (pt == null || !clinicOpen(pt, d) || d.isBefore(first) || !d.isBefore(first.plusDays(data.getIntValue("bookDays"))))
            return no("该日期不可预约，请选择有排班的日期");
        JSONObject time = null;
        for (Object o : pt.getJSONArray("times")) if (((JSONObject) o).getString("timeCode").equals(p.get("timeCode"))) time = (JSONObject) o;
        if (time == null) return no("请选择预约时段");
        if (left(unit, d, time) <= 0) return no("该时段已约满，请选择其他时段");
        if (current(code) != null) return no("该宝宝已有预约，请先取消原预约");
        Appointment ap = new Appointment();
        ap.code = "Y" + (++seq);
        ap.chilCode = code;
        ap.curdp = unit;
        ap.date = d.toString();
        ap.timeCode = time.getString("timeCode");
        ap.user = a.phone;
        appointments.add(ap);
        return ok("预约成功");
    }

    private Appointment current(String chilCode) {
        for (Appointment a : appointments)
            if (!a.cancelled && a.chilCode.equals(chilCode) && !LocalDate.parse(a.date).isBefore(LocalDate.now())) return a;
        return null;
    }

    private List<JSONObject> appointmentsOf(JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (Appointment ap : appointments) {
            if (ap.cancelled || !ap.chilCode.equals(c.getString("chilCode"))) continue;
            JSONObject m = new JSONObject();
            m.put("appiCode", ap.code);
            m.put("appiDate", ap.date);
            m.put("cancelTime", ap.cancelTime);
            m.put("chilCode", ap.chilCode);
            m.put("curdp", ap.curdp);
            m.put("ifCancel", "0");
            m.put("ifNo", ap.ifNo);
            m.put("ifOnTimeNo", "0");
            m.put("noTime", "");
            m.put("timeCode", ap.timeCode);
            m.put("timeName", timeName(ap.curdp, ap.timeCode));
            m.put("ifDown", ap.ifDown);
            m.put("userName", ap.user);
            Account booker = accounts.get(ap.user);
            m.put("appela", booker == null ? "" : booker.appela.getOrDefault(ap.chilCode, ""));
            out.add(m);
        }
        out.sort(Comparator.comparing((JSONObject m) -> m.getString("appiDate")).reversed());
        return out;
    }

    private Object[] cancel(Account a, String appiCode) {
        for (Appointment ap : appointments) {
            if (ap.cancelled || !ap.code.equals(appiCode) || !a.babies.contains(ap.chilCode)) continue;
            if (LocalDate.parse(ap.date).isBefore(LocalDate.now())) return no("已过期的预约不能取消");
            ap.cancelled = true;
            ap.cancelTime = now();
            return ok("取消成功");
        }
        return no("未找到该预约");
    }

    // ---------------------------------------------------------------- my account

    private Object[] basicInfo(Account a, Map<String, String> p) {
        String sex = p.get("sex"), nickname = p.get("nickname");
        if (sex != null && !sex.matches("[012]")) return no("性别不正确");
        if (nickname != null && nickname.trim().length() > 20) return no("昵称不能超过20个字");
        if (nickname != null) a.nickname = nickname.trim();
        if (sex != null) a.sex = sex;
        return ok("修改成功");
    }

    private Object[] upload(Account a, Map<String, String> p, byte[] photo) {
        if (photo == null || photo.length == 0) return no("请选择要上传的图片");
        boolean baby = "1".equals(p.get("type"));
        String user = str(p.get("user"));
        if (baby && !a.babies.contains(user)) return no("未找到该宝宝的信息，请先关联宝宝");
        String name = (baby ? "baby_" + user : "head_" + a.phone) + "_" + (++seq) + (photo.length > 1 && (photo[0] & 0xFF) == 0xFF ? ".jpg" : ".png");
        pictures.put(name, photo);
        if (baby) childHeads.put(user, name);
        else a.head = name;
        return ok(url(name));
    }

    private Object[] changePassword(Account a, String password) {
        if (str(password).isEmpty()) return no("请输入新密码");
        a.password = password;
        return ok("修改成功");
    }

    /** Notices not yet delivered to this account (each is delivered once, then the app keeps it). */
    private Object[] notices(Account a) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (a.delivered.add(n.getString("infoCode"))) out.add(n);
        }
        return ok(out);
    }

    private Object[] feedback(Account a, Map<String, String> p) throws IOException {
        String text = str(p.get("reply")).trim(), rating = str(p.get("pjtype")).trim();
        if (!rating.matches("[0-5]")) return no("评分不正确");
        if (text.isEmpty() && "0".equals(rating)) return no("星级评价或咨询反馈内容至少输入一项");
        JSONObject fb = new JSONObject();
        fb.put("sugCode", "S" + (++seq));
        fb.put("suggestion", URLEncoder.encode(text, "UTF-8"));
        fb.put("pjtype", rating);
        fb.put("back_time", now());
        fb.put("reply_cont", "");
        a.feedback.add(fb);
        return ok("提交成功");
    }

    // ---------------------------------------------------------------- mother classroom, recommended vaccines

    private List<Object> list(String key) {
        return arr(data, key);
    }

    private List<Object> byType(String infoType) {
        List<Object> out = new ArrayList<>();
        for (Object o : list("articles")) if (((JSONObject) o).getString("infoType").equals(infoType)) out.add(o);
        return out;
    }

    /** Newest first, pageSize at a time; the answer's updateTime is the cursor (pubTime of the page's last item). */
    private Object[] page(List<Object> items, String cursor) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : items) all.add((JSONObject) o);
        all.sort(Comparator.comparing((JSONObject m) -> m.getString("pubTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : all) {
            if (out.size() >= data.getIntValue("pageSize")) break;
            if (!str(cursor).isEmpty() && m.getString("pubTime").compareTo(cursor) >= 0) continue;
            JSONObject r = pick(m, "infoCode", "infoType", "title", "pubTime");
            r.put("img", url(m.getString("img")));
            out.add(r);
        }
        return new Object[]{"1", out, out.isEmpty() ? now() : out.get(out.size() - 1).getString("pubTime")};
    }

    private Object[] detail(List<Object> items, String infoCode) {
        for (Object o : items) {
            JSONObject m = (JSONObject) o;
            if (!m.getString("infoCode").equals(infoCode)) continue;
            JSONObject r = pick(m, "infoCode", "title", "content");
            r.put("img", url(m.getString("img")));
            return ok(r);
        }
        return no("该文章不存在或已下线");
    }

    private Object[] recommended() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list("recommend")) {
            JSONObject r = pick((JSONObject) o, "spCode", "spName", "corpName", "bactFree", "ifImp", "bactCodes");
            r.put("img", url(((JSONObject) o).getString("img")));
            out.add(r);
        }
        return ok(out);
    }

    private Object[] recommendedOne(String spCode) {
        for (Object o : list("recommend")) {
            JSONObject m = (JSONObject) o;
            if (!m.getString("spCode").equals(spCode)) continue;
            JSONObject r = pick(m, "spCode", "spName");
            r.putAll(m.getJSONObject("detail"));
            r.put("img", url(m.getString("img")));
            return ok(r);
        }
        return no("未找到该疫苗");
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return LocalDateTime.now().format(TS);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? str(name) : IMG + name;
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static List<Object> arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new ArrayList<>() : a;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject m = new JSONObject();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    static List<Object> sorted(List<Object> records) {
        List<Object> out = new ArrayList<>(records);
        out.sort(Comparator.comparing((Object o) -> ((JSONObject) o).getString("bactCode"))
                .thenComparing(o -> ((JSONObject) o).getString("inocTime")));
        return out;
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> out = new ArrayList<>(l);
        java.util.Collections.reverse(out);
        return out;
    }

    static String day(String s) {
        LocalDate d = parseDay(s);
        return d == null ? s : d.toString();
    }

    /** "2026-1-5", "2026-01-05", "2026/01/05 00:00:00" -> LocalDate, else null. */
    static LocalDate parseDay(String s) {
        Matcher m = Pattern.compile("^(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})").matcher(str(s).trim());
        try {
            return m.find() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate birthday(JSONObject c) {
        return parseDay(c.getString("birthday"));
    }

    static LocalDate shouldDate(JSONObject c, JSONObject record) {
        return birthday(c).plusMonths(record.getIntValue("month"));
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    private String randomKey() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 24; i++) b.append(abc.charAt(rnd.nextInt(abc.length())));
        return b.toString();
    }
}
