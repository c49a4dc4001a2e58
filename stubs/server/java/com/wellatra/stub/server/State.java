/*
 * Stand-in for the app's back-end (stubs/server): the server's in-memory state, seeded from seed.json
 * (read from stubs/server/seed.json under the working directory, else from the classpath root).
 * Every handler runs while holding this object's lock, so handlers need no locking of their own.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    static final String SEED_FILE = "stubs/server/seed.json";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Where the server is reached, without the trailing '/': http://127.0.0.1:port */
    public final String host;
    /** The seed, with {host} filled in. Read-only by convention: copy before changing what you answer. */
    public final JSONObject seed;
    public final Map<String, JSONObject> goods = new LinkedHashMap<>();
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new HashMap<>();
    /** Third-party uuid → user, set by bindUserWechat or by a login that follows checkThirdLogin. */
    public final Map<String, User> thirdLogins = new HashMap<>();
    /** phone → uuid waiting for that phone's code login (checkThirdLogin with a phone). */
    public final Map<String, String> pendingThirdLogins = new HashMap<>();
    /** phone → code still valid for a login. */
    private final Map<String, String> codes = new HashMap<>();
    /** phone → last code sent, kept after use so tests can read it. */
    private final Map<String, String> lastCodes = new HashMap<>();
    /** phone → when its last code was sent. */
    private final Map<String, Long> codeTimes = new HashMap<>();
    /** What arrived at the statistics and push-statistics sinks, and /userCenter/user/reportUserInfo. */
    public final List<JSONObject> statistics = new ArrayList<>();
    public final List<JSONObject> pushStatistics = new ArrayList<>();
    public final List<JSONObject> pushReports = new ArrayList<>();
    /** grouponId → groupon {grouponId, goodsId, skuId, activityId, grouponNum, price, members, endTime} (GroupShareHandlers). */
    public final Map<String, JSONObject> groupons = new LinkedHashMap<>();
    /** Uploaded files by URL path (/img/upload/...). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Goods appraisals (GoodsHandlers): seed "comments" plus the users' own. */
    public final List<JSONObject> appraisals = new ArrayList<>();
    /** sourceType → Pegasus resources [{pageName, version, url}] (PegasusHandlers), from seed "pegasus". */
    public final JSONObject pegasus = new JSONObject(true);
    /** Users waiting for a customer-service agent, first in line first (ImHandlers). */
    public final List<User> imLine = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private long nextWid = 100001;

    State(String host) {
        this.host = host;
        this.seed = JSON.parseObject(readSeed().replace("{host}", host), Feature.OrderedField);
        for (Object item : seed.getJSONArray("goods")) {
            JSONObject one = (JSONObject) item;
            goods.put(one.getString("goodsId"), one);
        }
    }

    private static String readSeed() {
        try {
            Path file = Paths.get(SEED_FILE);
            if (Files.isRegularFile(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
                if (in == null) {
                    throw new IllegalStateException("seed.json is neither at " + SEED_FILE + " nor on the classpath");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void log(String line) {
        System.err.println("[stub-server] " + line);
    }

    /** A new id, unique within this server: prefix + number. */
    public String nextId(String prefix) {
        return prefix + nextId++;
    }

    /** A deep copy of a seed value, safe to change before answering. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T json) {
        return json == null ? null : (T) JSON.parse(JSON.toJSONString(json), Feature.OrderedField);
    }

    // ---- accounts ----

    /** Sends (logs) a new six-digit code to phone; the phone's earlier code stops working. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        log("verification code for " + phone + ": " + code);
        return code;
    }

    /** Milliseconds since phone's last code was sent (Long.MAX_VALUE when none was). */
    public long sinceLastCode(String phone) {
        Long sent = codeTimes.get(phone);
        return sent == null ? Long.MAX_VALUE : System.currentTimeMillis() - sent;
    }

    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Uses up phone's code if it matches. */
    public boolean checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public User userByToken(String token, String wid) {
        User user = token == null ? null : usersByToken.get(token);
        // a wid that names someone else doesn't go with this token
        if (user != null && wid != null && !wid.isEmpty() && !wid.equals(user.wid)) {
            return null;
        }
        return user;
    }

    /** The account of phone, made (with the seed's messages) when there is none yet. */
    public User userOf(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(nextWid++), phone);
            JSONObject newUser = seed.getJSONObject("newUser");
            user.nickname = newUser.getString("nickname") + phone.substring(Math.max(0, phone.length() - 4));
            user.headImg = newUser.getString("headImg");
            for (Object item : seed.getJSONArray("messages")) {
                JSONObject message = (JSONObject) item;
                User.Message one = new User.Message();
                one.msgId = nextId("m");
                one.channelId = message.getString("channelId");
                one.ctime = System.currentTimeMillis();
                one.msgBody = copy(message.getJSONObject("msgBody"));
                user.messages.add(one);
            }
            usersByPhone.put(phone, user);
        }
        return user;
    }

    public String newToken(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        usersByToken.put(token, user);
        return token;
    }

    /** UserInfo as the client saves it. */
    public JSONObject userInfo(User user, String token, boolean firstLogin) {
        JSONObject info = new JSONObject(true);
        info.put("token", token);
        info.put("wid", user.wid);
        info.put("phone", user.phone);
        info.put("firstLogin", firstLogin ? 1 : 0);
        info.put("nickname", user.nickname);
        info.put("headImg", user.headImg);
        return info;
    }

    // ---- coupons ----

    public JSONObject couponTemplate(String couponId) {
        for (Object item : seed.getJSONArray("coupons")) {
            if (couponId.equals(((JSONObject) item).getString("couponId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    public User.Coupon grantCoupon(User user, String couponId) {
        JSONObject template = couponTemplate(couponId);
        if (template == null) {
            throw Call.fail(1201, "优惠券不存在");
        }
        User.Coupon coupon = new User.Coupon();
        coupon.userCouponId = nextId("uc");
        coupon.template = template;
        coupon.startTime = System.currentTimeMillis();
        coupon.endTime = coupon.startTime + template.getIntValue("validDays") * DAY;
        user.coupons.add(coupon);
        return coupon;
    }

    // ---- catalogue and pages ----

    public JSONObject goods(String goodsId) {
        return goodsId == null ? null : goods.get(goodsId);
    }

    public static String goodsSegue(String goodsId, String activityId) {
        return "jx://app/GoodsDetailActivity?data={\"goodsId\":\"" + goodsId + "\",\"activityId\":\"" + activityId + "\"}";
    }

    /** The lowest SKU price of a goods, as the seed writes it. */
    public static String salePrice(JSONObject goods) {
        String lowest = null;
        for (Object sku : goods.getJSONArray("skus")) {
            String price = ((JSONObject) sku).getString("price");
            if (lowest == null || new BigDecimal(price).compareTo(new BigDecimal(lowest)) < 0) {
                lowest = price;
            }
        }
        return lowest;
    }

    /** A goods as a list card (GoodsInfoVO, CategoryGoodsList item). */
    public JSONObject goodsCard(JSONObject goods) {
        String goodsId = goods.getString("goodsId");
        String segue = goodsSegue(goodsId, "0");
        JSONObject card = new JSONObject(true);
        card.put("goodsId", goodsId);
        card.put("activityId", "0");
        card.put("name", goods.getString("name"));
        card.put("subName", goods.getString("subName"));
        card.put("pictureUrl", goods.getJSONArray("pictures").getString(0));
        card.put("salePrice", salePrice(goods));
        card.put("marketPrice", goods.getString("marketPrice"));
        card.put("tagInfoList", copy(goods.getJSONArray("tagInfoList")));
        card.put("segue", segue);
        JSONObject buy = new JSONObject(true);
        buy.put("title", "立即购买");
        buy.put("segue", segue);
        JSONArray btns = new JSONArray();
        btns.add(buy);
        card.put("btns", btns);
        return card;
    }

    /** The seed page of pageId, or an empty page. */
    public JSONObject page(int pageId) {
        JSONObject page = seed.getJSONObject("pages").getJSONObject(String.valueOf(pageId));
        if (page == null) {
            page = new JSONObject();
            page.put("pageTitle", "");
            page.put("components", new JSONArray());
        }
        return page;
    }

    /** A page component as ComponentInfoVO: a copy whose goodsIds became goodsList cards. */
    public JSONObject component(JSONObject seedComponent) {
        JSONObject component = copy(seedComponent);
        JSONArray goodsIds = (JSONArray) component.remove("goodsIds");
        if (goodsIds != null) {
            JSONArray goodsList = new JSONArray();
            for (Object goodsId : goodsIds) {
                JSONObject one = goods(String.valueOf(goodsId));
                if (one != null) {
                    goodsList.add(goodsCard(one));
                }
            }
            component.put("goodsList", goodsList);
        }
        return component;
    }

    /** Components of a page, pageNum (from 1) of pageSize each. */
    public JSONArray components(int pageId, int pageNum, int pageSize) {
        JSONArray all = page(pageId).getJSONArray("components");
        JSONArray slice = new JSONArray();
        for (Object item : slice(all, pageNum, pageSize)) {
            slice.add(component((JSONObject) item));
        }
        return slice;
    }

    public static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        if (pageNum < 1 || pageSize < 1) {
            throw Call.fail(1400, "分页参数错误");
        }
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static int pageCount(int total, int pageSize) {
        return Math.max(1, (total + pageSize - 1) / pageSize);
    }
}
