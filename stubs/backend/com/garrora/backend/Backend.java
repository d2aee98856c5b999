// Stands in for the app's backend (the gateway services /us, /user, /lmsvr_c ... on every host the app calls): one local HTTP server, replies computed from what it stores.
package com.garrora.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend {
    private static final Pattern USER_INFO = Pattern.compile("/us/v1/users/(\\d+)/info");
    private static final Pattern USER_DATA = Pattern.compile("/us/v1/users/(\\d+)/(count|addr)(?:/(\\d+))?");
    private static final Pattern USER_CHANNEL = Pattern.compile("/user/v1/user/(\\d+)/channel");
    private static final Pattern VOD = Pattern.compile("/dataservice/sylanix/tv/vod/(v1/sts|v1/duration|v2/duration|v1/leave/lesson|v1/score)/(\\d+)/([^/]+)");
    private static final Pattern RTC_SIGN = Pattern.compile("/socket1v1/app/1v1/openapi/webrtcsign/(\\d+)/(\\d+)");
    /** The lesson host's app 10000 (this app) and the secret it signs with, as the app is built with it. */
    private static final String COURSE_APP_SECRET = "YOUR_APP_SECRET";
    private static final Pattern USER_CONFIG = Pattern.compile("/user/config/v1/user/(\\d+)(?:/[^/]+/(.+))?");
    private static final Pattern SESSION_CONTENT = Pattern.compile("/lmsvr_c/v4/app/(ips|read|watch)/session/(\\d+)");
    private static final Pattern TUTOR_SIGN = Pattern.compile("/tutor/1v1/openapi/webrtcsign/(\\d+)/(\\d+)");

    private final Store store = new Store();
    private final Gson gson = new Gson();
    private final File data = new File(System.getProperty("backend.data", "stubs/backend/data"));
    private final String wxTicket = store.hex(16);
    private final String wxPayKey = store.hex(16);
    private final String rtcKey = store.hex(16);
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 takes any free port. Data files are read from the folder in -Dbackend.data (default stubs/backend/data). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code waiting for this mobile, as printed in the log; null when none. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** What was kept as it came under this name (e.g. "event", "save" of a lesson), one a line. */
    public String kept(String what) {
        StringBuilder all = new StringBuilder();
        synchronized (store) {
            for (String[] log : store.logs) {
                all.append(log[0].equals(what) ? log[1] + "\n" : "");
            }
        }
        return all.toString();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend listening on http://127.0.0.1:" + backend.port());
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String raw = ex.getRequestURI().getRawQuery();
            byte[] bytes = readAll(ex.getRequestBody());
            synchronized (store) {
                reply = ex.getRequestMethod().equals("PUT") && !ex.getRequestURI().getPath().startsWith("/us/")
                        ? ossPut(ex.getRequestHeaders().getFirst("Authorization"),
                        ex.getRequestURI().toString().replaceFirst("^//", "/").replaceFirst("\\?.*", ""), bytes)
                        : route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), params(raw), new String(bytes, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> q, String body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        switch (method + " " + path) {
            case "GET /us/v1/user/getToken":
                return smsKey(q.get("mobile"));
            case "GET /us/v1/user/verify/codeWithToken":
                return sendSmsCode(q.get("mobile"), q.get("token"));
            case "POST /us/v1/user/login":
                return phoneLogin(obj(body));
            case "POST /us/v1/user/wxlogin":
                return wxLogin(str(obj(body), "code"));
            case "GET /us/v1/user/wxqrlogin/sign":
                return wxQrSign();
            case "POST /us/v1/wx/bind":
                return wxBind(store.userByToken(token), params(body).get("code"));
            case "POST /us/v1/wx/unbind":
                return wxUnbind(store.userByToken(token));
            case "POST /us/v2/hw/id/login":
                return partnerLogin("hw", obj(body));
            case "POST /us/v2/oppo/id/login":
                return partnerLogin("oppo", obj(body));
            case "POST /us/v2/hw/phone/login":
                return partnerBindPhone("hw", obj(body));
            case "POST /us/v2/oppo/phone/login":
                return partnerBindPhone("oppo", obj(body));
            case "POST /us/v1/visitor/info":
                return registerVisitor(obj(body));
            case "PUT /us/v1/users/info":
                return registerProfile(store.userByToken(token), obj(body));
            case "GET /lmsvr_c/sylanix/app/v5/classhours/stage/options":
                return levelOptions(store.userByToken(token), q.get("subject"));
            case "GET /us/v1/oss/token":
            case "GET /v1/oss/token":
                return ossToken();
            case "GET /lmsvr_c/v4/sylanix/free/firstscreen/carousel":
                return carousel(q.get("vtype"), ex.getRequestHeaders().getFirst("Host"));
            case "GET /user/config/v1/andriod":
                Store.User u = store.userByToken(token);
                return json(200, ok(200, gson.toJsonTree(u == null ? new HashMap<String, String>() : u.config)));
            case "POST /us/v1/upgrade":
                return upgrade(obj(body), ex.getRequestHeaders().getFirst("Host"));
            case "POST /us/v1/device":
                return deviceReport(obj(body));
            case "GET /us/v2/users/message/push":
                return push(store.userByToken(token), q.get("view_id"));
            case "POST /us/v1/user/logout":
                return logout(token, obj(body));
            case "POST /logging/magicenglish/logging":
                return logUpload(obj(body));
            case "GET /us/v2/users/names":
                return names(store.userByToken(token), ex.getRequestHeaders().getFirst("Host"));
            case "GET /us/v1/user/phone/code":
                return phoneCode(q.get("mobile"));
            case "GET /us/v1/user/phone":
                return phone(store.userByToken(token), q.get("uid"));
            case "POST /us/v1/user/phone":
                return bindPhone(store.userByToken(token), obj(body));
            case "POST /us/v1/users/addr":
                return addAddress(store.userByToken(token), obj(body));
            case "PUT /us/v1/users/addr":
                return putAddress(store.userByToken(token), obj(body));
            case "POST /us/v1/users/sku/code/info":
                return redeemInfo(store.userByToken(token), str(obj(body), "code"));
            case "POST /us/v1/users/sku/code/use":
                return redeem(store.userByToken(token), str(obj(body), "code"));
            case "GET /ods/v2/order/list":
                return orders(store.userByToken(token), q.get("uid"));
            case "POST /ods/v3/order/add":
                return addOrder(store.userByToken(token), "sku_id", str(obj(body), "sku_id"), str(obj(body), "start_at"));
            case "POST /ods/v3/coins/order/add":
                return addOrder(store.userByToken(token), "pay_id", String.valueOf((long) num(obj(body), "id")), "");
            case "POST /payserver/v4/client/api/order/wxpay":
                return wxPay(store.userByToken(token), str(obj(body), "order_num"));
            case "GET /ods/v3/order/info":
                return orderInfo(store.userByToken(token), q.get("order_id"));
            case "GET /v4/client/api/order/wxpay/result":
                return wxPayResult(store.userByToken(token), q.get("order_num"));
            case "GET /lmsvr_c/v4/app/watch/options":
                return watchOptions(store.userByToken(token));
            case "GET /lmsvr_c/v3/app/watch/videos":
                return videos(store.userByToken(token), q.get("video_type"), ex.getRequestHeaders().getFirst("Host"));
            case "GET /lmsvr_c/sylanix/app/v5/scan/route":
                return scanRoute(q.get("route"), ex.getRequestHeaders().getFirst("Host"));
            case "POST /us/v1/ips/user/question/score":
                return ipsScore(store.userByToken(token), obj(body));
            case "POST /us/v1/ips/user/badge":
                return ipsKeep(store.userByToken(token), obj(body), "badge", "badge");
            case "POST /us/v1/ips/user/pos":
                return ipsKeep(store.userByToken(token), obj(body), "pos", "q_id");
            case "POST /lmsvr_c/sylanix/app/resource/learn/report":
                return learnReport(store.userByToken(token), obj(body));
            case "GET /lmsvr_c/sylanix/app/read/types/info":
                return readTypes(store.userByToken(token));
            case "GET /lmsvr_c/sylanix/app/read/books/type":
                return books(store.userByToken(token), q.get("read_type"), q.get("level"), ex.getRequestHeaders().getFirst("Host"));
            case "POST /lmsvr_c/sylanix/app/read/book/share/report":
                return readShare(store.userByToken(token), obj(body));
            case "POST /us/v1/read/user/info":
                return readScore(store.userByToken(token), obj(body));
            case "POST /lmsvr_c/sylanix/app/vip_execlusive/pkg/get":
                return vipPackage(store.userByToken(token), obj(body), ex.getRequestHeaders().getFirst("Host"));
            case "GET /lmsvr_c/sylanix/app/v5/classhours/sessions":
                return classHourSessions(store.userByToken(token), q.get("class_hour_id"), q.get("spu_id"), ex.getRequestHeaders().getFirst("Host"));
            case "GET /classkit/openapi/cpkglibrary/list":
                return coursewareList(ex.getRequestHeaders().getFirst("Host"));
            case "POST /tms/sylanix/tv/user/v1/auth":
                return courseToken(obj(body));
            case "GET /conf/logging/online.txt":
                // The lesson SDK's config: the stall (s) worth reporting, where its logs and reports go.
                String base = "http://" + ex.getRequestHeaders().getFirst("Host");
                return json(200, fields("block_duration", 3, "logingip", new String[]{base + "/logging"}, "dataservice", new String[]{base + "/dataservice"}));
            case "POST /logging/sylanix/common/logging":
            case "POST /logging/sylanix/block/logging":
            case "POST /logging/sylanix/play/logging":
            case "POST /learnsvr/v1/learn/buried_data/audio/duration":
            case "POST /logging/app/common/logging":
                store.logs.add(new String[]{path, body});
                return json(200, envelope(0, "ok"));
            case "POST /fissionsvr/app/v1/receive/tool/cache":
            case "POST /learnsvr/v1/learn/report/formal_class/begin":
            case "GET /learnsvr/v1/learn/report/formal_class/last_trace_id":
            case "POST /learnsvr/v1/learn/report/formal_class/end":
            case "POST /learnsvr/v1/learn/report/formal_class/question/async_invalid_audio_url":
            case "POST /learnsvr/v1/learn/report/formal_class/question/async_invalid_video_url":
            case "POST /learnsvr/v1/learn/report/formal_class/question/async_invalid_text_url":
            case "POST /learnsvr/v1/learn/report/formal_class/event":
            case "POST /aiclasssvr/v1/app/aiclass/lesson/ing/save":
            case "POST /us/v2/user/learn":
            case "POST /us/v2/user/finish":
                // the position left at comes as a form (and in the query), the others as JSON
                return learning(store.userByToken(token), path.substring(path.lastIndexOf('/') + 1), q, path.endsWith("/cache") ? new JsonObject() : obj(body));
            case "GET /lmsvr_c/v4/app/unit/page":
                return units(store.userByToken(token), q.get("sku_id"), q.get("level"), ex.getRequestHeaders().getFirst("Host"));
            case "GET /lmsvr_c/sylanix/app/v4/sku/sessions":
                return sessions(store.userByToken(token), q.get("sku_id"), q.get("unit_id"), ex.getRequestHeaders().getFirst("Host"));
            case "GET /us/v1/user/group/sub/members":
                return classmates(store.userByToken(token), q.get("lesson_id"));
        }
        Matcher c = SESSION_CONTENT.matcher(path);
        if (method.equals("GET") && c.matches()) {
            return sessionContent(store.userByToken(token), c.group(1), Integer.parseInt(c.group(2)), ex.getRequestHeaders().getFirst("Host"));
        }
        c = TUTOR_SIGN.matcher(path);
        if (method.equals("GET") && c.matches()) {
            return tutorSign(Long.parseLong(c.group(1)), Integer.parseInt(c.group(2)));
        }
        Matcher m = USER_INFO.matcher(path);
        if (method.equals("GET") && m.matches()) {
            return userInfo(store.userByToken(token), Long.parseLong(m.group(1)));
        }
        m = USER_DATA.matcher(path);
        if (m.matches()) {
            return userData(method, store.userByToken(token), Long.parseLong(m.group(1)), m.group(2), m.group(3));
        }
        m = USER_CHANNEL.matcher(path);
        if (method.equals("POST") && m.matches()) {
            // After a login the app reports where it was installed from.
            Store.User u = store.userByToken(token);
            if (u == null || u.uid != Long.parseLong(m.group(1))) {
                return unauthorized();
            }
            u.source = str(obj(body), "source");
            return json(200, envelope(0, "ok"));
        }
        m = RTC_SIGN.matcher(path);
        if (method.equals("GET") && m.matches()) {
            // The RTC service's signature for this user in this room (a class with a partner).
            return json(200, fields("userSig", Store.md5(rtcKey + m.group(1) + ":" + m.group(2)), "privMapEncrypt", ""));
        }
        m = VOD.matcher(path);
        if (method.equals("POST") && m.matches()) {
            return vod(m.group(1), Long.parseLong(m.group(2)), m.group(3), obj(body));
        }
        m = USER_CONFIG.matcher(path);
        if (m.matches()) {
            return userConfig(method, store.userByToken(token), Long.parseLong(m.group(1)), m.group(2), obj(body));
        }
        if (method.equals("GET") && store.objects.containsKey(path)) {
            return new Reply(200, "application/octet-stream", store.objects.get(path));
        }
        if (method.equals("GET") && path.startsWith("/courseware/") && path.endsWith(".zip")) {
            return coursewareZip(path.substring("/courseware/".length(), path.length() - 4));
        }
        if (method.equals("GET") && path.startsWith("/names/") && path.endsWith(".wav")) {
            return nameAudio(path.substring("/names/".length(), path.length() - 4));
        }
        if (method.equals("GET") && path.startsWith("/files/")) {
            File f = new File(data, path.substring(1));
            if (f.isFile() && f.getName().endsWith(".json")) {
                // a data file names this server's own files as http://{host}/...
                String text = new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("{host}", ex.getRequestHeaders().getFirst("Host"));
                return new Reply(200, "application/json; charset=utf-8", text.getBytes("UTF-8"));
            }
            if (f.isFile()) {
                return new Reply(200, f.getName().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
            }
        }
        System.out.println("backend does not serve " + method + " " + path);
        return json(404, envelope(404, "no such path: " + method + " " + path));
    }

    // The app gets a key, sends back the lowercase MD5 hex of it with the mobile, and the code goes out.
    private Reply smsKey(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return json(403, envelope(4001, "请输入正确的手机号码"));
        }
        String key = store.hex(8);
        store.smsKeys.put(mobile, key);
        JsonObject o = envelope(0, "ok");
        o.addProperty("data", key);
        return json(200, o);
    }

    private Reply sendSmsCode(String mobile, String token) {
        String key = mobile == null ? null : store.smsKeys.remove(mobile);
        if (key == null || !Store.md5(key).equals(token)) {
            return json(403, envelope(4003, "校验失败，请重新获取验证码"));
        }
        return issueSmsCode(mobile);
    }

    // Binding a phone in the settings: the code goes out without the key step.
    private Reply phoneCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return json(403, envelope(4001, "请输入正确的手机号码"));
        }
        return issueSmsCode(mobile);
    }

    private Reply issueSmsCode(String mobile) {
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return json(200, envelope(0, "验证码已发送"));
    }

    // The phone login and the WeChat login's phone step: a wrong code is HTTP 400; wx (from the WeChat login) links that WeChat account.
    private Reply phoneLogin(JsonObject b) {
        String mobile = str(b, "mobile");
        if (!store.useSmsCode(mobile, str(b, "vcode"))) {
            return json(400, envelope(400, "验证码错误"));
        }
        Store.User u = store.userByMobile(mobile);
        String wx = str(b, "wx");
        if (!wx.isEmpty()) {
            String openid = store.wxPending.remove(wx);
            Long owner = openid == null ? null : store.byOpenid.get(openid);
            if (openid == null) {
                return json(200, envelope(1500, "微信授权已过期，请重新登录"));
            }
            if (owner != null && owner != u.uid || u.openid != null && !u.openid.equals(openid)) {
                return json(200, envelope(1500, "该手机号或微信已绑定其他账号"));
            }
            store.linkWx(u, openid);
        }
        return json(200, userJson(u, store.issueToken(u)));
    }

    // An account with a bound phone logs in; otherwise the reply carries wx, the key the phone login links with.
    private Reply wxLogin(String code) {
        if (code.isEmpty()) {
            return json(400, envelope(400, "缺少code"));
        }
        String openid = Store.openidOf(code);
        Long uid = store.byOpenid.get(openid);
        Store.User u = uid == null ? null : store.users.get(uid);
        if (u != null && u.bindPhone) {
            return json(200, userJson(u, store.issueToken(u)));
        }
        String wx = store.hex(12);
        store.wxPending.put(wx, openid);
        JsonObject o = new JsonObject();
        o.addProperty("bindPhone", false);
        o.addProperty("is_new_user", 1);
        o.addProperty("wx", wx);
        return json(200, o);
    }

    private Reply wxQrSign() {
        String nonce = store.hex(8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject o = new JsonObject();
        o.addProperty("appid", "YOUR_WX_APP_ID");
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("noncestr", nonce);
        o.addProperty("timestamp", timestamp);
        o.addProperty("signature", Store.digest("SHA-1", "appid=YOUR_WX_APP_ID&noncestr=" + nonce
                + "&sdk_ticket=" + wxTicket + "&timestamp=" + timestamp));
        return json(200, o);
    }

    private Reply wxBind(Store.User u, String code) {
        if (u == null) {
            return unauthorized();
        }
        String openid = Store.openidOf(code == null ? "" : code);
        Long owner = store.byOpenid.get(openid);
        if (owner != null && owner != u.uid) {
            return json(200, envelope(1505, "该微信已绑定其他账号"));
        }
        store.linkWx(u, openid);
        JsonObject d = new JsonObject();
        d.addProperty("wx_name", u.thirdName);
        return json(200, ok(0, d));
    }

    private Reply wxUnbind(Store.User u) {
        if (u == null) {
            return unauthorized();
        }
        store.unlinkWx(u);
        return json(200, envelope(0, "ok"));
    }

    // A partner account not yet linked to a phone answers 4016; the phone login below links it.
    private Reply partnerLogin(String kind, JsonObject b) {
        String key = partnerKey(kind, b);
        if (key == null) {
            return json(200, envelope(4000, "缺少合作渠道账号"));
        }
        Long uid = store.byPartner.get(key);
        if (uid == null) {
            return json(200, envelope(4016, "请绑定手机号码"));
        }
        Store.User u = store.users.get(uid);
        return json(200, ok(0, userJson(u, store.issueToken(u))));
    }

    private Reply partnerBindPhone(String kind, JsonObject b) {
        String key = partnerKey(kind, b);
        if (key == null) {
            return json(200, envelope(4000, "缺少合作渠道账号"));
        }
        if (!store.useSmsCode(str(b, "mobile"), str(b, "vcode"))) {
            return json(200, envelope(400, "验证码错误"));
        }
        Store.User u = store.userByMobile(str(b, "mobile"));
        store.byPartner.put(key, u.uid);
        return json(200, ok(0, userJson(u, store.issueToken(u))));
    }

    private static String partnerKey(String kind, JsonObject b) {
        String openid = str(b, kind + "_openid");
        return openid.isEmpty() ? null : kind + ":" + openid;
    }

    // "Skip" registers a visitor (type 1); a known visitor's preUid keeps its account.
    private Reply registerVisitor(JsonObject b) {
        Long pre = b.has("preUid") ? b.get("preUid").getAsLong() : null;
        Store.User u = pre == null ? null : store.users.get(pre);
        if (u == null || u.type != 1) {
            u = store.newUser(1);
        }
        applyProfile(u, b);
        return json(200, userJson(u, store.issueToken(u)));
    }

    // The first-run profile; once stored the account is no longer new.
    private Reply registerProfile(Store.User u, JsonObject b) {
        if (u == null) {
            return unauthorized();
        }
        applyProfile(u, b);
        u.is_new_user = 0;
        System.out.println("profile " + u.uid + ": name=" + u.name + " gender=" + u.gender + " birthday=" + u.birthday + " avatar=" + u.avatarURL
                + " parentName=" + u.parentName + " parentAvatar=" + u.parentAvatar);
        return json(200, userJson(u, null));
    }

    private static void applyProfile(Store.User u, JsonObject b) {
        if (b.has("name")) u.name = str(b, "name");
        if (b.has("gender")) u.gender = b.get("gender").getAsInt();
        if (b.has("age")) u.age = b.get("age").getAsInt();
        if (b.has("birthday")) u.birthday = b.get("birthday").getAsLong();
        if (b.has("level")) u.level = b.get("level").getAsInt();
        if (b.has("avatarURL")) u.avatarURL = str(b, "avatarURL");
        if (b.has("parentName")) u.parentName = str(b, "parentName");
        if (b.has("parentAvatar")) u.parentAvatar = str(b, "parentAvatar");
    }

    private Reply userInfo(Store.User u, long uid) {
        if (u == null || u.uid != uid) {
            return unauthorized();
        }
        return json(200, userJson(u, null));
    }

    private Reply ossToken() {
        JsonObject o = new JsonObject();
        o.addProperty("id", "STS." + store.hex(8));
        store.ossKeys.add(o.get("id").getAsString());
        o.addProperty("secret", store.hex(16));
        o.addProperty("token", store.hex(32));
        return json(200, o);
    }

    // The storage service (OSS, path style on this host): a PUT signed with an issued key keeps the object, GET gives it back.
    private Reply ossPut(String auth, String path, byte[] bytes) {
        // Only the access key id between "OSS " and the colon is checked against the issued ones.
        // The signature after the colon is not verified, unlike OSS, which refuses a request whose
        // signature does not match.
        String key = auth == null || !auth.startsWith("OSS ") ? "" : auth.substring(4, Math.max(4, auth.indexOf(':')));
        if (!store.ossKeys.contains(key)) {
            return new Reply(403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes());
        }
        store.objects.put(path, bytes);
        System.out.println("stored " + path + " (" + bytes.length + " bytes)");
        return new Reply(200, "application/xml", new byte[0]);
    }

    // The login page's carousel: the entries of data/carousel.json for this vtype, pictures served from data/files.
    private Reply carousel(String vtype, String host) throws IOException {
        JsonArray all = readData("carousel.json").getAsJsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "vtype").equals(vtype == null ? "1" : vtype)) {
                JsonObject item = new JsonObject();
                item.addProperty("color", str(c, "color"));
                item.addProperty("phone_pic", "http://" + host + str(c, "phone_pic"));
                list.add(item);
            }
        }
        return json(200, ok(0, list));
    }

    // Start-up config of a user (the home page reads "log-date"): GET, POST {key,value}, DELETE .../{platform}/{key}.
    private Reply userConfig(String method, Store.User u, long uid, String key, JsonObject b) {
        if (u == null || u.uid != uid) {
            return unauthorized();
        }
        if (method.equals("POST")) {
            u.config.put(str(b, "key"), str(b, "value"));
        } else if (method.equals("DELETE") && key != null) {
            u.config.remove(key);
        }
        return json(200, ok(200, gson.toJsonTree(u.config)));
    }

    // Start-up update check (visitors too): data/version.json is the latest release, its apk is served from data/files.
    private Reply upgrade(JsonObject b, String host) throws IOException {
        JsonObject v = readData("version.json").getAsJsonObject();
        String latest = str(v, "version");
        int update = compareVersions(latest, str(b, "ver")) > 0 ? 1 : 0;
        return json(200, fields("update", update, "force", update == 1 && str(v, "force").equals("1") ? 1 : 0,
                "new_version", latest, "target_size", str(v, "target_size"), "update_content", str(v, "update_content"),
                "download_link", "http://" + host + "/files/sylanix-" + latest + ".apk"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0,
                    i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Reply deviceReport(JsonObject b) {
        Store.Device d = store.devices.computeIfAbsent(str(b, "uuid"), k -> new Store.Device());
        d.device = str(b, "device");
        d.come_from = str(b, "come_from");
        d.count++;
        System.out.println("device report " + str(b, "uuid") + " " + d.device);
        return json(200, envelope(0, "ok"));
    }

    // A user's push messages come from data/push.json (if there) the first time, then stay with the user.
    private Reply push(Store.User u, String viewId) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        if (u.push == null) {
            JsonElement all = readData("push.json");
            u.push = all == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(gson.fromJson(all, Store.Push[].class)));
        }
        JsonArray list = new JsonArray();
        for (Store.Push p : u.push) {
            if (String.valueOf(p.view_id).equals(viewId)) {
                list.add(fields("h5_link", p.h5_link));
            }
        }
        return json(200, ok(0, list));
    }

    // The header token signs the request; it and the body's token (if the same user's) stop working.
    private Reply logout(String token, JsonObject b) {
        Store.User u = store.userByToken(token);
        if (u == null) {
            return unauthorized();
        }
        store.tokens.remove(token);
        if (u == store.userByToken(str(b, "token"))) {
            store.tokens.remove(str(b, "token"));
        }
        return json(200, envelope(0, "ok"));
    }

    private Reply logUpload(JsonObject b) {
        store.logs.add(new String[]{str(b, "name"), str(b, "content")});
        System.out.println("log upload " + str(b, "name"));
        return json(200, envelope(0, "ok"));
    }

    // The name picker: data/names.json lists {name, recommend} per gender; all names are grouped by first letter.
    private Reply names(Store.User u, String host) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject all = readData("names.json").getAsJsonObject();
        JsonObject d = new JsonObject();
        for (String g : new String[]{"boy", "girl"}) {
            Map<String, Boolean> sorted = new TreeMap<>();
            for (JsonElement e : all.getAsJsonArray(g)) {
                sorted.put(str(e.getAsJsonObject(), "name"), str(e.getAsJsonObject(), "recommend").equals("true"));
            }
            JsonArray recommend = new JsonArray();
            Map<String, JsonArray> byLetter = new TreeMap<>();
            sorted.forEach((name, rec) -> {
                if (rec) {
                    recommend.add(fields("name", name, "audio", "http://" + host + "/names/" + name + ".wav"));
                }
                byLetter.computeIfAbsent(name.substring(0, 1).toUpperCase(), k -> new JsonArray()).add(fields("name", name, "audio", "http://" + host + "/names/" + name + ".wav"));
            });
            JsonArray groups = new JsonArray();
            byLetter.forEach((letter, list) -> groups.add(fields("index", letter, "names", list)));
            d.add("recommend_" + g, recommend);
            d.add("all_" + g, groups);
        }
        return json(200, ok(0, d));
    }

    // A name's recording, as the name rows play it: one short tone a letter, its pitch from the letter (16-bit mono WAV, 8 kHz).
    private static Reply nameAudio(String name) {
        String letters = name.toLowerCase().replaceAll("[^a-z]", "");
        int rate = 8000, per = rate / 8, size = letters.length() * per * 2;
        if (size == 0) {
            return json(404, envelope(404, "no recording of " + name));
        }
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        for (char c : letters.toCharArray()) {
            for (int i = 0; i < per; i++) {
                b.putShort((short) (i < per * 3 / 4 ? 8000 * Math.sin(2 * Math.PI * (300 + 20 * (c - 'a')) * i / rate) : 0));
            }
        }
        return new Reply(200, "audio/wav", b.array());
    }

    private Reply phone(Store.User u, String uid) {
        if (u == null || !String.valueOf(u.uid).equals(uid)) {
            return unauthorized();
        }
        return json(200, fields("uid", u.uid, "mobile", u.mobile, "vcode", ""));
    }

    // Binding or changing the phone: the code must be good and the number not another account's.
    private Reply bindPhone(Store.User u, JsonObject b) {
        if (u == null || !str(b, "uid").equals(String.valueOf(u.uid))) {
            return unauthorized();
        }
        String mobile = str(b, "mobile");
        if (!store.useSmsCode(mobile, str(b, "vcode"))) {
            return json(400, envelope(400, "验证码错误"));
        }
        Long owner = store.byMobile.get(mobile);
        if (owner != null && owner != u.uid) {
            return json(403, envelope(403, "该手机号已被其他人绑定"));
        }
        if (owner == null) {
            store.byMobile.remove(u.mobile);
            u.mobile = mobile;
            u.bindPhone = true;
            store.byMobile.put(mobile, u.uid);
            System.out.println("phone " + u.uid + ": " + mobile);
        }
        return json(200, envelope(0, "ok"));
    }

    // A new address is not the default; the reply's countID is its id.
    private Reply addAddress(Store.User u, JsonObject b) {
        if (u == null || !str(b, "uid").equals(String.valueOf(u.uid))) {
            return unauthorized();
        }
        Store.Address a = new Store.Address();
        a.id = store.nextAddrId++;
        a.uid = u.uid;
        setAddress(a, b);
        u.addrs.add(a);
        System.out.println("addresses " + u.uid + ": " + gson.toJson(u.addrs));
        JsonObject o = gson.toJsonTree(a).getAsJsonObject();
        o.addProperty("countID", a.id);
        return json(200, o);
    }

    // Set-default sends only isDefault 1, id and uid; modify sends the whole address.
    private Reply putAddress(Store.User u, JsonObject b) {
        if (u == null) {
            return unauthorized();
        }
        Store.Address a = address(u, str(b, "id"));
        if (a == null) {
            return json(404, envelope(404, "地址不存在"));
        }
        if (str(b, "isDefault").equals("1") && !b.has("receiver")) {
            u.addrs.forEach(x -> x.isDefault = x == a ? 1 : 0);
        } else {
            setAddress(a, b);
        }
        System.out.println("addresses " + u.uid + ": " + gson.toJson(u.addrs));
        return json(200, envelope(0, "ok"));
    }

    private static void setAddress(Store.Address a, JsonObject b) {
        a.receiver = str(b, "receiver");
        a.phone = str(b, "phone");
        a.district = str(b, "district");
        a.detail = str(b, "detail");
    }

    private static Store.Address address(Store.User u, String id) {
        return u.addrs.stream().filter(a -> String.valueOf(a.id).equals(id)).findFirst().orElse(null);
    }

    // /us/v1/users/{uid}/count, /us/v1/users/{uid}/addr and DELETE .../addr/{id}.
    private Reply userData(String method, Store.User u, long uid, String what, String id) {
        if (u == null || u.uid != uid) {
            return unauthorized();
        }
        if (method.equals("GET") && id == null) {
            return json(200, what.equals("count") ? stats(u) : gson.toJsonTree(u.addrs));
        }
        if (method.equals("DELETE") && what.equals("addr") && id != null) {
            boolean removed = u.addrs.remove(address(u, id));
            System.out.println("addresses " + u.uid + ": " + gson.toJson(u.addrs));
            return removed ? json(200, envelope(0, "ok")) : json(404, envelope(404, "地址不存在"));
        }
        return json(404, envelope(404, "no such path: " + method + " " + what));
    }

    // The learning totals, summed from the user's records; the join day counts as day 1.
    private JsonObject stats(Store.User u) {
        return fields("uid", u.uid, "lesson_count", u.records.stream().map(r -> r.lesson).distinct().count(),
                "learn_duration", u.records.stream().mapToInt(r -> r.minutes).sum(),
                "speak_count", u.records.stream().mapToInt(r -> r.speaks).sum(),
                "total_stars", u.records.stream().mapToInt(r -> r.stars).sum(),
                "join_days", LocalDate.now().toEpochDay() + 1
                        - Instant.ofEpochMilli(u.created).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay());
    }

    // The codes of data/redeem.json. A code that cannot be used is HTTP 200 with a non-zero code, whose msg the app shows.
    private Reply redeemInfo(Store.User u, String code) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject c = redeemCode(code);
        Reply refused = redeemRefused(u, code, c);
        return refused != null ? refused
                : json(200, ok(0, fields("name", str(c, "name"), "start", c.has("start_at") ? str(c, "start_at") : "兑换后即可开课")));
    }

    private Reply redeemRefused(Store.User u, String code, JsonObject c) {
        if (c == null) {
            return json(200, envelope(4004, code.trim().isEmpty() ? "请输入兑换码" : "兑换码不存在，请核对后重新输入"));
        }
        Store.Redemption r = store.redeemed.get(str(c, "code"));
        if (r != null) {
            return json(200, envelope(4005, r.uid == u.uid ? "您已于" + r.at + "兑换过该兑换码" : "该兑换码已被使用"));
        }
        if (!str(c, "expires").isEmpty() && str(c, "expires").compareTo(LocalDate.now().toString()) < 0) {
            return json(200, envelope(4006, "该兑换码已于" + str(c, "expires") + "过期"));
        }
        return null;
    }

    // Redeeming makes an order of the user (starting at the code's start_at, or now) and marks the code used.
    private Reply redeem(Store.User u, String code) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject c = redeemCode(code);
        Reply refused = redeemRefused(u, code, c);
        if (refused != null) {
            return refused;
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Store.Order o = newOrder(c);
        o.code = str(c, "code");
        o.start_at = c.has("start_at") ? str(c, "start_at") : now;
        o.created_at = now;
        u.orders.add(0, o);
        Store.Redemption r = new Store.Redemption();
        r.uid = u.uid;
        r.order_id = o.order_id;
        r.at = now;
        store.redeemed.put(o.code, r);
        System.out.println("redeemed " + o.code + " by " + u.uid + ": order " + o.order_id + " " + o.name);
        String qr = str(c, "qrcode");
        return json(200, ok(0, fields("order_id", o.order_id, "mini_open", (int) num(c, "mini_open"), "mini_appid", str(c, "mini_appid"),
                "mini_path", str(c, "mini_path"), "qrcode", qr + (qr.contains("?") ? "&" : "?") + "order=" + o.order_id)));
    }

    /** The entry of data/redeem.json for a typed code (spaces and case ignored); null when none. */
    private JsonObject redeemCode(String code) throws IOException {
        JsonElement all = readData("redeem.json");
        for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.replaceAll("\\s", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // The user's orders, newest first, as a bare array; the app groups them by the month of start_at.
    private Reply orders(Store.User u, String uid) {
        if (u == null || !String.valueOf(u.uid).equals(uid)) {
            return unauthorized();
        }
        return json(200, gson.toJsonTree(u.orders));
    }

    // A shop order of a product of data/shop.json (by sku_id; a class-hour product by its pay_id), kept on the
    // user unpaid; the reply's order_no is the number the app pays it by.
    private Reply addOrder(Store.User u, String key, String value, String startAt) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject p = null;
        for (JsonElement e : readData("shop.json").getAsJsonArray()) {
            if (p == null && !value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) {
                p = e.getAsJsonObject();
            }
        }
        if (p == null) {
            return json(200, envelope(4004, "商品不存在"));
        }
        LocalDateTime now = LocalDateTime.now();
        Store.Order o = newOrder(p);
        o.order_num = now.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + String.format("%03d", o.order_id % 1000);
        o.start_at = !startAt.isEmpty() ? startAt : str(p, "start_at");
        o.created_at = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.state = Store.UNPAID;
        u.shopOrders.add(0, o);
        System.out.println("order " + o.order_num + " by " + u.uid + ": " + o.name + " " + (o.price - o.discount));
        return json(200, ok(0, orderJson(o)));
    }

    /** A new order of this product (an entry of redeem.json or shop.json). */
    private Store.Order newOrder(JsonObject p) {
        Store.Order o = new Store.Order();
        o.order_id = store.nextOrderId++;
        o.sku_id = str(p, "sku_id");
        o.name = str(p, "name");
        o.lessons = (int) num(p, "lessons");
        o.level = (int) num(p, "level");
        o.category = (int) num(p, "category");
        o.price = num(p, "price");
        o.discount = num(p, "discount");
        return o;
    }

    private JsonObject orderJson(Store.Order o) {
        return fields("order_id", o.order_id, "order_no", o.order_num, "sku_id", o.sku_id, "name", o.name,
                "price", o.price, "discount", o.discount, "start_at", o.start_at, "created_at", o.created_at, "state", o.state);
    }

    /** The user's shop order of this number (order_no) or, byId, this order_id; null for none (or another user's). */
    private static Store.Order shopOrder(Store.User u, String key, boolean byId) {
        return u.shopOrders.stream().filter(o -> (byId ? String.valueOf(o.order_id) : o.order_num).equals(key))
                .findFirst().orElse(null);
    }

    // The pay service signs a WeChat app payment of the user's order (one prepay id per order, as WeChat keeps
    // it); the order stays unpaid, only WeChat's servers would report it paid.
    private Reply wxPay(Store.User u, String orderNum) {
        if (u == null) {
            return unauthorized();
        }
        Store.Order o = shopOrder(u, orderNum, false);
        if (o == null) {
            return json(200, envelope(4004, "订单不存在"));
        }
        if (o.prepay_id == null) {
            o.prepay_id = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + store.hex(10);
        }
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", "YOUR_WX_APP_ID");
        pay.put("partnerid", "YOUR_WX_MCH_ID");
        pay.put("prepayid", o.prepay_id);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", store.hex(16));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        pay.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        pay.put("sign", Store.md5(signed + "key=" + wxPayKey).toUpperCase());
        System.out.println("wxpay " + o.order_num + " by " + u.uid + ": prepay " + o.prepay_id);
        return json(200, ok(0, gson.toJsonTree(pay)));
    }

    // The user's order by id, with its state (1 unpaid).
    private Reply orderInfo(Store.User u, String orderId) {
        if (u == null) {
            return unauthorized();
        }
        Store.Order o = shopOrder(u, orderId, true);
        return o == null ? json(200, envelope(4004, "订单不存在")) : json(200, ok(0, orderJson(o)));
    }

    // The pay-by-QR page's poll; code 0 only for a paid order, so an unpaid one answers 4010 with its state.
    private Reply wxPayResult(Store.User u, String orderNum) {
        if (u == null) {
            return unauthorized();
        }
        Store.Order o = shopOrder(u, orderNum, false);
        if (o == null) {
            return json(200, envelope(4004, "订单不存在"));
        }
        JsonObject r = envelope(4010, "订单未支付");
        r.add("data", fields("order_num", o.order_num, "state", o.state));
        return json(200, r);
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** A JSON file of the data folder; null when there is none. */
    // The levels of a subject (data/levels.json); level 1 and every level the user has bought, and those below it, are open.
    private Reply levelOptions(Store.User u, String subject) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        int owned = ownedLevel(u);
        JsonArray options = new JsonArray();
        for (JsonElement e : readData("levels.json").getAsJsonObject().getAsJsonArray(subject == null ? "0" : subject)) {
            JsonObject level = e.getAsJsonObject().deepCopy();
            level.addProperty("available", level.get("level").getAsInt() <= owned);
            options.add(level);
        }
        return json(200, ok(0, fields("curr_level", owned, "curr_level_icon", "", "level_options", options)));
    }

    private static int ownedLevel(Store.User u) {
        int owned = 1;
        for (Store.Order o : u.orders) {
            owned = Math.max(owned, o.level);
        }
        return owned;
    }

    // The video types of data/videos.json.
    private Reply watchOptions(Store.User u) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject v = readData("videos.json").getAsJsonObject();
        return json(200, ok(0, fields("default_type", v.get("default_type"), "option_list", v.get("options"))));
    }

    // The videos of a type, a bare array. A VIP video above the highest level bought is locked; the one last
    // reported for this type is highlighted.
    private Reply videos(Store.User u, String type, String host) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : readData("videos.json").getAsJsonObject().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (str(v, "video_type").equals(type)) {
                boolean locked = v.get("vip").getAsBoolean() && v.get("level").getAsInt() > ownedLevel(u);
                v.addProperty("lock", locked ? 1 : 0);
                v.addProperty("vip_status", locked ? "1" : "0");
                v.addProperty("popup_url", "http://" + host + "/h5/vip?id=" + str(v, "id"));
                v.addProperty("highlight", u.learned.getOrDefault("watch:" + type, -1) == v.get("id").getAsInt() ? 1 : 0);
                v.addProperty("video_url", "http://" + host + str(v, "video_url"));
                v.addProperty("video_cover", "http://" + host + str(v, "video_cover"));
                list.add(v);
            }
        }
        return json(200, list);
    }

    // The list page reports, on leaving, the type ("level") and the item last chosen in it.
    private Reply learnReport(Store.User u, JsonObject b) {
        if (u == null) {
            return unauthorized();
        }
        if (num(b, "course_id") > 0) {
            u.learned.put(str(b, "course_type") + ":" + str(b, "level"), (int) num(b, "course_id"));
            System.out.println("learn report " + u.uid + " " + b);
        }
        return json(200, envelope(0, "ok"));
    }

    // The reading types of data/books.json, each with its levels.
    private Reply readTypes(Store.User u) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject b = readData("books.json").getAsJsonObject();
        return json(200, ok(0, fields("default_type", b.get("default_type"), "type_info_list", b.get("types"))));
    }

    // The books of a type and level, as one group without a header. A VIP book above the highest level bought is
    // locked; a share book stays locked until this user has reported sharing it; the one last reported for this level
    // is highlighted; the user's score uploads of a book make it read and count its reads.
    private Reply books(Store.User u, String type, String level, String host) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject all = readData("books.json").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (str(b, "read_type").equals(type) && str(b, "level").equals(level)) {
                int id = b.get("id").getAsInt();
                boolean locked = b.get("vip").getAsBoolean() && b.get("level").getAsInt() > ownedLevel(u);
                long reads = u.records.stream().filter(r -> r.lesson.equals("read:" + id)).count();
                b.addProperty("lock", locked ? 1 : 0);
                b.addProperty("vip_status", locked ? "1" : "0");
                b.addProperty("popup_url", "http://" + host + "/h5/vip?id=" + id);
                b.addProperty("share", b.get("share").getAsBoolean() && !u.shared.contains(id));
                b.addProperty("title", str(b, "name"));
                b.addProperty("share_url", "http://" + host + "/h5/read/share?id=" + id);
                b.addProperty("share_intro_url", "http://" + host + "/h5/read/share-intro?id=" + id);
                b.addProperty("buy_link", "http://" + host + "/h5/shop?book=" + id);
                b.addProperty("highlight", u.learned.getOrDefault("read:" + level, -1) == id ? 1 : 0);
                b.addProperty("have_read", reads > 0);
                b.addProperty("read_count", reads);
                b.addProperty("cover_url_v", "http://" + host + str(b, "cover_url_v"));
                list.add(b);
            }
        }
        JsonObject option = new JsonObject();
        for (JsonElement t : all.getAsJsonArray("types")) {
            if (str(t.getAsJsonObject(), "read_type").equals(type)) {
                for (JsonElement l : t.getAsJsonObject().getAsJsonArray("level_options")) {
                    option = str(l.getAsJsonObject(), "num").equals(level) ? l.getAsJsonObject() : option;
                }
            }
        }
        JsonArray groups = new JsonArray();
        groups.add(fields("id", option.get("num"), "name", str(option, "name"), "level", option.get("num"), "cover_url", "", "books", list));
        return json(200, ok(0, groups));
    }

    // A share of a book (type 2 chat, 1 timeline) unlocks it for this user.
    private Reply readShare(Store.User u, JsonObject b) {
        if (u == null) {
            return unauthorized();
        }
        u.shared.add((int) num(b, "book_id"));
        System.out.println("read share " + u.uid + " " + b);
        return json(200, envelope(0, "ok"));
    }

    // A finished reading (id, score 0-100, duration in seconds, tp) is a record of the user: "read:" + id, one
    // speak, a started minute counted whole, up to 3 stars by the score.
    private Reply readScore(Store.User u, JsonObject b) {
        if (u == null) {
            return unauthorized();
        }
        if (num(b, "id") > 0) {
            Store.Record r = new Store.Record();
            r.lesson = "read:" + str(b, "id");
            r.minutes = ((int) num(b, "duration") + 59) / 60;
            r.speaks = 1;
            r.stars = Math.max(0, Math.min(3, (int) Math.ceil(num(b, "score") * 3 / 100)));
            u.records.add(r);
            System.out.println("read score " + u.uid + " " + b);
        }
        return json(200, envelope(0, "ok"));
    }

    // The page a printed QR code's key leads to (data/scan.json), with the book or video it shows; a key that
    // is not known or is taken off is 1802, "not available".
    private Reply scanRoute(String key, String host) throws IOException {
        JsonElement entry = readData("scan.json").getAsJsonObject().get(key == null ? "" : key);
        if (entry == null || entry.getAsJsonObject().has("off")) {
            return json(200, envelope(1802, "该二维码暂不可用"));
        }
        JsonObject e = entry.getAsJsonObject();
        boolean book = e.has("book");
        JsonObject detail = new JsonObject();
        for (JsonElement item : readData(book ? "books.json" : "videos.json").getAsJsonObject().getAsJsonArray(book ? "books" : "videos")) {
            if (item.getAsJsonObject().get("id").equals(e.get(book ? "book" : "video"))) {
                detail = item.getAsJsonObject().deepCopy();
            }
        }
        if (book) {
            detail.add("type", detail.get("read_type"));
        }
        for (String url : new String[]{"cover_url_v", "video_url", "video_cover"}) {
            if (detail.has(url)) {
                detail.addProperty(url, "http://" + host + str(detail, url));
            }
        }
        return json(200, ok(0, fields("route", e.get("route"), "is_pub", e.get("is_pub"), "bought_url", "", "detail", detail)));
    }

    // The stars of a speaking question (0-3, "score" in the body) are kept at their best; a better result is a
    // record of the user with the stars gained.
    private Reply ipsScore(Store.User u, JsonObject b) {
        if (u == null || u.uid != (long) num(b, "uid")) {
            return unauthorized();
        }
        String key = "stars:" + str(b, "id") + ":" + str(b, "q_id");
        int before = u.ips.getOrDefault(key, 0);
        int stars = Math.max(0, Math.min(3, (int) num(b, "score")));
        if (stars > before) {
            u.ips.put(key, stars);
            Store.Record r = new Store.Record();
            r.lesson = "ips:" + str(b, "id");
            r.speaks = 1;
            r.stars = stars - before;
            u.records.add(r);
        }
        System.out.println("ips score " + u.uid + " " + b);
        return json(200, envelope(0, "ok"));
    }

    // An exercise's badge and the question the user left it at, kept per exercise ("id").
    private Reply ipsKeep(Store.User u, JsonObject b, String what, String field) {
        if (u == null || u.uid != (long) num(b, "uid")) {
            return unauthorized();
        }
        u.ips.put(what + ":" + str(b, "id"), (int) num(b, field));
        System.out.println("ips " + what + " " + u.uid + " " + b);
        return json(200, envelope(0, "ok"));
    }

    // A VIP collection of data/vip.json (pkg_type: 43 books, 42 videos, 41 speaking questions, 40 AI class hours)
    // with its intro video and images; books and videos are those of books.json and videos.json. A VIP item above the
    // highest level bought is locked (vip_status "1": the app opens the package's activation page), and so is the package by
    // its own level; a question carries the user's best stars in it.
    private Reply vipPackage(Store.User u, JsonObject b, String host) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject p = vipData(str(b, "pkg_id"), host);
        if (p == null || !str(p, "type").equals(str(b, "pkg_type"))) {
            return json(200, envelope(4004, "合集不存在"));
        }
        int owned = ownedLevel(u);
        p.addProperty("id", p.get("pkg_id").getAsInt());
        p.addProperty("vip_status", p.get("level").getAsInt() > owned ? "1" : "0");
        p.addProperty("popup_url", "http://" + host + "/h5/vip?pkg_id=" + str(p, "pkg_id"));
        for (String kind : new String[]{"books", "videos", "questions", "class_hour_list"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : p.has(kind) ? p.getAsJsonArray(kind) : new JsonArray()) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : null;
                for (JsonElement c : e.isJsonPrimitive() ? readData(kind + ".json").getAsJsonObject().getAsJsonArray(kind) : new JsonArray()) {
                    item = c.getAsJsonObject().get("id").equals(e) ? c.getAsJsonObject().deepCopy() : item;
                }
                boolean locked = item.get("vip").getAsBoolean() && item.get("level").getAsInt() > owned;
                item.addProperty("lock", locked ? 1 : 0);
                item.addProperty("vip_status", locked ? "1" : "0");
                item.addProperty("popup_url", str(p, "popup_url"));
                if (kind.equals("questions")) {
                    item.addProperty("gain_star", u.ips.getOrDefault("stars:" + str(p, "id") + ":" + str(item, "id"), 0));
                }
                item.remove("sessions");
                for (Map.Entry<String, JsonElement> f : new ArrayList<>(item.entrySet())) {
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().startsWith("/files/")) {
                        item.addProperty(f.getKey(), "http://" + host + f.getValue().getAsString());
                    }
                }
                list.add(item);
            }
            if (p.has(kind)) {
                p.add(kind, list);
            }
        }
        return json(200, ok(0, p));
    }

    // The sessions of an AI class hour of a VIP collection (spu_id); a VIP hour above the highest level bought stays shut.
    private Reply classHourSessions(Store.User u, String hourId, String pkgId, String host) throws IOException {
        if (u == null) {
            return unauthorized();
        }
        JsonObject p = vipData(pkgId, host);
        for (JsonElement e : p != null && p.has("class_hour_list") ? p.getAsJsonArray("class_hour_list") : new JsonArray()) {
            JsonObject hour = e.getAsJsonObject();
            if (str(hour, "id").equals(hourId)) {
                return hour.get("vip").getAsBoolean() && hour.get("level").getAsInt() > ownedLevel(u)
                        ? json(200, envelope(4030, "请先激活VIP"))
                        : json(200, ok(0, fields("sessions", hour.get("sessions"))));
            }
        }
        return json(200, envelope(4004, "课时不存在"));
    }

    /** The collection of data/vip.json with this pkg_id, its files named as http://{host}/...; null when there is none. */
    private JsonObject vipData(String pkgId, String host) throws IOException {
        for (JsonElement e : JsonParser.parseString(readData("vip.json").toString().replace("{host}", host)).getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "pkg_id").equals(pkgId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // The courseware packages (data/courseware.json): name, version, whether the app keeps it on the phone, and
    // where it is downloaded from.
    private Reply coursewareList(String host) throws IOException {
        JsonArray list = readData("courseware.json").getAsJsonArray();
        for (JsonElement m : list) {
            m.getAsJsonObject().addProperty("modual_url", "http://" + host + "/courseware/" + str(m.getAsJsonObject(), "modual_name") + ".zip");
        }
        return json(200, ok(0, list));
    }

    // A package is a zip of the folder data/courseware/<name>, the folder itself the zip's top entry.
    private Reply coursewareZip(String name) throws IOException {
        Path dir = new File(data, "courseware/" + name).toPath();
        if (!Files.isDirectory(dir)) {
            return json(404, envelope(404, "no such package"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(dir.getParent().relativize(f).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    // The lesson host's sign-in: appId, appUid and timestamp signed with the app's secret give a course token
    // for that user.
    private Reply courseToken(JsonObject b) {
        long uid = (long) num(b, "appUid");
        if (!store.users.containsKey(uid) || num(b, "appId") != 10000
                || !Store.md5(str(b, "appId") + COURSE_APP_SECRET + uid + str(b, "timestamp")).equals(str(b, "sign"))) {
            return json(403, envelope(403, "sign error"));
        }
        String token = store.hex(16);
        store.courseTokens.put(token, uid);
        return json(200, fields("token", token, "uid", uid, "expire", Instant.now().getEpochSecond() + 7200));
    }

    // A recorded lesson's reports under /uid/course-token: sts opens a num_id for the lesson (with the
    // player's credentials and the heartbeat in seconds), the others add to it.
    private Reply vod(String what, long uid, String token, JsonObject b) {
        Long owner = store.courseTokens.get(token);
        if (owner == null || owner != uid) {
            return unauthorized();
        }
        if (what.equals("v1/sts")) {
            Store.Vod v = new Store.Vod();
            v.uid = uid;
            v.lesson = (long) num(b, "lesson_id");
            store.vods.put(store.nextNumId, v);
            return json(200, fields("AccessKeyId", "STS." + store.hex(8), "AccessKeySecret", store.hex(16), "SecurityToken", store.hex(32),
                    "Expiration", Instant.now().plusSeconds(3600).toString(), "num_id", store.nextNumId++, "timer_duration", 10));
        }
        Store.Vod v = store.vods.get((long) num(b, "num_id"));
        if (v == null || v.uid != uid) {
            return json(404, envelope(404, "no such lesson"));
        }
        if (what.equals("v1/duration")) {
            v.videoDuration = (int) num(b, "video_duration");
        } else if (what.equals("v2/duration")) {
            v.heard += (int) num(b, "duration");
        } else if (what.equals("v1/score")) {
            v.scores.put((int) num(b, "qid"), (int) num(b, "score"));
        } else {
            v.left = (int) num(b, "duration");
        }
        System.out.println("vod " + what + " " + uid + " " + b);
        return json(200, envelope(0, "ok"));
    }

    // What the app and the lesson report of a lesson: the position left at (cache), the learning report's
    // trace (begin, last_trace_id, end with its stars and interactions), learning time in seconds (learn) and the
    // session finished (finish); a class event (a group photo, a recording) answers with the trace; the rest (a photo
    // or recording saved, uploads that failed) is kept as it comes.
    private Reply learning(Store.User u, String what, Map<String, String> q, JsonObject b) {
        if (u == null) {
            return unauthorized();
        }
        System.out.println("learning " + what + " " + u.uid + " " + q + " " + b);
        String session = b.has("session_id") ? str(b, "session_id") : q.get("session_id");
        switch (what) {
            case "cache":
                u.progress.put(session, Integer.parseInt(q.get("value")));
                return json(200, envelope(0, "ok"));
            case "begin":
                u.traces.put(session, store.hex(8));
                return json(200, ok(0, fields("trace_id", u.traces.get(session))));
            case "last_trace_id":
                return u.traces.containsKey(session) ? json(200, ok(0, fields("trace_id", u.traces.get(session))))
                        : json(404, envelope(404, "no trace"));
            case "end":
                if (!str(b, "trace_id").equals(u.traces.get(session))) {
                    return json(400, envelope(400, "unknown trace_id"));
                }
                Store.Record r = new Store.Record();
                r.lesson = "session:" + session;
                r.stars = (int) num(b.getAsJsonObject("data"), "star_num");
                r.speaks = (int) num(b.getAsJsonObject("data"), "interaction_num");
                u.records.add(r);
                return json(200, ok(0, fields("trace_id", u.traces.get(session))));
            case "event":
                store.logs.add(new String[]{what, b.toString()});
                return json(200, ok(0, fields("trace_id", u.traces.get(session))));
            case "learn":
                Store.Record t = new Store.Record();
                t.lesson = "session:" + session;
                t.minutes = ((int) num(b, "value") + 59) / 60;
                u.records.add(t);
                return json(200, envelope(0, "ok"));
            case "finish":
                u.finished.add((int) num(b, "session_id"));
                return json(200, envelope(0, "ok"));
            default:
                store.logs.add(new String[]{what, b.toString()});
                return json(200, envelope(0, "ok"));
        }
    }

    // The courses (data/courses.json) by sku: levels, units, sessions. Times in it are counted from the
    // backend's start: a unit opens some days after, a tutor class starts some minutes after (or before) it.
    private final long started = System.currentTimeMillis();

    private JsonObject course(String sku) throws IOException {
        JsonElement c = readData("courses.json").getAsJsonObject().get(sku == null ? "" : sku);
        return c == null ? null : c.getAsJsonObject();
    }

    private static boolean holds(Store.User u, JsonObject course) {
        return u.orders.stream().anyMatch(o -> o.sku_id.equals(str(course, "order_sku")));
    }

    private boolean unitLocked(JsonObject unit) {
        return System.currentTimeMillis() < started + (long) num(unit, "opens_in_days") * 86400000L;
    }

    private static boolean finished(Store.User u, int session) {
        return u.finished.contains(session) || u.records.stream().anyMatch(r -> r.lesson.equals("session:" + session));
    }

    private String at(JsonObject session, int plusMinutes) {
        long t = started + ((long) num(session, "starts_in_minutes") + plusMinutes) * 60000L;
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A session of a sku's units, with its unit; null when there is none. */
    private JsonObject[] findSession(int id) throws IOException {
        for (Map.Entry<String, JsonElement> c : readData("courses.json").getAsJsonObject().entrySet()) {
            for (JsonElement l : c.getValue().getAsJsonObject().getAsJsonArray("levels")) {
                for (JsonElement un : l.getAsJsonObject().getAsJsonArray("units")) {
                    for (JsonElement se : un.getAsJsonObject().getAsJsonArray("sessions")) {
                        if (se.getAsJsonObject().get("id").getAsInt() == id) {
                            return new JsonObject[]{c.getValue().getAsJsonObject(), un.getAsJsonObject(), se.getAsJsonObject()};
                        }
                    }
                }
            }
        }
        return null;
    }

    // The levels of a sku with their units (raw CoursesMenuBean): the level asked for is current (else the first);
    // in each level the first open unit with a session not finished is current. A unit is bought when the user holds
    // the sku's order, locked until the day it opens.
    private Reply units(Store.User u, String sku, String level, String host) throws IOException {
        JsonObject course = course(sku);
        if (u == null) {
            return unauthorized();
        }
        if (course == null) {
            return json(200, new JsonObject());
        }
        JsonArray levels = course.getAsJsonArray("levels");
        int cur = levels.get(0).getAsJsonObject().get("level").getAsInt();
        JsonArray out = new JsonArray();
        for (JsonElement l : levels) {
            int n = l.getAsJsonObject().get("level").getAsInt();
            cur = String.valueOf(n).equals(level) ? n : cur;
            JsonArray units = new JsonArray();
            int curUnit = l.getAsJsonObject().getAsJsonArray("units").get(0).getAsJsonObject().get("unit_id").getAsInt();
            boolean picked = false;
            for (JsonElement e : l.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject unit = e.getAsJsonObject();
                int id = unit.get("unit_id").getAsInt();
                boolean open = !unitLocked(unit);
                boolean done = true;
                for (JsonElement se : unit.getAsJsonArray("sessions")) {
                    done &= finished(u, se.getAsJsonObject().get("id").getAsInt());
                }
                if (open && !done && !picked) {
                    curUnit = id;
                    picked = true;
                }
                units.add(fields("unit_id", id, "unit_name", str(unit, "unit_name"), "unit_remark", str(unit, "unit_name"),
                        "unit_select_remark", str(unit, "unit_name"), "product_id", course.get("product_id"), "sku_id", Integer.parseInt(sku),
                        "bought", holds(u, course), "unit_lock", !open, "unit_status", done ? 1 : 0));
            }
            out.add(fields("level", n, "cur_unit_id", curUnit, "units", units));
        }
        return json(200, fields("cur_level", cur, "category", course.get("category"), "units", out,
                "recommend_buy_addr", "http://" + host + "/h5/shop?sku=" + sku, "recommend_buy_icon", ""));
    }

    // The sessions of a unit (TaskBean): bought with the sku's order (else the sales page pops up); a session that
    // comes "after" another is locked (3) until that one is finished (2), others open (1). A tutor class is upcoming
    // (3, entered from 10 minutes before its start) until it ends, then finished or missed (1), with its replay.
    private Reply sessions(Store.User u, String sku, String unitId, String host) throws IOException {
        JsonObject course = course(sku);
        if (u == null) {
            return unauthorized();
        }
        JsonArray list = new JsonArray();
        for (JsonElement l : course == null ? new JsonArray() : course.getAsJsonArray("levels")) {
            for (JsonElement un : l.getAsJsonObject().getAsJsonArray("units")) {
                if (!String.valueOf(un.getAsJsonObject().get("unit_id")).equals(unitId)) {
                    continue;
                }
                for (JsonElement e : un.getAsJsonObject().getAsJsonArray("sessions")) {
                    JsonObject se = e.getAsJsonObject().deepCopy();
                    int id = se.get("id").getAsInt();
                    int type = se.get("type").getAsInt();
                    boolean tutor = type == 3 || type == 5;
                    int status = finished(u, id) ? 2 : se.has("after") && !finished(u, se.get("after").getAsInt()) ? 3 : 1;
                    if (tutor) {
                        se.addProperty("start_at", at(se, 0));
                        se.addProperty("end_at", at(se, (int) num(se, "minutes")));
                        boolean ended = System.currentTimeMillis() > started + (num(se, "starts_in_minutes") + num(se, "minutes")) * 60000L;
                        status = !ended ? 3 : status;
                        se.addProperty("replay_url", ended ? str(se, "replay_url").replace("{host}", host) : "");
                        se.addProperty("lesson1v4_id", id);
                    }
                    se.addProperty("status", status);
                    se.addProperty("bought", holds(u, course));
                    se.addProperty("pop_symbol", !holds(u, course));
                    se.addProperty("shop_pop_addr", "http://" + host + "/h5/shop?sku=" + sku);
                    se.addProperty("unit_name", str(un.getAsJsonObject(), "unit_name"));
                    se.addProperty("learn_report", str(se, "learn_report"));
                    se.addProperty("replay_url", str(se, "replay_url"));
                    for (String k : new String[]{"event_url", "story_board"}) {
                        se.addProperty(k, str(se, k).replace("{host}", host));
                    }
                    for (String k : new String[]{"questions", "books", "videos", "classmates", "after", "starts_in_minutes", "minutes"}) {
                        se.remove(k);
                    }
                    list.add(se);
                }
            }
        }
        return json(200, ok(0, list));
    }

    // What a session card opens: a speaking exercise's questions with the user's stars (raw IPSDetailBean), or the
    // books or videos of a reading or watching session (bare arrays, open as the course is held).
    private Reply sessionContent(Store.User u, String kind, int id, String host) throws IOException {
        JsonObject[] found = findSession(id);
        if (u == null) {
            return unauthorized();
        }
        if (found == null || !holds(u, found[0])) {
            return json(403, envelope(403, "course not bought"));
        }
        JsonArray list = new JsonArray();
        if (kind.equals("ips")) {
            int gained = 0;
            for (JsonElement e : found[2].getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                int stars = u.ips.getOrDefault("stars:" + id + ":" + q.get("id").getAsInt(), 0);
                gained += stars;
                q.addProperty("gain_star", stars);
                q.addProperty("cover", str(q, "cover").replace("{host}", host));
                list.add(q);
            }
            return json(200, fields("id", id, "type", 1, "unit_id", found[1].get("unit_id"), "gain_star", gained,
                    "total_star", list.size() * 3, "questions", list));
        }
        boolean read = kind.equals("read");
        JsonArray ids = found[2].getAsJsonArray(read ? "books" : "videos");
        for (JsonElement e : readData(read ? "books.json" : "videos.json").getAsJsonObject().getAsJsonArray(read ? "books" : "videos")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (ids != null && ids.contains(item.get("id"))) {
                item.addProperty("lock", 0);
                item.addProperty("vip_status", "0");
                item.addProperty("share", false);
                item.addProperty("title", str(item, "name"));
                for (String k : new String[]{"cover_url_v", "video_url", "video_cover"}) {
                    if (item.has(k)) {
                        item.addProperty(k, "http://" + host + str(item, k));
                    }
                }
                list.add(item);
            }
        }
        return json(200, list);
    }

    // The members of a 1v4 tutor class: the user and the class's classmates (a bare array).
    private Reply classmates(Store.User u, String lessonId) throws IOException {
        JsonObject[] found = findSession(lessonId == null || !lessonId.matches("\\d+") ? -1 : Integer.parseInt(lessonId));
        if (u == null) {
            return unauthorized();
        }
        if (found == null || !found[2].has("classmates") || !holds(u, found[0])) {
            return json(404, envelope(404, "no such class"));
        }
        JsonArray list = new JsonArray();
        list.add(fields("uid", u.uid, "name", u.name));
        list.addAll(found[2].getAsJsonArray("classmates"));
        return json(200, list);
    }

    // The RTC signature of a tutor class's room (the session's id) for a user who holds its course.
    private Reply tutorSign(long uid, int room) throws IOException {
        JsonObject[] found = findSession(room);
        Store.User u = store.users.get(uid);
        if (u == null || found == null || !found[2].has("teacher_id") || !holds(u, found[0])) {
            return json(403, envelope(403, "not in this class"));
        }
        return json(200, fields("userSig", Store.md5(rtcKey + uid + ":" + room), "privMapEncrypt", ""));
    }

    private JsonElement readData(String name) throws IOException {
        File f = new File(data, name);
        return f.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), "UTF-8")) : null;
    }

    /** An object of the given name, value pairs. */
    private JsonObject fields(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private JsonObject userJson(Store.User u, String token) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        if (token != null) {
            JsonObject p = new JsonObject();
            p.addProperty("token", token);
            p.addProperty("uid", u.uid);
            o.add("privateInfo", p);
        }
        return o;
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(int code, JsonElement data) {
        JsonObject o = envelope(code, "ok");
        o.add("data", data);
        return o;
    }

    private static Reply unauthorized() {
        return json(401, envelope(401, "登录已失效，请重新登录"));
    }

    private static Reply json(int status, JsonElement body) {
        try {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject obj(String body) {
        return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
