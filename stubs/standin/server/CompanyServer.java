// Stand-in for the company's HTTP server (not served here): answers the endpoints the app calls on 127.0.0.1, computing each answer from seed.json and the request.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公司服务端的替身：JDK HttpServer，绑定 127.0.0.1 的空闲端口。
 * <p>
 * Answers in the envelope BizNetworkHelp parses: {@code {result:"ok"|"fail", rescode, msg, data}}, lists
 * as {@code data.dataList + data.totalCount}; {@code fail + 202} means the login expired. The token
 * comes in the {@code Authorization} header, raw. Sign-in: {@code /core/verify/appSend} issues a
 * 6-digit code (printed to the log); {@code /core/oauth/phoneLogin} checks it; {@code
 * /core/oauth/nameLogin} accepts a known login name, because the RSA password can't be read without
 * the private key. Files it serves: /files/... (seed images and PDFs), /uploads/... (uploaded
 * files), /qrcode.png?text=&size=, /rn/... (RN bundles listed by /api/map).
 */
public final class CompanyServer {

    /** Header carrying the login token (BizNetworkHelp sends the raw token, no scheme). */
    public static final String TOKEN_HEADER = "Authorization";

    private static final int RES_OK = 200;
    private static final int RES_FAIL = 201;
    private static final int RES_LOGIN_EXPIRED = 202;
    private static final long SMS_CODE_LIFETIME = 5 * 60 * 1000L;

    /** Endpoints answered only for a known token (after login). */
    private static final Set<String> SIGNED_IN_PATHS = new HashSet<>(Arrays.asList(
            "/core/systemconfig/appLaunchPicture",
            "/core/systemconfig/auntCallName",
            "/core/devicetoken/save",
            "/core/qrcode/getQrCodeUrl",
            "/core/upload/batchUploadGuard",
            "/core/upload/getUploadInfo4uploadPic",
            "/b/shop/query",
            "/b/productdata/query",
            "/b/aunt/list",
            "/b/aunt/queryCount",
            "/b/statistics/queryStatisticsCount",
            "/b/acct/queryPlatformBalance",
            "/b/taskremind/queryPageList",
            "/b/activity/queryAction",
            "/b/crmsystemservice/query",
            "/b/mine/customerService",
            "/b/prizetask/share",
            "/b/courselive/query"));

    /** The plain form LoginActivity.getSecret encrypts; it is sent as is when encryption fails. */
    private static final Pattern SECRET_PLAIN = Pattern.compile("phone&(\\d+)@behaviour&\\d+@timestamp&\\d+");

    private final JSONObject mSeed;
    private final HttpServer mHttp;
    private final ExecutorService mPool;
    private final String mUrl;
    private final SecureRandom mRandom = new SecureRandom();

    private final Map<String, String> mTokens = new HashMap<>();          // token -> user id
    private final List<JSONObject> mSmsCodes = new ArrayList<>();
    private final List<JSONObject> mDeviceTokens = new ArrayList<>();
    private final List<JSONObject> mUploads = new ArrayList<>();
    private final Map<String, byte[]> mUploadBytes = new HashMap<>();     // "F1.jpg" -> bytes
    private final List<JSONObject> mShares = new ArrayList<>();
    private final Map<String, byte[]> mFileCache = new HashMap<>();

    private CompanyServer() throws IOException {
        mSeed = loadSeed();
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "company-server");
            t.setDaemon(true);
            return t;
        });
        mHttp.setExecutor(mPool);
        mHttp.createContext("/", this::handle);
        mHttp.start();
        mUrl = "http://127.0.0.1:" + mHttp.getAddress().getPort();
        log("started at " + mUrl);
    }

    /** Binds 127.0.0.1 on a free port, loads the seed and returns the running server. */
    public static CompanyServer start() {
        try {
            return new CompanyServer();
        } catch (IOException e) {
            throw new IllegalStateException("the company server stand-in could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return mUrl;
    }

    public void stop() {
        mHttp.stop(0);
        mPool.shutdownNow();
        log("stopped");
    }

    /** The newest unused, unexpired code a login with this phone would accept, or null. */
    public synchronized String lastSmsCode(String phone) {
        JSONObject sms = findSmsCode(phone, null);
        return sms == null ? null : sms.getString("code");
    }

    /** Every /core/devicetoken/save received, oldest first. */
    public synchronized List<Map<String, Object>> deviceTokens() {
        return copies(mDeviceTokens);
    }

    /** Every uploaded file (id, url, field, fileName, contentType, size, watermark, userId, time). */
    public synchronized List<Map<String, Object>> uploads() {
        return copies(mUploads);
    }

    /** Every /b/prizetask/share reported (userId, type, time). */
    public synchronized List<Map<String, Object>> shares() {
        return copies(mShares);
    }

    private static List<Map<String, Object>> copies(List<JSONObject> records) {
        List<Map<String, Object>> out = new ArrayList<>(records.size());
        for (JSONObject record : records) {
            out.add(new JSONObject(new java.util.LinkedHashMap<>(record)));
        }
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String note;

        Reply(int status, String contentType, byte[] body, String note) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.note = note;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            reply = answer(method, path, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
        } catch (Throwable e) {
            JSONObject envelope = fail(500, "服务器错误: " + e);
            reply = new Reply(500, "application/json;charset=utf-8",
                    JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8), "fail 500 " + e);
        }
        log(method + " " + path + " -> " + reply.note);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length != 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private synchronized Reply answer(String method, String path, String rawQuery, Headers headers, byte[] body)
            throws IOException {
        JSONObject params = new JSONObject(true);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        if (path.startsWith("/files/")) {
            return staticFile(path);
        } else if (path.startsWith("/uploads/")) {
            byte[] bytes = mUploadBytes.get(path.substring("/uploads/".length()));
            return bytes == null ? notFound() : new Reply(200, contentTypeOf(path), bytes, "file " + bytes.length + " bytes");
        } else if (path.startsWith("/rn/")) {
            return bundleFile(path.substring("/rn/".length()));
        } else if ("/qrcode.png".equals(path)) {
            String text = params.getString("text");
            if (text == null || text.isEmpty()) {
                return notFound();
            }
            byte[] png = ServedFiles.qrCode(text, qrSize(params));
            return new Reply(200, "image/png", png, "qr png " + png.length + " bytes");
        }

        List<Multipart.Part> files = new ArrayList<>();
        String boundary = Multipart.boundary(headers.getFirst("Content-Type"));
        if (boundary != null) {
            for (Multipart.Part part : Multipart.parse(boundary, body)) {
                if (part.fileName == null) {
                    params.put(part.name, part.text());
                } else {
                    files.add(part);
                }
            }
        } else if (body.length != 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                params.putAll(JSON.parseObject(text, Feature.OrderedField));
            }
        }

        JSONObject envelope = endpoint(path, params, files, headers.getFirst(TOKEN_HEADER));
        if (envelope == null) {
            return notFound();
        }
        Object absolute = absoluteUrls(envelope);
        byte[] json = JSON.toJSONString(absolute).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "application/json;charset=utf-8", json,
                envelope.getString("result") + " " + envelope.get("rescode") + describe(envelope));
    }

    private static String describe(JSONObject envelope) {
        Object data = envelope.get("data");
        if ("fail".equals(envelope.getString("result"))) {
            return " " + envelope.getString("msg");
        } else if (data instanceof JSONObject && ((JSONObject) data).containsKey("dataList")) {
            return " " + ((JSONObject) data).getJSONArray("dataList").size() + " of " + ((JSONObject) data).get("totalCount");
        } else if (data instanceof JSONArray) {
            return " " + ((JSONArray) data).size() + " items";
        }
        return "";
    }

    private Reply notFound() {
        byte[] json = JSON.toJSONString(fail(404, "not found")).getBytes(StandardCharsets.UTF_8);
        return new Reply(404, "application/json;charset=utf-8", json, "404");
    }

    private JSONObject endpoint(String path, JSONObject p, List<Multipart.Part> files, String token) throws IOException {
        // the /fw/ prefix names the same services as /b/
        String key = path.startsWith("/fw/") ? "/b/" + path.substring(4) : path;
        switch (key) {
            case "/api/map":
                return routeMap(p);
            case "/core/verify/appSend":
                return appSend(p);
            case "/core/oauth/phoneLogin":
                return phoneLogin(p);
            case "/core/oauth/nameLogin":
                return nameLogin(p);
            case "/b/company/queryById":
                return companyById(p);
            case "/core/appversion/queryLastestVersion":
                return lastestVersion(p);
            default:
                break;
        }
        if (!SIGNED_IN_PATHS.contains(key)) {
            return null;
        }
        String userId = token == null ? null : mTokens.get(token);
        JSONObject user = userId == null ? null : find("users", "id", userId);
        if (user == null) {
            return fail(RES_LOGIN_EXPIRED, "登录信息已过期，请重新登录");
        }
        JSONObject company = find("companies", "id", user.getString("companyId"));
        switch (key) {
            case "/core/systemconfig/appLaunchPicture":
                return ok(config("appLaunchPicture", company.getString("launchPicture")));
            case "/core/systemconfig/auntCallName":
                return ok(config("auntCallName", company.getString("auntCallName")));
            case "/core/devicetoken/save":
                return saveDeviceToken(user, p);
            case "/core/qrcode/getQrCodeUrl":
                return qrCodeUrl(p);
            case "/core/upload/batchUploadGuard":
                return batchUpload(user, p, files);
            case "/core/upload/getUploadInfo4uploadPic":
                return uploadPic(user, p, files);
            case "/b/shop/query":
                return mainShop(user);
            case "/b/productdata/query":
                return productData(p);
            case "/b/aunt/list":
                return auntList(user, p);
            case "/b/aunt/queryCount":
                return auntCount(user, p);
            case "/b/statistics/queryStatisticsCount":
                return statistics(company, p);
            case "/b/acct/queryPlatformBalance":
                return balance(company);
            case "/b/taskremind/queryPageList":
                return reminders(user, p);
            case "/b/activity/queryAction":
                return inviteActivity(company);
            case "/b/crmsystemservice/query":
            case "/b/mine/customerService":
                return ok(customerService(company));
            case "/b/prizetask/share":
                return share(user, p);
            case "/b/courselive/query":
                return liveCourse(company, p);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ sign-in

    private JSONObject appSend(JSONObject p) {
        String secret = p.getString("secret");
        if (isEmpty(secret)) {
            return fail(RES_FAIL, "缺少参数 secret");
        }
        // The phone is readable only when the app sent the plain form (its encryption failed).
        Matcher plain = SECRET_PLAIN.matcher(secret.trim());
        String phone = plain.matches() ? plain.group(1) : null;
        if (phone != null && find("users", "phone", phone) == null) {
            return fail(RES_FAIL, "该手机号未注册");
        }
        // No SMS is sent here, unlike the real service: the code reaches only the log and
        // lastSmsCode.
        String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
        JSONObject sms = new JSONObject(true);
        sms.put("phone", phone);
        sms.put("code", code);
        sms.put("time", System.currentTimeMillis());
        sms.put("used", false);
        mSmsCodes.add(sms);
        if (phone != null) {
            log("SMS code " + code + " for phone " + phone);
        } else {
            log("SMS code " + code + " (the phone is in the RSA-encrypted secret, which this stand-in can't read"
                    + " without the private key: the code is good for any registered phone)");
        }
        JSONObject env = ok(null);
        env.put("msg", "验证码已发送");
        return env;
    }

    /** Newest unused, unexpired code for the phone (or issued with the phone unreadable); code null = any. */
    private JSONObject findSmsCode(String phone, String code) {
        long now = System.currentTimeMillis();
        for (int i = mSmsCodes.size() - 1; i >= 0; i--) {
            JSONObject sms = mSmsCodes.get(i);
            String smsPhone = sms.getString("phone");
            if (sms.getBooleanValue("used") || now - sms.getLongValue("time") > SMS_CODE_LIFETIME) {
                continue;
            }
            // A code saved with a null phone matches every phone. Until it is used or five minutes
            // pass, it signs in any registered user. The real server reads the phone from the
            // secret and ties the code to that phone.
            if ((smsPhone == null || smsPhone.equals(phone)) && (code == null || code.equals(sms.getString("code")))) {
                return sms;
            }
        }
        return null;
    }

    private JSONObject phoneLogin(JSONObject p) {
        String phone = p.getString("phone");
        String code = p.getString("verifychkcode");
        if (isEmpty(phone) || isEmpty(code)) {
            return fail(RES_FAIL, "请输入手机号和验证码");
        }
        JSONObject user = find("users", "phone", phone);
        String refusal = refuseUser(user, p);
        if (refusal != null) {
            return fail(RES_FAIL, refusal);
        }
        JSONObject sms = findSmsCode(phone, code);
        if (sms == null) {
            return fail(RES_FAIL, "验证码错误或已过期");
        }
        sms.put("used", true);
        String openId = p.getString("openId");
        if (!isEmpty(openId)) {
            log("WeChat openId " + openId + " signs in as user " + user.getString("id"));
        }
        return ok(signIn(user));
    }

    private JSONObject nameLogin(JSONObject p) {
        String loginName = p.getString("loginName");
        if (isEmpty(loginName)) {
            return fail(RES_FAIL, "请输入账号");
        }
        if (isEmpty(p.getString("loginPassword"))) {
            return fail(RES_FAIL, "请输入密码");
        }
        JSONObject user = find("users", "loginName", loginName);
        if (user == null) {
            user = find("users", "phone", loginName);
        }
        // The password is RSA-encrypted with the app's public key; without the private key a
        // known login name is all this stand-in can check.
        String refusal = refuseUser(user, p);
        return refusal != null ? fail(RES_FAIL, refusal) : ok(signIn(user));
    }

    private static String refuseUser(JSONObject user, JSONObject p) {
        if (user == null) {
            return "账号不存在";
        }
        String companyId = p.getString("companyId");
        if (!isEmpty(companyId) && !companyId.equals(user.getString("companyId"))) {
            return "该账号不属于此公司";
        }
        String userType = p.getString("userType");
        if (!isEmpty(userType) && !userType.equals(user.getString("userType"))) {
            return "账号类型不符";
        }
        return null;
    }

    private JSONObject signIn(JSONObject user) {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        mTokens.put(token.toString(), user.getString("id"));
        log("user " + user.getString("id") + " signed in, token " + token);

        JSONObject data = new JSONObject(true);
        data.put("token", token.toString());
        data.put("userId", user.getString("id"));
        data.put("user", userView(user));
        return data;
    }

    private static JSONObject userView(JSONObject user) {
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "name", "phone", "loginName", "headImgUrl", "companyId", "shopId",
                "userType", "shopRole"}) {
            v.put(key, user.get(key));
        }
        return v;
    }

    // ------------------------------------------------------------------ company, shop, config

    private JSONObject companyById(JSONObject p) {
        String id = p.getString("id");
        if (isEmpty(id)) {
            return fail(RES_FAIL, "缺少参数 id");
        }
        JSONObject company = find("companies", "id", id);
        if (company == null) {
            return fail(RES_FAIL, "公司不存在");
        }
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "name", "logoUrl", "slogan"}) {
            v.put(key, company.get(key));
        }
        return ok(v);
    }

    private static JSONObject config(String code, String value) {
        JSONObject v = new JSONObject(true);
        v.put("code", code);
        v.put("value", value);
        return v;
    }

    /** Product data of queryType: 1 = the job types. */
    private JSONObject productData(JSONObject p) {
        Integer type = intOrNull(p.get("queryType"));
        if (type == null) {
            return fail(RES_FAIL, "缺少参数 queryType");
        }
        return type == 1 ? ok(mSeed.getJSONArray("jobTypes")) : fail(RES_FAIL, "不支持的数据类型 " + type);
    }

    /** {lastestVersion:{versionCode, versionName, downloadUrl}}: the seed's highest version for the platform. */
    private JSONObject lastestVersion(JSONObject p) {
        String platform = p.getString("platform");
        JSONObject newest = null;
        for (Object o : mSeed.getJSONArray("appVersions")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("platform").equals(platform)
                    && (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return fail(RES_FAIL, "没有 " + platform + " 的版本");
        }
        JSONObject version = new JSONObject(true);
        for (String key : new String[]{"versionCode", "versionName", "downloadUrl"}) {
            version.put(key, newest.get(key));
        }
        JSONObject v = new JSONObject(true);
        v.put("lastestVersion", version);
        return ok(v);
    }

    private JSONObject mainShop(JSONObject user) {
        JSONObject shop = find("shops", "id", user.getString("shopId"));
        if (shop == null) {
            return fail(RES_FAIL, "未找到所属店铺");
        }
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "companyId", "name", "address", "tel", "logoUrl", "introduction"}) {
            v.put(key, shop.get(key));
        }
        v.put("shopRole", user.getString("shopRole"));
        return ok(v);
    }

    private JSONObject customerService(JSONObject company) {
        JSONObject service = company.getJSONObject("customerService");
        JSONObject v = new JSONObject(true);
        v.put("name", service.getString("name"));
        v.put("headImg", service.getString("headImg"));
        // the WeChat QR code image of the service account
        v.put("wechat", qrUrl(service.getString("wechatAcct"), 300));
        v.put("wechatAcct", service.getString("wechatAcct"));
        v.put("phone", service.getString("phone"));
        return v;
    }

    private JSONObject balance(JSONObject company) {
        JSONObject v = new JSONObject(true);
        v.put("companyId", company.getString("id"));
        v.put("balance", company.getIntValue("balance"));
        return ok(v);
    }

    private JSONObject saveDeviceToken(JSONObject user, JSONObject p) {
        String deviceToken = p.getString("token");
        if (isEmpty(deviceToken)) {
            return fail(RES_FAIL, "缺少参数 token");
        }
        JSONObject record = new JSONObject(true);
        record.put("userId", user.getString("id"));
        record.put("deviceToken", deviceToken);
        record.put("osType", p.get("osType"));
        record.put("companyId", p.get("companyId"));
        record.put("appFlag", p.get("appFlag"));
        record.put("umengChannel", p.get("umengChannel"));
        record.put("time", System.currentTimeMillis());
        mDeviceTokens.add(record);
        return ok(new JSONObject(new java.util.LinkedHashMap<>(record)));
    }

    // ------------------------------------------------------------------ aunts

    private JSONObject auntList(JSONObject user, JSONObject q) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject aunt : companyAunts(user)) {
            if (auntMatches(aunt, q, user)) {
                views.add(auntView(aunt, user, q));
            }
        }
        sort(views, q.getJSONArray("sortInfos"));
        return ok(page(views, q));
    }

    private JSONObject auntCount(JSONObject user, JSONObject q) {
        JSONObject base = new JSONObject(true);
        base.putAll(q);
        base.remove("followFlag");
        base.remove("mineFlag");
        JSONObject follow = new JSONObject(true);
        follow.putAll(base);
        follow.put("followFlag", 1);
        JSONObject mine = new JSONObject(true);
        mine.putAll(base);
        mine.put("mineFlag", 1);
        int total = 0;
        int followed = 0;
        int mineCount = 0;
        for (JSONObject aunt : companyAunts(user)) {
            total += auntMatches(aunt, base, user) ? 1 : 0;
            followed += auntMatches(aunt, follow, user) ? 1 : 0;
            mineCount += auntMatches(aunt, mine, user) ? 1 : 0;
        }
        JSONObject v = new JSONObject(true);
        v.put("totalCount", total);
        v.put("followCount", followed);
        v.put("mineCount", mineCount);
        return ok(v);
    }

    private List<JSONObject> companyAunts(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : mSeed.getJSONArray("aunts")) {
            JSONObject aunt = (JSONObject) o;
            if (user.getString("companyId").equals(aunt.getString("companyId"))) {
                out.add(aunt);
            }
        }
        return out;
    }

    /** The list conditions AuntHolder/AuntListHolder send; an empty value means no limit. */
    private static boolean auntMatches(JSONObject aunt, JSONObject q, JSONObject user) {
        List<String> jobs = texts(q.get("jobIntensionsList"));
        if (!jobs.isEmpty() && Collections.disjoint(jobs, texts(aunt.get("jobIntensionsList")))) {
            return false;
        }
        for (String field : new String[]{"jobStatus", "nativePlaceProvince", "education", "chineseZodiac",
                "constellation", "nation"}) {
            String wanted = q.getString(field);
            if (!isEmpty(wanted) && !wanted.equals(aunt.getString(field))) {
                return false;
            }
        }
        String sex = q.getString("sex");
        if (!isEmpty(sex) && !sex.equals(aunt.getString("sex"))) {
            return false;
        }
        List<String> composite = texts(q.get("composite"));
        if (!composite.isEmpty() && !texts(aunt.get("composite")).containsAll(composite)) {
            return false;
        }
        int age = age(aunt.getString("birthday"));
        Integer minAge = intOrNull(q.get("minAge"));
        Integer maxAge = intOrNull(q.get("maxAge"));
        if (minAge != null && age < minAge || maxAge != null && age > maxAge) {
            return false;
        }
        List<String> places = texts(q.get("nativePlaceList"));
        if (!places.isEmpty()) {
            boolean found = false;
            for (String place : places) {
                found |= aunt.getString("nativePlaceProvince").startsWith(place)
                        || aunt.getString("nativePlaceCity").startsWith(place);
            }
            if (!found) {
                return false;
            }
        }
        String workTime = q.getString("workTime");
        if (!isEmpty(workTime) && !inYears(aunt.getIntValue("workingLife"), workTime)) {
            return false;
        }
        if (intOrZero(q.get("followFlag")) == 1
                && !texts(user.get("followAuntIds")).contains(aunt.getString("id"))) {
            return false;
        }
        if (intOrZero(q.get("mineFlag")) == 1 && !user.getString("id").equals(aunt.getString("addUserCode"))) {
            return false;
        }
        return true;
    }

    /** "1-3年", "3年以上", "1年以下"/"1年以内", "5年" */
    private static boolean inYears(int years, String text) {
        Matcher range = Pattern.compile("(\\d+)\\D+(\\d+)").matcher(text);
        if (range.find()) {
            return years >= Integer.parseInt(range.group(1)) && years <= Integer.parseInt(range.group(2));
        }
        Matcher one = Pattern.compile("(\\d+)").matcher(text);
        if (!one.find()) {
            return true;
        }
        int n = Integer.parseInt(one.group(1));
        if (text.contains("以上")) {
            return years >= n;
        } else if (text.contains("以下") || text.contains("以内")) {
            return years <= n;
        }
        return years == n;
    }

    /** The AuntInfo JSON the list reads. */
    private static JSONObject auntView(JSONObject aunt, JSONObject user, JSONObject q) {
        JSONObject v = new JSONObject(true);
        v.put("id", aunt.getString("id"));
        v.put("name", aunt.getString("name"));

        JSONObject identity = new JSONObject(true);
        identity.put("name", aunt.getString("name"));
        identity.put("age", age(aunt.getString("birthday")));
        identity.put("sex", aunt.getIntValue("sex"));
        identity.put("nativePlaceProvince", aunt.getString("nativePlaceProvince"));
        identity.put("nativePlaceCity", aunt.getString("nativePlaceCity"));
        identity.put("birthPlace", aunt.getString("nativePlaceProvince") + aunt.getString("nativePlaceCity"));
        v.put("identity", identity);

        JSONObject detail = new JSONObject(true);
        detail.put("nativePlace", aunt.getString("nativePlaceProvince").replaceAll("(省|市|自治区)$", ""));
        v.put("detail", detail);

        JSONObject skills = new JSONObject(true);
        skills.put("workingLife", aunt.getIntValue("workingLife"));
        v.put("skills", skills);

        JSONObject description = new JSONObject(true);
        description.put("description", aunt.getString("description"));
        v.put("description", description);

        v.put("address", new JSONObject(new java.util.LinkedHashMap<>(aunt.getJSONObject("address"))));
        v.put("businessItem", new JSONObject(new java.util.LinkedHashMap<>(aunt.getJSONObject("businessItem"))));
        v.put("jobIntensionsList", texts(aunt.get("jobIntensionsList")));
        v.put("jobIntensions", texts(aunt.get("jobIntensionsList")));
        v.put("jobStatus", aunt.getString("jobStatus"));
        v.put("education", aunt.getString("education"));
        v.put("nation", aunt.getString("nation"));
        v.put("constellation", aunt.getString("constellation"));
        v.put("chineseZodiac", aunt.getString("chineseZodiac"));
        v.put("composite", texts(aunt.get("composite")));
        v.put("birthday", aunt.getString("birthday"));
        v.put("enrollmentDate", LocalDate.now().plusDays(days(aunt.getString("enrollmentDate"))).toString());
        v.put("addUserCode", aunt.getString("addUserCode"));
        v.put("completionDegree", aunt.getString("completionDegree"));
        v.put("warningCommentFlag", aunt.getIntValue("warningCommentFlag"));
        v.put("addTime", time(aunt.getString("addTime")));
        v.put("updateTime", time(aunt.getString("updateTime")));
        v.put("auntHeadPhoto", aunt.getString("auntHeadPhoto"));
        v.put("followFlag", texts(user.get("followAuntIds")).contains(aunt.getString("id")) ? 1 : 0);

        // metres from the position in the request; 0 when the request has none
        int distance = 0;
        Double lat = doubleOrNull(q.get("latitude"));
        Double lng = doubleOrNull(q.get("longitude"));
        JSONObject address = aunt.getJSONObject("address");
        if (lat != null && lng != null && address != null && address.containsKey("latitude")) {
            distance = (int) Math.round(metres(lat, lng, address.getDoubleValue("latitude"), address.getDoubleValue("longitude")));
        }
        v.put("distance", distance);
        return v;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ workspace

    private JSONObject statistics(JSONObject company, JSONObject p) {
        int timeType = intOrZero(p.get("timeType"));
        long[] window = window(timeType);
        if (window == null) {
            return fail(RES_FAIL, "timeType 只能是 1(今日)、2(本周)、3(本月)");
        }
        Map<String, Integer> counts = new HashMap<>();
        for (Object o : company.getJSONArray("statisticsEvents")) {
            JSONObject event = (JSONObject) o;
            long t = time(event.getString("time"));
            if (t >= window[0] && t < window[1]) {
                String type = event.getString("type");
                int n = event.containsKey("count") ? event.getIntValue("count") : 1;
                counts.put(type, (counts.containsKey(type) ? counts.get(type) : 0) + n);
            }
        }
        int aunts = 0;
        for (Object o : mSeed.getJSONArray("aunts")) {
            JSONObject aunt = (JSONObject) o;
            long t = time(aunt.getString("addTime"));
            if (company.getString("id").equals(aunt.getString("companyId")) && t >= window[0] && t < window[1]) {
                aunts++;
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("timeType", timeType);
        v.put("startTime", window[0]);
        v.put("endTime", window[1]);
        for (String type : new String[]{"callPhone", "feedback", "browse"}) {
            v.put(type + "Count", counts.containsKey(type) ? counts.get(type) : 0);
        }
        v.put("auntCount", aunts);
        for (String type : new String[]{"clue", "order"}) {
            v.put(type + "Count", counts.containsKey(type) ? counts.get(type) : 0);
        }
        return ok(v);
    }

    private JSONObject reminders(JSONObject user, JSONObject q) {
        Long min = longOrNull(q.get("minAppointTime"));
        Long max = longOrNull(q.get("maxAppointTime"));
        Integer state = intOrNull(q.get("state"));
        List<JSONObject> views = new ArrayList<>();
        for (Object o : mSeed.getJSONArray("reminders")) {
            JSONObject r = (JSONObject) o;
            long t = time(r.getString("appointTime"));
            if (!user.getString("id").equals(r.getString("userId"))
                    || min != null && t < min || max != null && t > max
                    || state != null && state != r.getIntValue("state")) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            v.put("id", r.getString("id"));
            v.put("userId", r.getString("userId"));
            v.put("remindType", r.getString("remindType"));
            v.put("content", r.getString("content"));
            v.put("appointTime", t);
            v.put("state", r.getIntValue("state"));
            views.add(v);
        }
        sort(views, q.getJSONArray("sortInfos"));
        return ok(page(views, q));
    }

    /**
     * The company's invite activity: the one running now (state 2), else the next one (state 1),
     * else the last one that ended (state 3).
     */
    private JSONObject inviteActivity(JSONObject company) {
        long now = System.currentTimeMillis();
        JSONObject running = null;
        JSONObject next = null;
        JSONObject ended = null;
        for (Object o : mSeed.getJSONArray("inviteActivities")) {
            JSONObject a = (JSONObject) o;
            if (!company.getString("id").equals(a.getString("companyId"))) {
                continue;
            }
            long start = time(a.getString("startTime"));
            long end = time(a.getString("endTime"));
            if (start <= now && now < end) {
                running = a;
            } else if (start > now && (next == null || start < time(next.getString("startTime")))) {
                next = a;
            } else if (end <= now && (ended == null || end > time(ended.getString("endTime")))) {
                ended = a;
            }
        }
        JSONObject a = running != null ? running : next != null ? next : ended;
        if (a == null) {
            return ok(null);
        }
        JSONObject v = new JSONObject(true);
        v.put("id", a.getString("id"));
        v.put("name", a.getString("name"));
        v.put("state", a == running ? 2 : a == next ? 1 : 3);
        v.put("startTime", time(a.getString("startTime")));
        v.put("endTime", time(a.getString("endTime")));
        JSONArray prizeVOs = new JSONArray();
        JSONArray prizeList = new JSONArray();
        for (Object o : a.getJSONArray("prizes")) {
            JSONObject prize = (JSONObject) o;
            JSONObject vo = new JSONObject(true);
            vo.put("id", prize.getString("id"));
            vo.put("prizeName", prize.getString("prizeName"));
            vo.put("prizeInfoType", prize.getIntValue("prizeInfoType"));
            vo.put("prizeTarget", prize.getIntValue("prizeTarget"));
            vo.put("prizePrice", prize.getIntValue("prizePrice"));
            vo.put("prizeCount", prize.getIntValue("prizeCount"));
            prizeVOs.add(vo);

            // one row of the prize list popup: amount, unit, text, the page its button opens
            JSONObject item = new JSONObject(true);
            item.put("id", prize.getString("id"));
            item.put("count", prize.getIntValue("prizeInfoType") == 1
                    ? prize.getIntValue("prizePrice") / 100 : prize.getIntValue("prizeCount"));
            item.put("description", prize.getString("unit"));
            item.put("info", prize.getString("prizeName"));
            item.put("page", prize.getIntValue("page"));
            prizeList.add(item);
        }
        v.put("activityPrizeVO", prizeVOs);
        v.put("prizeList", prizeList);
        return ok(v);
    }

    private JSONObject share(JSONObject user, JSONObject p) {
        Integer type = intOrNull(p.get("type"));
        if (type == null) {
            return fail(RES_FAIL, "缺少参数 type");
        }
        JSONObject record = new JSONObject(true);
        record.put("userId", user.getString("id"));
        record.put("type", type);
        record.put("time", System.currentTimeMillis());
        mShares.add(record);
        long[] today = window(1);
        int count = 0;
        for (JSONObject s : mShares) {
            if (s.getString("userId").equals(user.getString("id")) && s.getIntValue("type") == type
                    && s.getLongValue("time") >= today[0] && s.getLongValue("time") < today[1]) {
                count++;
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("type", type);
        v.put("shareCount", count);
        return ok(v);
    }

    /**
     * A live course of the company: the one the request names by id, roomId or channelName, or
     * with no name the one live now (else the next one). state 0 not started, 1 live, 2 ended.
     */
    private JSONObject liveCourse(JSONObject company, JSONObject p) {
        long now = System.currentTimeMillis();
        JSONObject chosen = null;
        boolean named = false;
        for (Object o : mSeed.getJSONArray("liveCourses")) {
            JSONObject c = (JSONObject) o;
            if (!company.getString("id").equals(c.getString("companyId"))) {
                continue;
            }
            boolean match = true;
            for (String key : new String[]{"id", "roomId", "channelName"}) {
                if (!isEmpty(p.getString(key))) {
                    named = true;
                    match &= p.getString(key).equals(c.getString(key));
                }
            }
            if (named) {
                if (match) {
                    chosen = c;
                    break;
                }
                continue;
            }
            long start = time(c.getString("startTime"));
            long end = time(c.getString("endTime"));
            if (start <= now && now < end) {
                chosen = c;
                break;
            } else if (start > now && (chosen == null || start < time(chosen.getString("startTime")))) {
                chosen = c;
            }
        }
        if (chosen == null) {
            return fail(RES_FAIL, "直播不存在");
        }
        long start = time(chosen.getString("startTime"));
        long end = time(chosen.getString("endTime"));
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"id", "roomId", "channelName", "liveStreamingName", "userId", "userPhoto"}) {
            v.put(key, chosen.getString(key));
        }
        v.put("startTime", start);
        v.put("endTime", end);
        v.put("state", now < start ? 0 : now < end ? 1 : 2);
        return ok(v);
    }

    // ------------------------------------------------------------------ files

    private JSONObject qrCodeUrl(JSONObject p) {
        String text = p.getString("text");
        if (isEmpty(text)) {
            return fail(RES_FAIL, "缺少参数 text");
        }
        return ok(qrUrl(text, qrSize(p)));
    }

    private static int qrSize(JSONObject p) {
        Integer size = intOrNull(p.get("size"));
        return size == null ? 300 : Math.max(50, Math.min(2000, size));
    }

    private String qrUrl(String text, int size) {
        try {
            return mUrl + "/qrcode.png?size=" + size + "&text=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Files of the "codes" field (watermark=1 draws company and time on images); data is the URL list. */
    private JSONObject batchUpload(JSONObject user, JSONObject p, List<Multipart.Part> files) throws IOException {
        JSONArray urls = new JSONArray();
        boolean watermark = "1".equals(p.getString("watermark"));
        for (Multipart.Part part : files) {
            if ("codes".equals(part.name)) {
                urls.add(store(user, part, null, watermark).getString("url"));
            }
        }
        return urls.isEmpty() ? fail(RES_FAIL, "没有上传文件") : ok(urls);
    }

    /** The picture of the "code" field; data is {id, url, fileName, type, size}. */
    private JSONObject uploadPic(JSONObject user, JSONObject p, List<Multipart.Part> files) throws IOException {
        for (Multipart.Part part : files) {
            if ("code".equals(part.name)) {
                JSONObject record = store(user, part, p.getString("type"), false);
                JSONObject v = new JSONObject(true);
                for (String key : new String[]{"id", "url", "fileName", "type", "size"}) {
                    v.put(key, record.get(key));
                }
                return ok(v);
            }
        }
        return fail(RES_FAIL, "没有上传文件");
    }

    private JSONObject store(JSONObject user, Multipart.Part part, String type, boolean watermark) throws IOException {
        String fileName = part.fileName;
        int slash = fileName.lastIndexOf('/');
        String baseName = slash >= 0 ? fileName.substring(slash + 1) : fileName;
        String ext = isEmpty(type) ? extension(baseName, part.contentType) : type.toLowerCase(Locale.ROOT);
        String id = "F" + (mUploads.size() + 1);
        byte[] bytes = part.bytes;
        if (watermark) {
            String stamp = user.getString("companyId") + " " + LocalDateTime.now().withNano(0).toString().replace('T', ' ');
            bytes = ServedFiles.watermark(bytes, "jpeg".equals(ext) ? "jpg" : ext, stamp);
        }
        mUploadBytes.put(id + "." + ext, bytes);
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        record.put("url", mUrl + "/uploads/" + id + "." + ext);
        record.put("field", part.name);
        record.put("fileName", baseName);
        record.put("type", ext);
        record.put("contentType", part.contentType);
        record.put("size", bytes.length);
        record.put("watermark", watermark);
        record.put("userId", user.getString("id"));
        record.put("time", System.currentTimeMillis());
        mUploads.add(record);
        return record;
    }

    private static String extension(String name, String contentType) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            return name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        if (contentType != null && contentType.contains("/")) {
            return contentType.substring(contentType.indexOf('/') + 1).replaceAll("[^a-z0-9].*", "");
        }
        return "bin";
    }

    private Reply staticFile(String path) throws IOException {
        byte[] bytes = mFileCache.get(path);
        if (bytes == null) {
            JSONObject image = find("images", "path", path);
            JSONObject document = find("documents", "path", path);
            if (image != null) {
                bytes = ServedFiles.picture(image.getIntValue("width"), image.getIntValue("height"),
                        image.getString("color"), image.getString("text"));
            } else if (document != null) {
                bytes = ServedFiles.pdf(document.getString("title"), texts(document.get("lines")));
            } else {
                return notFound();
            }
            mFileCache.put(path, bytes);
        }
        return new Reply(200, contentTypeOf(path), bytes, "file " + bytes.length + " bytes");
    }

    // ------------------------------------------------------------------ RN route map

    private static String bundleFileName(JSONObject bundle) {
        return bundle.getString("name") + "_" + bundle.getString("version") + "_" + bundle.getString("build") + "_"
                + bundle.getString("platform") + ".bundle";
    }

    /**
     * The RN routes for platform/category/eid/pid/sv: {status:1, data:{routes:[{uri, remote_file,
     * android_rn_remote_file_rar, md5, properties, ...}]}}. Bundle file names keep the form the
     * app checks: name_bundleVersion_apkVersionCode-count_platform.bundle.
     */
    private JSONObject routeMap(JSONObject p) {
        String platform = p.getString("platform");
        String eid = p.getString("eid");
        Integer category = intOrNull(p.get("category"));
        Integer pid = intOrNull(p.get("pid"));
        Integer sv = intOrNull(p.get("sv"));
        JSONArray routes = new JSONArray();
        for (Object o : mSeed.getJSONArray("rnBundles")) {
            JSONObject b = (JSONObject) o;
            if (!isEmpty(platform) && !platform.equals(b.getString("platform"))
                    || category != null && category != b.getIntValue("category")
                    || !isEmpty(eid) && !texts(b.get("eids")).contains(eid)
                    || pid != null && !texts(b.get("pids")).contains(String.valueOf(pid))
                    || sv != null && sv < b.getIntValue("minSv")) {
                continue;
            }
            String file = bundleFileName(b);
            JSONObject route = new JSONObject(true);
            route.put("uri", b.getString("uri"));
            route.put("name", b.getString("name"));
            route.put("version", b.getString("version"));
            route.put("build", b.getString("build"));
            route.put("remote_file", mUrl + "/rn/" + file);
            if ("android".equals(b.getString("platform"))) {
                route.put("android_rn_remote_file_rar", mUrl + "/rn/" + file + ".rar");
            }
            route.put("md5", ServedFiles.md5(ServedFiles.bundleScript(b)));
            route.put("properties", new JSONObject(new java.util.LinkedHashMap<>(b.getJSONObject("properties"))));
            routes.add(route);
        }
        JSONObject data = new JSONObject(true);
        data.put("platform", platform);
        data.put("eid", eid);
        data.put("pid", pid);
        data.put("routes", routes);
        JSONObject env = ok(data);
        // DownloadRNBundleTask reads "status" (1 = ok) rather than result/rescode
        env.put("status", 1);
        return env;
    }

    private Reply bundleFile(String file) throws IOException {
        boolean gzip = file.endsWith(".rar");
        String name = gzip ? file.substring(0, file.length() - ".rar".length()) : file;
        for (Object o : mSeed.getJSONArray("rnBundles")) {
            JSONObject b = (JSONObject) o;
            if (bundleFileName(b).equals(name)) {
                byte[] script = ServedFiles.bundleScript(b);
                byte[] bytes = gzip ? ServedFiles.gzip(script) : script;
                return new Reply(200, gzip ? "application/octet-stream" : "application/javascript;charset=utf-8",
                        bytes, "bundle " + bytes.length + " bytes");
            }
        }
        return notFound();
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject ok(Object data) {
        JSONObject env = new JSONObject(true);
        env.put("result", "ok");
        env.put("rescode", RES_OK);
        env.put("msg", "成功");
        env.put("data", data);
        return env;
    }

    private static JSONObject fail(int rescode, String msg) {
        JSONObject env = new JSONObject(true);
        env.put("result", "fail");
        env.put("rescode", rescode);
        env.put("msg", msg);
        return env;
    }

    /** data.dataList + data.totalCount; pageNum counts from 0 (HomePageListHolder sends pageNum - 1). */
    private static JSONObject page(List<JSONObject> all, JSONObject q) {
        int pageNum = Math.max(0, intOrZero(q.get("pageNum")));
        int pageSize = intOrZero(q.get("pageSize"));
        if (pageSize <= 0) {
            pageSize = 10;
        }
        int from = Math.min(all.size(), pageNum * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JSONObject data = new JSONObject(true);
        data.put("dataList", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        data.put("totalCount", all.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        return data;
    }

    /** sortInfos: [{field, sort:"asc"|"desc"}], applied in order. */
    private static void sort(List<JSONObject> list, JSONArray sortInfos) {
        if (sortInfos == null) {
            return;
        }
        Comparator<JSONObject> comparator = null;
        for (int i = 0; i < sortInfos.size(); i++) {
            JSONObject info = sortInfos.getJSONObject(i);
            final String field = info.getString("field");
            Comparator<JSONObject> one = (a, b) -> compareValues(a.get(field), b.get(field));
            if ("desc".equalsIgnoreCase(info.getString("sort"))) {
                one = one.reversed();
            }
            comparator = comparator == null ? one : comparator.thenComparing(one);
        }
        if (comparator != null) {
            list.sort(comparator);
        }
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    /**
     * A seed time: "Nd HH:mm" (N days from today at that time), "Nd" (start of that day), "Nh" /
     * "Nm" (hours / minutes from now).
     */
    static long time(String spec) {
        // Seed times are resolved against the clock on each call, so the same row gives a later
        // epoch on every request, where the real server returns stored times. Example: "-1d 09:00"
        // is yesterday at 09:00 in the system zone.
        String s = spec.trim();
        if (s.endsWith("h")) {
            return millis(LocalDateTime.now().plusHours(Long.parseLong(s.substring(0, s.length() - 1))));
        } else if (s.endsWith("m")) {
            return millis(LocalDateTime.now().plusMinutes(Long.parseLong(s.substring(0, s.length() - 1))));
        }
        String[] parts = s.split("\\s+");
        LocalTime at = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.MIDNIGHT;
        return millis(LocalDate.now().plusDays(days(parts[0])).atTime(at));
    }

    private static long days(String spec) {
        String d = spec.trim().split("\\s+")[0];
        return Long.parseLong(d.substring(0, d.length() - 1));
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** [start, end) of today (1), this week from Monday (2) or this month (3); null for another type. */
    static long[] window(int timeType) {
        LocalDate today = LocalDate.now();
        LocalDate start;
        LocalDate end;
        if (timeType == 1) {
            start = today;
            end = today.plusDays(1);
        } else if (timeType == 2) {
            start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            end = start.plusWeeks(1);
        } else if (timeType == 3) {
            start = today.withDayOfMonth(1);
            end = start.plusMonths(1);
        } else {
            return null;
        }
        return new long[]{millis(start.atStartOfDay()), millis(end.atStartOfDay())};
    }

    private static int age(String birthday) {
        return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
    }

    private JSONObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : mSeed.getJSONArray(table)) {
            JSONObject row = (JSONObject) o;
            if (value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** The strings of a list value; objects give their text/name/value/label. */
    private static List<String> texts(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof Map) {
                    Map<?, ?> m = (Map<?, ?>) item;
                    for (String key : new String[]{"text", "name", "value", "label"}) {
                        if (m.get(key) != null) {
                            item = m.get(key);
                            break;
                        }
                    }
                }
                if (item != null && !(item instanceof Map) && !item.toString().isEmpty()) {
                    out.add(item.toString());
                }
            }
        }
        return out;
    }

    private static Integer intOrNull(Object value) {
        Long l = longOrNull(value);
        return l == null ? null : l.intValue();
    }

    private static int intOrZero(Object value) {
        Integer i = intOrNull(value);
        return i == null ? 0 : i;
    }

    private static Long longOrNull(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return null;
        }
        try {
            return (long) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double doubleOrNull(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? null : Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A copy with every string that starts with /files/ made an absolute URL on this server. */
    private Object absoluteUrls(Object value) {
        if (value instanceof Map) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), absoluteUrls(e.getValue()));
            }
            return out;
        } else if (value instanceof List) {
            JSONArray out = new JSONArray();
            for (Object item : (List<?>) value) {
                out.add(absoluteUrls(item));
            }
            return out;
        } else if (value instanceof String && ((String) value).startsWith("/files/")) {
            return mUrl + value;
        }
        return value;
    }

    private static String contentTypeOf(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".pdf")) {
            return "application/pdf";
        } else if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            // the app appends GET params without encoding them
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static JSONObject loadSeed() throws IOException {
        InputStream in = CompanyServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("standin/server/seed.json is not on the class path");
        }
        return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    private static void log(String line) {
        System.out.println("[server] " + line);
    }
}
