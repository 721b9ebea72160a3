/*
 * Stand-in for the app's backend server (index.php?m=api&c=..&a=..), which can't be had.
 * It answers every call the app makes, working over in-memory data seeded from stubs/server/seed.json
 * (read relative to the working directory, the project folder). Besides the API path of app_url it
 * serves placeholder images (/img/*.png), placeholder videos (/video/*.mp4), pages (/page/*.html)
 * and uploaded files (/upload/*).
 * SMS codes are printed to the log instead of being sent; smsCode(phone) reads them in a test.
 * WeChat and Alipay never confirm a payment here: markPaid(orderId) stands in for their notice.
 * Start: StubServer.start(appUrl) from a test, or main() (reads app_url from strings.xml).
 */
package com.training.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fakes the backend inside one process. Every API action goes through call(), which runs while
 * holding this object's monitor, so the lists, maps and counters below are only touched by one
 * request at a time. The test hooks and the file getters lock the same monitor. All state lives in
 * memory, starts again from the seed on each construction and is gone once the server stops.
 */
public class StubServer {
    static final String SEED_FILE = "stubs/server/seed.json";
    /**
     * Rows per page in page(): page 1 gives rows 0 to 9, page 2 gives rows 10 to 19.
     */
    static final int PAGE_SIZE = 10;

    // Seed file shape and in-memory records
    static class Seed {
        /**
         * Gson fills these fields by name from the seed JSON, and a key the file lacks stays null.
         * The constructor walks courses and writes into pages, so a seed without either of them
         * fails there.
         */
        String tel, is_show;
        Map<String, String> pages;
        List<Cate> categories; List<Course> courses; List<Banner> banners; List<String> keywords;
        List<Article> articles; List<Coupon> coupons; List<User> users;
    }
    static class Cate { String id, title, image; }
    static class Course {
        /**
         * price is a decimal string that dec() parses. line_type "2" needs name and phone when an
         * order is created, and memberCourse maps the two tabs onto "1" and "2".
         */
        String id, cate_id, title, price, img, video, desc, line_type, address;
        int buy_count;
        boolean recommend;
        /**
         * Gson builds these objects through the no-arg constructor, so a course whose seed entry
         * has no chapters keeps this empty list.
         */
        List<Chapter> chapters = new ArrayList<>();
    }
    static class Chapter { String title; List<Lesson> lessons = new ArrayList<>(); }
    static class Lesson { String title, time, video; }
    static class Banner { String img, type, website_url, type_id; }
    static class Article { String id, type, title, create_time, page, content; }
    /**
     * usedBy stays null while a coupon is unused. settle() fills usedBy and usedTime the first
     * time an order that names the coupon is paid.
     */
    static class Coupon { String id, voucher_num, money, usedBy, usedTime; }
    static class User {
        String id, phone, password, nickname, avatar, balance, openid;
        /**
         * Kept in purchase order. memberCourse reads it back to front, so the newest purchase is
         * listed first.
         */
        Set<String> bought = new LinkedHashSet<>();
        /**
         * Compared with article create_time as a string. Both use the yyyy-MM-dd HH:mm:ss form, so
         * string order is time order, and the empty start value is older than any time.
         */
        String infoSeen = "";   // time of the previous member_info call
    }
    static class Order {
        String id, sn, userId, courseId, payType, orderPrice, vouMoney, payPrice, voucherId, name, phone, createTime;
        /**
         * courseId stays null for a recharge order, and a null courseId is how every method here
         * tells a recharge from a course order.
         */
        String status = "1";    // 1 unpaid, 2 paid
        boolean confirmed;      // already answered "1" by Pay/callback
    }
    static class Collect { String id, userId, courseId; }
    static class Comment { String userId, courseId, content, pic, createTime; }
    /**
     * type is "+" for a recharge and "-" for a course payment. current holds the balance after the
     * change.
     */
    static class Flow { String userId, type, amount, changeType, title, createTime, current; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final String base, apiPath;
    private HttpServer http;
    private ExecutorService pool;

    private Seed seed;
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Collect> collects = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Flow> flows = new ArrayList<>();
    /**
     * Holds the latest code for each phone. A new send overwrites it, and a successful register,
     * reset or phone check removes it, so each code works only once.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Maps an upload name to the bytes that /upload/<name> serves. ossAdd makes the names unique
     * with nextUpload.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * Actions that answer a failure on their next call. A set, so calling failNext twice for one
     * action still fails only one call.
     */
    private final Set<String> failing = new HashSet<>();
    /**
     * Ids are strings taken from these counters. They only grow, so an id is never given out
     * again, even after the record is removed.
     */
    private int nextUser, nextOrder = 1, nextCollect = 1, nextUpload = 1;

    private StubServer(String appUrl) throws IOException {
        URI uri = URI.create(appUrl);
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        base = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() < 0 ? "" : ":" + port);
        // A URL with no path serves the API at the root, "/".
        apiPath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(SEED_FILE)), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        // Each course's desc becomes page "course<id>", served as /page/course<id>.html and linked
        // as edc_url by courseDetail.
        for (Course c : seed.courses) seed.pages.put("course" + c.id, c.desc);
        users.addAll(seed.users);
        // New users are numbered after the seeded ones: with three seeded users the first
        // registered user gets id "4".
        nextUser = users.size() + 1;
        // Binds only the loopback interface, so only clients on the same machine can connect. A
        // backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // Requests run in parallel on a cached pool. Only the synchronized parts serialize them.
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
    }

    /** Starts a server for the app's URL, e.g. "http://localhost:8089/index.php", on the loopback address. */
    public static StubServer start(String appUrl) throws IOException {
        StubServer s = new StubServer(appUrl);
        // The constructor has already bound the port. start() is what begins accepting
        // connections.
        s.http.start();
        System.out.println("[server] listening on " + s.base + s.apiPath);
        return s;
    }

    public void stop() {
        // stop(0) does not wait for exchanges still running, and shutdownNow interrupts their
        // worker threads.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        // The path is relative to the working directory, like the seed file.
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        // The lazy group with the \s* on both sides captures the value without surrounding
        // whitespace. Only the first match is used.
        Matcher m = Pattern.compile("<string name=\"app_url\">\\s*(.*?)\\s*</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("app_url not found in strings.xml");
        start(m.group(1));
    }

    // ---- Test hooks ----

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Id of the last order created (course or recharge), or null. */
    public synchronized String lastOrderId() {
        // Orders are appended as they are created, so the last element is the newest.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).id;
    }

    /** Stands in for the WeChat/Alipay payment notice: marks the order paid and applies it. */
    public synchronized void markPaid(String orderId) {
        Order o = order(orderId);
        // settle() returns early for any order that is no longer unpaid, so a repeated markPaid,
        // or one for an order already paid from balance, changes nothing.
        if (o != null) settle(o);
    }

    /** A copy of the user's state (id, phone, password, nickname, avatar, balance, openid, bought, used_vouchers), or null. */
    public synchronized Map<String, Object> user(String phone) {
        User u = userByPhone(phone);
        if (u == null) return null;
        List<String> used = new ArrayList<>();
        // Used vouchers are not stored on the user. They are found by scanning every coupon for
        // this user's id.
        for (Coupon c : seed.coupons) if (u.id.equals(c.usedBy)) used.add(c.voucher_num);
        return obj("id", u.id, "phone", u.phone, "password", u.password, "nickname", u.nickname, "avatar", url(u.avatar),
                "balance", u.balance, "openid", u.openid, "bought", new ArrayList<>(u.bought), "used_vouchers", used);
    }

    /** A copy of the order's state (id, order_sn, user_id, course_id, pay_type, pay_price, status), or null. */
    public synchronized Map<String, Object> orderInfo(String orderId) {
        Order o = order(orderId);
        return o == null ? null : obj("id", o.id, "order_sn", o.sn, "user_id", o.userId, "course_id", o.courseId,
                "pay_type", o.payType, "pay_price", o.payPrice, "status", o.status);
    }

    /** The next call of this action (e.g. "Course/homepage") answers a failure, as a busy backend would. */
    public synchronized void failNext(String action) {
        // call() removes the action before it runs, so the failure applies to exactly one request.
        failing.add(action);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            // name is the last path segment: "/img/banner1.png" gives "banner1.png".
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/img/") && name.endsWith(".png")) {
                // Any .png name under /img/ gets an image, generated on first request and cached.
                send(ex, 200, "image/png", image(name));
            } else if (path.startsWith("/video/") && name.endsWith(".mp4")) {
                send(ex, 200, "video/mp4", VIDEO);
            } else if (path.startsWith("/upload/") && upload(name) != null) {
                // The content type comes from the extension: .png is served as PNG and every other
                // upload as JPEG. An unknown upload name falls through to the last branch and
                // answers 404.
                send(ex, 200, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", upload(name));
            } else if (path.startsWith("/page/") && name.endsWith(".html") && page(name) != null) {
                send(ex, 200, "text/html; charset=utf-8", page(name));
            } else if (path.equals(apiPath)) {
                api(ex);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body of
        // unknown length.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Parses the request, then runs the action while holding the monitor and writes the answer as
     * JSON. The action is always c/a from the query string. Body fields are added on top of the
     * query fields, so a body field replaces a query field of the same name. A missing c or a
     * gives an action such as "null/x", which no case in call() matches.
     */
    private void api(HttpExchange ex) throws Exception {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        Map<String, String> p = new HashMap<>(q);
        Map<String, byte[]> files = new HashMap<>();
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            // String.valueOf turns a missing header into "null", so a POST without a content type
            // is parsed as a form body.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                // Takes the boundary from text such as "multipart/form-data; boundary=XYZ;
                // charset=utf-8": the text after "boundary=", cut at the next ';', with quotes
                // removed, gives XYZ.
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), p, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
        }
        Object answer;
        synchronized (this) {
            // Only the dispatch runs under the lock. Reading and parsing the body happen before
            // it, so a slow upload does not hold up other requests.
            answer = call(q.get("c") + "/" + q.get("a"), p, files);
        }
        String json = gson.toJson(answer);
        // The log line is cut to 300 characters. The client still receives the full JSON.
        System.out.println("[server]   -> " + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Splits on & and =, then URL-decodes keys and values, turning + into a space. A pair without
     * = gets an empty value, and a later duplicate key replaces the earlier one: "a=1&b&c=x%20y"
     * gives a=1, b="" and c="x y".
     */
    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: text parts go to params, file parts to files (name -> "filename" and bytes). */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // A delimiter followed by "--" is the closing delimiter, and parsing ends there.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delim, start);
            // If a part has no header end or no following delimiter, parsing stops and the parts
            // read so far are kept.
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // The data length is next minus 2 (the CRLF before the delimiter) minus the start of
            // the body. Math.max keeps it from going negative when the headers run into the next
            // delimiter.
            byte[] data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null && filename != null) {
                params.put(name, filename);
                files.put(name, data);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        // The key must come after ';' or a space, so looking up "name" does not match inside
        // "filename=" (there an 'e' comes before it). Only quoted values are found.
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /**
     * A plain byte-by-byte search from 'from'. It gives -1 when b is not found or is longer than
     * the bytes left, and a negative 'from' is treated as 0.
     */
    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- Files ----

    // Smallest MP4 header (an ftyp box), a placeholder body
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            // The hue comes from the low 8 bits of the name's hash, so each name always gets the
            // same solid colour: a hash ending in 0x80 gives a hue of 128/255.
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    private synchronized byte[] upload(String name) { return uploads.get(name); }

    private synchronized byte[] page(String name) {
        // Cuts ".html" (5 characters) to get the seed key, so "intro.html" looks up "intro". The
        // stored HTML is wrapped with a UTF-8 charset and a viewport meta tag.
        String html = seed.pages.get(name.substring(0, name.length() - 5));
        if (html == null) return null;
        return ("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- API dispatch ----

    private Object call(String action, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        // A pending failure is checked before the switch, so failNext also works for action names
        // the switch does not know.
        if (failing.remove(action)) return fail(0, "系统繁忙");
        switch (action) {
            case "Duanxin/index": return sendCode(p);
            case "Login/login": return login(p);
            case "Login/wechat_login": return wechatLogin(p);
            case "Login/phone_register": return register(p);
            case "Login/forget_password": return forgetPassword(p);
            case "Login/verify_old_phone": return verifyOldPhone(p);
            case "Login/edit_phone": return editPhone(p);
            case "Member/oss_add": return ossAdd(p, files);
            case "Member/nickname_edit": return editMember(p, false);
            case "Member/edit_member_info": return editMember(p, true);
            case "Member/delete_member": return deleteMember(p);
            case "Member/member_detail": return memberDetail(p);
            case "Member/member_voucher_log": return voucherLog(p);
            case "Member/member_collect_edc": return collectList(p);
            case "Member/member_course": return memberCourse(p);
            case "Member/member_order_list": return orderList(p);
            case "Member/order_detail": return orderDetail(p);
            case "Member/member_info": return memberInfo(p);
            case "Member/member_expend_detail": return expendDetail(p);
            // These links point at pages this server serves, so they only load if seed.pages has
            // "intro" and "agreement".
            case "Message/config_info": return obj("code", 1, "info", "", "data", obj("tel", seed.tel,
                    "jianjie", base + "/page/intro.html", "xieyi", base + "/page/agreement.html"));
            case "Message/article_list": return articleList(p);
            case "Course/homepage": return homepage();
            case "Course/recommend_edc": return courseRows(p, null, null);
            case "Course/edc_cate_list": return courseRows(p, str(p.get("cate_id")), null);
            case "Course/search_course": return courseRows(p, null, str(p.get("title")));
            case "Course/edc_list": return edcList(p);
            case "Course/keysearch": return keysearch();
            case "Course/edc_detail": return courseDetail(p);
            case "Course/collect_edc": return collect(p);
            case "Course/cancel_collect": return cancelCollect(p);
            case "Course/comment_edc": return comment(p);
            case "Order/check_voucher": return checkVoucher(p);
            case "Order/new_create_order": return createOrder(p);
            case "Order/create_cz_order": return createRecharge(p);
            case "Pay/pay_order": return payOrder(p);
            case "Pay/callback": return payCallback(p);
            default: return fail(0, "未知接口");
        }
    }

    // ---- Users ----

    private Object sendCode(Map<String, String> p) {
        String phone = str(p.get("phone"));
        // A phone must be 11 digits starting with 1. The same check is used for register and
        // edit_phone.
        if (!phone.matches("1\\d{10}")) return fail(0, "手机号格式错误");
        // Always six digits with zeros in front: a random 4821 becomes "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return obj("code", 1, "info", "验证码已发送");
    }

    /**
     * A null or empty code never matches, whatever is stored for the phone.
     */
    private boolean codeOk(String phone, String code) { return code != null && !code.isEmpty() && code.equals(codes.get(phone)); }

    private Map<String, Object> loginData(User u) {
        // The stored password goes back to the client as mw_password.
        return obj("code", 1, "info", "登录成功", "data", obj("id", u.id, "phone", u.phone, "mw_password", u.password,
                "avatar", url(u.avatar), "nickname", u.nickname));
    }

    private Object login(Map<String, String> p) {
        // A missing phone finds no user, because the lookup compares each stored phone with null.
        User u = userByPhone(p.get("phone"));
        if (u == null) return fail(0, "用户不存在");
        if (!u.password.equals(p.get("password"))) return fail(0, "密码错误");
        return loginData(u);
    }

    private Object wechatLogin(Map<String, String> p) {
        String openid = str(p.get("openid"));
        // An empty openid never matches, so users without an openid can only sign in with a
        // password.
        for (User u : users) if (!openid.isEmpty() && openid.equals(u.openid)) return loginData(u);
        return fail(0, "该微信未绑定账号");
    }

    private Object register(Map<String, String> p) {
        // Checks run in this order: format, duplicate phone, empty password, confirmation, code.
        // The code is removed only on success, so after a mismatched confirmation the same code
        // still works.
        String phone = str(p.get("phone")), pw = str(p.get("password"));
        if (!phone.matches("1\\d{10}")) return fail(0, "手机号格式错误");
        if (userByPhone(phone) != null) return fail(0, "手机号已注册");
        if (pw.isEmpty()) return fail(0, "请输入密码");
        if (!pw.equals(p.get("confirm_pw"))) return fail(0, "两次密码不一致");
        if (!codeOk(phone, p.get("code"))) return fail(0, "验证码错误");
        codes.remove(phone);
        User u = new User();
        u.id = "" + nextUser++;
        u.phone = phone;
        u.password = pw;
        // The default nickname ends with the last four digits of the phone: for 13812345678 they
        // are "5678".
        u.nickname = "学员" + phone.substring(7);
        u.avatar = "/img/avatar.png";
        u.balance = "0.00";
        users.add(u);
        return obj("code", 1, "info", "注册成功");
    }

    private Object forgetPassword(Map<String, String> p) {
        String phone = str(p.get("phone")), pw = str(p.get("password"));
        User u = userByPhone(phone);
        if (u == null) return fail(0, "用户不存在");
        if (pw.isEmpty()) return fail(0, "请输入密码");
        if (!pw.equals(p.get("confirm_pw"))) return fail(0, "两次密码不一致");
        if (!codeOk(phone, p.get("code"))) return fail(0, "验证码错误");
        // Uses up the code, like register, so a second reset needs a fresh code.
        codes.remove(phone);
        u.password = pw;
        return obj("code", 1, "info", "密码修改成功");
    }

    private Object verifyOldPhone(Map<String, String> p) {
        String phone = str(p.get("phone"));
        if (userByPhone(phone) == null) return fail("0", "用户不存在");
        if (!codeOk(phone, p.get("code"))) return fail("0", "验证码错误");
        // The old phone's code is used up here, so edit_phone needs a separate code sent to the
        // new number.
        codes.remove(phone);
        return obj("code", "1", "info", "验证成功");
    }

    private Object editPhone(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        String phone = str(p.get("phone"));
        if (u == null) return fail("0", "用户不存在");
        if (!phone.matches("1\\d{10}")) return fail("0", "手机号格式错误");
        User other = userByPhone(phone);
        // Keeping one's own number is allowed, but it still needs a valid code.
        if (other != null && other != u) return fail("0", "手机号已注册");
        if (!codeOk(phone, p.get("code"))) return fail("0", "验证码错误");
        codes.remove(phone);
        u.phone = phone;
        return obj("code", "1", "info", "修改成功");
    }

    private Object ossAdd(Map<String, String> p, Map<String, byte[]> files) {
        byte[] data = files.get("img");
        if (data == null || data.length == 0) return fail(0, "请选择图片");
        // The stored name is "u", the counter, "_", then the sent file name with everything
        // outside A-Z, a-z, 0-9, '.', '_' and '-' removed: the first upload of "my photo.jpg"
        // becomes "u1_myphoto.jpg".
        String name = "u" + nextUpload++ + "_" + str(p.get("img")).replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(name, data);
        return obj("code", 1, "info", "上传成功", "url", base + "/upload/" + name);
    }

    private Object editMember(Map<String, String> p, boolean avatarToo) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail(0, "用户不存在");
        // An empty field leaves the old value. nickname_edit passes avatarToo as false, so it
        // never changes the avatar.
        String nick = str(p.get("nickname")), avatar = str(p.get("avatar"));
        if (!nick.isEmpty()) u.nickname = nick;
        // The avatar is stored as sent. A full URL from ossAdd passes through url() unchanged
        // because it starts with "http".
        if (avatarToo && !avatar.isEmpty()) u.avatar = avatar;
        return obj("code", 1, "info", "修改成功");
    }

    private Object deleteMember(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail(0, "用户不存在");
        // Only the user and their collects are removed. Their orders, comments and flows stay, and
        // commentJson shows their comments with a placeholder name and avatar.
        users.remove(u);
        // Walking backwards means removing an element does not shift the ones still to be checked.
        for (int i = collects.size() - 1; i >= 0; i--) if (collects.get(i).userId.equals(u.id)) collects.remove(i);
        return obj("code", 1, "info", "账号已注销");
    }

    private Object memberDetail(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail("0", "用户不存在");
        return obj("code", "1", "info", "", "data", obj("id", u.id, "phone", u.phone, "nickname", u.nickname,
                "avatar", url(u.avatar), "account", u.balance));
    }

    private Object voucherLog(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail("0", "用户不存在");
        List<Coupon> used = new ArrayList<>();
        for (Coupon c : seed.coupons) if (u.id.equals(c.usedBy)) used.add(c);
        // Newest use first. String order works because usedTime uses the now() format.
        Collections.sort(used, (a, b) -> b.usedTime.compareTo(a.usedTime));
        List<Object> rows = new ArrayList<>();
        for (Coupon c : page(used, p)) rows.add(obj("id", c.id, "voucher_num", c.voucher_num, "money", c.money, "create_time", c.usedTime));
        return list(rows);
    }

    private Object collectList(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail("0", "用户不存在");
        List<Collect> mine = new ArrayList<>();
        // Inserting at the front turns the oldest-first list of collects into newest first before
        // paging.
        for (Collect c : collects) if (c.userId.equals(u.id)) mine.add(0, c);
        List<Object> rows = new ArrayList<>();
        for (Collect s : page(mine, p)) {
            Course c = course(s.courseId);
            rows.add(obj("id", s.id, "course_id", c.id, "title", c.title, "img", url(c.img), "price", free(c.price, "0"),
                    "buy_count", "" + c.buy_count));
        }
        return list(rows);
    }

    private Object memberCourse(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail("0", "用户不存在");
        // The online tab sends status 2 and the offline tab status 1 (OnLineFragment)
        String lineType = "1".equals(p.get("status")) ? "2" : "1";
        List<Course> mine = new ArrayList<>();
        for (String id : u.bought) {
            Course c = course(id);
            if (c != null && c.line_type.equals(lineType)) mine.add(0, c);
        }
        List<Object> rows = new ArrayList<>();
        for (Course c : page(mine, p)) rows.add(obj("id", c.id, "course_id", c.id, "title", c.title, "img", url(c.img),
                "price", free(c.price, "0"), "buy_count", "" + c.buy_count, "line_type", c.line_type, "address", c.address));
        return list(rows);
    }

    private String orderStatus(Order o) {
        // Course orders report "3" once paid and reviewed by their buyer. Unpaid orders ("1") and
        // recharges report their stored status.
        if (o.status.equals("1") || o.courseId == null) return o.status;
        for (Comment c : comments) if (c.userId.equals(o.userId) && c.courseId.equals(o.courseId)) return "3";
        return o.status;
    }

    private Object orderList(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail("0", "用户不存在");
        String status = str(p.get("status"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (!o.userId.equals(u.id) || o.courseId == null) continue;
            // Status "1" keeps only unpaid orders and "2" keeps only paid ones. Any other value
            // keeps all of them. Recharges are always skipped by the check above.
            if (status.equals("1") && !o.status.equals("1") || status.equals("2") && o.status.equals("1")) continue;
            mine.add(0, o);
        }
        List<Object> rows = new ArrayList<>();
        for (Order o : page(mine, p)) {
            Course c = course(o.courseId);
            rows.add(obj("id", o.id, "order_sn", o.sn, "img", url(c.img), "title", c.title, "pay_price", free(o.payPrice, "免费"),
                    "create_time", o.createTime, "order_status", orderStatus(o)));
        }
        return list(rows);
    }

    private Object orderDetail(Map<String, String> p) {
        Order o = order(p.get("order_id"));
        if (o == null) return fail("0", "订单不存在");
        // There is no check on the user, so any order id can be looked up. Recharges get a fixed
        // title, an empty image and their order price as the price.
        Course c = o.courseId == null ? null : course(o.courseId);
        return obj("code", "1", "info", "", "data", obj("id", o.id, "order_status", orderStatus(o),
                "title", c == null ? "账户充值" : c.title, "img", c == null ? "" : url(c.img),
                "price", c == null ? o.orderPrice : c.price, "create_time", o.createTime, "order_sn", o.sn,
                "pay_type", o.payType, "order_price", o.orderPrice, "vou_money", o.vouMoney, "pay_price", o.payPrice,
                "name", str(o.name), "phone", str(o.phone)));
    }

    private Object memberInfo(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        // This failure uses data 0 because the success answer sends its flag in data.
        if (u == null) return obj("code", 0, "info", "用户不存在", "data", 0);
        String newest = "";
        for (Article a : seed.articles) if (a.type.equals("2") && a.create_time.compareTo(newest) > 0) newest = a.create_time;
        // The red-dot flag is 1 when the newest type-2 article is newer than this user's previous
        // call. Every call records the current time, so a second call gives 0 until a newer
        // article exists.
        int red = newest.compareTo(u.infoSeen) > 0 ? 1 : 0;
        u.infoSeen = now();
        return obj("code", 1, "info", "", "data", red);
    }

    private Object expendDetail(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        if (u == null) return fail("0", "用户不存在");
        // Status "2" lists recharges ("+"). Anything else lists course payments ("-").
        String type = "2".equals(p.get("status")) ? "+" : "-";
        List<Flow> mine = new ArrayList<>();
        for (Flow f : flows) if (f.userId.equals(u.id) && f.type.equals(type)) mine.add(0, f);
        List<Object> rows = new ArrayList<>();
        for (Flow f : page(mine, p)) rows.add(obj("type", f.type, "amount", f.amount, "change_type", f.changeType,
                "title", f.title, "create_time", f.createTime, "current_money", f.current));
        return list(rows);
    }

    private Object articleList(Map<String, String> p) {
        List<Article> found = new ArrayList<>();
        // Not paged. A missing type matches no article, because a.type is compared with null.
        for (Article a : seed.articles) if (a.type.equals(p.get("type"))) found.add(a);
        Collections.sort(found, (a, b) -> b.create_time.compareTo(a.create_time));
        List<Object> rows = new ArrayList<>();
        for (Article a : found) rows.add(obj("id", a.id, "type", a.type, "title", a.title, "create_time", a.create_time,
                "details_url", str(a.page).isEmpty() ? "" : base + "/page/" + a.page + ".html", "content", str(a.content)));
        return list(rows);
    }

    // ---- Courses ----

    private Object homepage() {
        List<Object> banners = new ArrayList<>(), cates = new ArrayList<>(), data = new ArrayList<>();
        for (Banner b : seed.banners) banners.add(obj("img", url(b.img), "type", b.type,
                "website_url", b.type.equals("1") ? url(b.website_url) : "", "type_id", str(b.type_id)));
        for (Cate c : seed.categories) cates.add(obj("id", c.id, "title", c.title, "image", url(c.image)));
        // Recommended courses in seed order, not paged. A zero price shows the free marker.
        for (Course c : seed.courses) if (c.recommend) data.add(obj("id", c.id, "img", url(c.img), "title", c.title,
                "price", free(c.price, "免费"), "buy_count", "" + c.buy_count));
        return obj("code", 1, "info", "", "is_show", seed.is_show, "banner", banners, "course_cate", cates, "data", data);
    }

    /** recommend_edc (no cate, no title), edc_cate_list (cate) and search_course (title): sorted and paged. */
    private Object courseRows(Map<String, String> p, String cateId, String title) {
        // The recommend list keeps only recommended courses. The category list keeps courses whose
        // cate_id equals the given id, so a missing cate_id ("") matches only courses with an
        // empty cate_id. The title search is a case-insensitive substring match, so an empty title
        // matches every course.
        List<Course> found = new ArrayList<>();
        for (Course c : seed.courses) {
            if (cateId == null && title == null && !c.recommend) continue;
            if (cateId != null && !c.cate_id.equals(cateId)) continue;
            if (title != null && !c.title.toLowerCase().contains(title.toLowerCase())) continue;
            found.add(c);
        }
        String priceType = str(p.get("price_type")), userType = str(p.get("user_type"));
        Comparator<Course> cmp = null;
        String dir = "1";
        // price_type wins over user_type. "2" sorts ascending and "3" descending, by price or by
        // buy count. Any other value keeps seed order, and because the sort is stable, equal keys
        // also keep seed order.
        if (priceType.equals("2") || priceType.equals("3")) {
            dir = priceType;
            cmp = (a, b) -> dec(a.price).compareTo(dec(b.price));
        } else if (userType.equals("2") || userType.equals("3")) {
            dir = userType;
            cmp = (a, b) -> Integer.compare(a.buy_count, b.buy_count);
        }
        if (cmp != null) Collections.sort(found, dir.equals("2") ? cmp : Collections.reverseOrder(cmp));
        List<Object> rows = new ArrayList<>();
        for (Course c : page(found, p)) rows.add(courseRow(c));
        // A search that finds nothing (or runs past its last page) fails; SearchActivity toasts "暂无数据" then
        if (title != null && rows.isEmpty()) return fail("0", "暂无数据");
        return list(rows);
    }

    private Map<String, Object> courseRow(Course c) {
        // Unlike homepage, zero prices show "0" here.
        return obj("id", c.id, "title", c.title, "img", url(c.img), "price", free(c.price, "0"), "buy_count", "" + c.buy_count);
    }

    private Object edcList(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        // Pages the categories, not the courses: each category on the page carries every one of
        // its courses.
        for (Cate cate : page(seed.categories, p)) {
            List<Object> edc = new ArrayList<>();
            for (Course c : seed.courses) if (c.cate_id.equals(cate.id)) edc.add(courseRow(c));
            rows.add(obj("id", cate.id, "title", cate.title, "image", url(cate.image), "edc_data", edc));
        }
        return list(rows);
    }

    private Object keysearch() {
        List<Object> rows = new ArrayList<>();
        for (String k : seed.keywords) rows.add(obj("title", k));
        return list(rows);
    }

    private Map<String, Object> commentJson(Comment c) {
        User u = userById(c.userId);
        // A comment whose author was deleted gets a placeholder nickname and the default avatar.
        return obj("nickname", u == null ? "已注销用户" : u.nickname, "avatar", u == null ? url("/img/avatar.png") : url(u.avatar),
                "create_time", c.createTime, "content", c.content, "pic", c.pic);
    }

    private Object courseDetail(Map<String, String> p) {
        Course c = course(p.get("id"));
        if (c == null) return fail("0", "课程不存在");
        User u = userById(p.get("user_id"));
        // user_id is optional. Without a user, is_buy and is_sc are 0 and comment_data is null.
        Collect sc = u == null ? null : collectOf(u.id, c.id);
        int scCount = 0;
        // sc_count counts collects by all users for this course.
        for (Collect s : collects) if (s.courseId.equals(c.id)) scCount++;
        List<Object> chapters = new ArrayList<>(), list = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            List<Object> lessons = new ArrayList<>();
            for (Lesson l : ch.lessons) lessons.add(obj("title", l.title, "time", l.time, "video", url(l.video)));
            chapters.add(obj("title", ch.title, "edc_data", lessons));
        }
        Object mine = null;
        for (Comment cm : comments) {
            if (!cm.courseId.equals(c.id)) continue;
            // Inserting at the front lists the newest comment first.
            list.add(0, commentJson(cm));
            if (u != null && cm.userId.equals(u.id)) mine = commentJson(cm);
        }
        // price goes through money(), so "0" is sent as "0.00" here rather than as a free marker.
        Map<String, Object> data = obj("id", c.id, "cate_id", c.cate_id, "title", c.title, "price", money(dec(c.price)),
                "img", url(c.img), "video", url(c.video), "edc_url", base + "/page/course" + c.id + ".html",
                "is_buy", u != null && u.bought.contains(c.id) ? 1 : 0, "is_sc", sc != null ? 1 : 0, "sc_id", sc == null ? "" : sc.id,
                "sc_count", "" + scCount, "buy_count", "" + c.buy_count, "line_type", c.line_type, "address", str(c.address));
        // Gson leaves out null map entries unless told otherwise, so comment_data is missing from
        // the JSON when the user has no comment here.
        return obj("code", "1", "info", "", "data", data, "chapter", chapters, "comment", list, "comment_data", mine);
    }

    private Collect collectOf(String userId, String courseId) {
        for (Collect s : collects) if (s.userId.equals(userId) && s.courseId.equals(courseId)) return s;
        return null;
    }

    /**
     * Collecting the same course again creates nothing and returns the existing sc_id.
     */
    private Object collect(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        Course c = course(p.get("id"));
        if (u == null) return fail(0, "请先登录");
        if (c == null) return fail(0, "课程不存在");
        Collect s = collectOf(u.id, c.id);
        if (s == null) {
            s = new Collect();
            s.id = "" + nextCollect++;
            s.userId = u.id;
            s.courseId = c.id;
            collects.add(s);
        }
        return obj("code", 1, "info", "收藏成功", "sc_id", s.id);
    }

    private Object cancelCollect(Map<String, String> p) {
        String userId = str(p.get("user_id"));
        for (Collect s : collects) {
            // An empty user_id skips the owner check, and then any user's collect with that id can
            // be removed.
            if (s.id.equals(p.get("sc_id")) && (userId.isEmpty() || s.userId.equals(userId))) {
                collects.remove(s);
                // Returning straight after the removal means the for-each loop never continues
                // over the changed list.
                return obj("code", 1, "info", "取消收藏");
            }
        }
        return fail(0, "收藏不存在");
    }

    private Object comment(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        Course c = course(p.get("id"));
        if (u == null) return fail("0", "请先登录");
        if (c == null) return fail("0", "课程不存在");
        if (!u.bought.contains(c.id)) return fail("0", "购买课程后才能评价");
        // Needs content or a picture. Each user may comment once per course, and only after buying
        // it.
        if (str(p.get("content")).isEmpty() && str(p.get("pic")).isEmpty()) return fail("0", "请输入评价内容");
        for (Comment cm : comments) if (cm.userId.equals(u.id) && cm.courseId.equals(c.id)) return fail("0", "您已评价过该课程");
        Comment cm = new Comment();
        cm.userId = u.id;
        cm.courseId = c.id;
        cm.content = p.get("content");
        cm.pic = p.get("pic");  // null (left out of the answer) when the review was sent without pic
        cm.createTime = now();
        comments.add(cm);
        return obj("code", "1", "info", "评价成功");
    }

    // ---- Orders and money ----

    private Coupon coupon(String byId, String byNum) {
        // Matches by id, or by voucher number ignoring case and surrounding spaces, and returns
        // the first match in seed order. A null byId matches no id.
        for (Coupon c : seed.coupons) if (c.id.equals(byId) || c.voucher_num.equalsIgnoreCase(str(byNum).trim())) return c;
        return null;
    }

    private Object checkVoucher(Map<String, String> p) {
        Coupon c = coupon(null, p.get("voucher"));
        // The codes tell the failures apart: "2" means no such voucher, "3" means already used.
        if (c == null) return fail("2", "优惠券不存在");
        if (c.usedBy != null) return fail("3", "优惠券已被使用");
        return obj("code", "1", "info", "", "data", obj("id", c.id, "voucher_num", c.voucher_num, "money", c.money, "is_use", "1"));
    }

    private Order newOrder(User u, String payType) {
        Order o = new Order();
        o.id = "" + nextOrder++;
        o.createTime = now();
        // The order number is the creation time's digits (yyyyMMddHHmmss) followed by the id
        // padded to four digits, so id 7 ends in "0007". Ids above 9999 make it longer.
        o.sn = o.createTime.replaceAll("\\D", "") + String.format("%04d", Integer.parseInt(o.id));
        o.userId = u.id;
        o.payType = payType;
        orders.add(o);
        return o;
    }

    private Object createOrder(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        // Checks run in this order: login, course, already bought, pay type 1 to 3, sign-up
        // details for line_type "2", voucher. The voucher is not reserved here; settle() marks it
        // used only when the order is paid.
        Course c = course(p.get("edc_id"));
        String payType = str(p.get("pay_type"));
        if (u == null) return fail("0", "请先登录");
        if (c == null) return fail("0", "课程不存在");
        if (u.bought.contains(c.id)) return fail("0", "您已购买该课程");
        if (!payType.matches("[123]")) return fail("0", "请选择支付方式");
        if (c.line_type.equals("2") && (str(p.get("name")).isEmpty() || str(p.get("phone")).isEmpty())) return fail("0", "请填写报名信息");
        Coupon v = null;
        if (!str(p.get("voucher_id")).isEmpty()) {
            v = coupon(p.get("voucher_id"), null);
            if (v == null) return fail("0", "优惠券不存在");
            if (v.usedBy != null) return fail("0", "优惠券已被使用");
        }
        BigDecimal price = dec(c.price);
        // The discount is capped at the price: a 99 course with a 20 voucher stores 99.00, 20.00
        // and 79.00, and with a 120 voucher it pays 0.00.
        BigDecimal off = v == null ? BigDecimal.ZERO : dec(v.money).min(price);
        BigDecimal pay = price.subtract(off);
        // Pay type 3 is paid from balance: the balance is checked now and the order is settled at
        // once. Types 1 and 2 stay unpaid until markPaid.
        if (payType.equals("3") && dec(u.balance).compareTo(pay) < 0) return fail("0", "余额不足");
        Order o = newOrder(u, payType);
        o.courseId = c.id;
        o.orderPrice = money(price);
        o.vouMoney = money(off);
        o.payPrice = money(pay);
        o.voucherId = v == null ? null : v.id;
        o.name = p.get("name");
        o.phone = p.get("phone");
        if (payType.equals("3")) settle(o);
        return obj("code", "1", "info", payType.equals("3") ? "购买成功" : "订单已创建", "order_id", o.id);
    }

    private Object createRecharge(Map<String, String> p) {
        User u = userById(p.get("user_id"));
        // The pay type is read from price_type, and only 1 and 2 are accepted, so a recharge can't
        // be paid from balance.
        String payType = str(p.get("price_type"));
        if (u == null) return fail("0", "请先登录");
        BigDecimal amount;
        try {
            // Text that is not a number fails here, and zero or less fails below. Amounts round
            // half up to cents: "10.005" is stored as "10.01".
            amount = new BigDecimal(str(p.get("price")).trim());
        } catch (NumberFormatException e) {
            return fail("0", "请输入充值金额");
        }
        if (amount.signum() <= 0) return fail("0", "请输入充值金额");
        if (!payType.matches("[12]")) return fail("0", "请选择支付方式");
        Order o = newOrder(u, payType);
        o.orderPrice = o.payPrice = money(amount);
        o.vouMoney = "0.00";
        return obj("code", "1", "info", "订单已创建", "order_id", o.id);
    }

    /** Applies a payment: a recharge tops up the balance, a course order marks the course bought. */
    private void settle(Order o) {
        // Only unpaid orders settle, which makes repeated calls harmless.
        if (!o.status.equals("1")) return;
        o.status = "2";
        User u = userById(o.userId);
        // If the user has been deleted, the order is still marked paid but no money moves and no
        // flow is written.
        if (u == null) return;
        Flow f = new Flow();
        f.userId = u.id;
        f.amount = o.payPrice;
        f.changeType = o.payType;
        f.createTime = now();
        if (o.courseId == null) {
            u.balance = money(dec(u.balance).add(dec(o.payPrice)));
            f.type = "+";
            f.title = "账户充值";
        } else {
            Course c = course(o.courseId);
            // The balance goes down only for balance payments. WeChat and Alipay course payments
            // change only the purchase.
            if (o.payType.equals("3")) u.balance = money(dec(u.balance).subtract(dec(o.payPrice)));
            // buy_count grows only the first time the course enters the set.
            if (u.bought.add(c.id)) c.buy_count++;
            Coupon v = o.voucherId == null ? null : coupon(o.voucherId, null);
            // The voucher is marked used only if it is still free, so the first paid order that
            // names it takes it.
            if (v != null && v.usedBy == null) {
                v.usedBy = u.id;
                v.usedTime = f.createTime;
            }
            f.type = "-";
            f.title = c.title;
        }
        f.current = u.balance;
        flows.add(f);
    }

    private Object payOrder(Map<String, String> p) throws Exception {
        Order o = order(p.get("order_id"));
        String userId = str(p.get("user_id"));
        // WeChat orders answer with an int code and others with a string code, both for errors and
        // for success. A given user_id must own the order, while an empty one skips the check.
        boolean wx = o != null && o.payType.equals("1");
        String err = o == null || !userId.isEmpty() && !userId.equals(o.userId) ? "订单不存在"
                : !o.status.equals("1") ? "订单已支付" : null;
        if (err != null) return wx ? fail(0, err) : fail("0", err);
        String time = "" + System.currentTimeMillis() / 1000;
        if (wx) {
            // The WeChat fields in insertion order, signed with the MD5 of the map's toString
            // ("{appid=..., ...}"), in uppercase hex.
            Map<String, Object> data = obj("appid", "wx_stub_appid", "partnerid", "1900000001", "prepayid", "wx" + o.sn,
                    "noncestr", Long.toHexString(random.nextLong()), "timestamp", time, "package", "Sign=WXPay");
            data.put("sign", md5(data.toString()));
            return obj("code", 1, "info", "", "data", data);
        }
        // The Alipay order string carries biz_content as URL-encoded JSON with the sn, amount and
        // subject, and sign is the MD5 of everything before it. Neither branch changes the order;
        // only settle() marks it paid.
        String subject = o.courseId == null ? "账户充值" : course(o.courseId).title;
        String biz = gson.toJson(obj("out_trade_no", o.sn, "total_amount", o.payPrice, "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        String info = "app_id=2019000000000001&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), "UTF-8")
                + "&version=1.0";
        return obj("code", "1", "info", "", "data", info + "&sign=" + md5(info));
    }

    private Object payCallback(Map<String, String> p) {
        Order o = order(p.get("order_id"));
        // Code "2" means the order is missing or not paid yet. Code "3" means its payment was
        // already confirmed once. The first call after payment answers "1".
        if (o == null) return fail("2", "订单不存在");
        if (o.status.equals("1")) return fail("2", "订单未支付");
        if (o.confirmed) return fail("3", "订单已支付");
        o.confirmed = true;
        return obj("code", "1", "info", "支付成功");
    }

    // ---- Helpers ----

    private User userById(String id) { for (User u : users) if (u.id.equals(id)) return u; return null; }
    /**
     * Each lookup compares stored values with the argument by equals, so a null argument finds
     * nothing rather than throwing.
     */
    private User userByPhone(String phone) { for (User u : users) if (u.phone.equals(phone)) return u; return null; }
    private Course course(String id) { for (Course c : seed.courses) if (c.id.equals(id)) return c; return null; }
    private Order order(String id) { for (Order o : orders) if (o.id.equals(id)) return o; return null; }

    /**
     * Builds a map from alternating keys and values. LinkedHashMap keeps the JSON keys in the
     * order written. An odd number of arguments throws when the last value is read.
     */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A failure answer; code is 0 for beans with an int code and "0" (or "2"/"3") for string ones. */
    private static Map<String, Object> fail(Object code, String info) {
        return obj("code", code, "info", info);
    }

    /**
     * Lists always answer with the string code "1".
     */
    private static Map<String, Object> list(List<Object> rows) {
        return obj("code", "1", "info", "", "data", rows);
    }

    /**
     * A missing or non-numeric page, or one below 1, reads as page 1. With 23 rows, page 3 gives
     * rows 20 to 22 and page 4 gives an empty list. The result is a subList view of the input.
     */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(str(p.get("page")).trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static String str(String s) { return s == null ? "" : s; }

    private String url(String path) {
        // Null or empty gives "". A value starting with "http" (including https) passes through
        // unchanged, and anything else is treated as a path on this server.
        if (path == null || path.isEmpty() || path.startsWith("http")) return str(path);
        return base + path;
    }

    private static BigDecimal dec(String s) { return new BigDecimal(s); }

    /**
     * Rounds half up to two decimals and never uses exponent notation: 1E+2 becomes "100.00".
     */
    private static String money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** The price, or the free marker the caller compares ("0" or "免费") when it is zero. */
    private static String free(String price, String marker) {
        // Compares by value, so "0", "0.0" and "0.00" all give the marker. "19.9" gives "19.90".
        return dec(price).signum() == 0 ? marker : money(dec(price));
    }

    /**
     * Local time in a format that sorts as text in time order. A new formatter is made on every
     * call.
     */
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Two uppercase hex digits per byte, 32 characters in all.
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
