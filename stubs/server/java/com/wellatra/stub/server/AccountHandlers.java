/*
 * Stand-in for the app's back-end (stubs/server): app start and account calls under /userCenter/user
 * (code login, third-party login, logout, personal info, share, WeChat binding, push ids, version check,
 * login pop-up, arrival notice).
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AccountHandlers {
    private static final String PHONE = "1\\d{10}";

    private AccountHandlers() {
    }

    static void register(StubServer server) {
        server.post("/userCenter/user/sendCode", AccountHandlers::sendCode);
        server.post("/userCenter/user/login", AccountHandlers::login);
        server.post("/userCenter/user/checkThirdLogin", AccountHandlers::checkThirdLogin);
        server.post("/userCenter/user/logout", AccountHandlers::logout);
        server.post("/userCenter/user/personalInfo", AccountHandlers::personalInfo);
        server.post("/userCenter/user/gift", AccountHandlers::personalInfo);
        server.post("/userCenter/user/getShareH5Url", call -> State.copy(call.state.seed.getJSONObject("share")));
        server.post("/userCenter/user/bindUserWechat", AccountHandlers::bindWeChat);
        server.post("/userCenter/user/reportUserInfo", AccountHandlers::reportUserInfo);
        server.post("/userCenter/user/checkVersion", AccountHandlers::checkVersion);
        server.post("/userCenter/user/queryLoginPopConfig", AccountHandlers::loginPopConfig);
        server.post("/userCenter/user/orderArrivalNotice", AccountHandlers::arrivalNotice);
    }

    private static String phone(Call call) {
        String phone = call.str("phone");
        if (!phone.matches(PHONE)) {
            throw Call.fail(1101, "请输入正确的手机号");
        }
        return phone;
    }

    /**
     * VerifyInfo: an empty jsUrl means the code went out. Asking again for the same phone within the resend
     * window needs the captcha first: without its answer (ticket, randStr) the reply is the captcha's jsUrl.
     */
    private static Object sendCode(Call call) {
        String phone = phone(call);
        JSONObject captcha = call.state.seed.getJSONObject("captcha");
        boolean verified = !call.str("ticket").isEmpty() && !call.str("randStr").isEmpty();
        JSONObject verify = new JSONObject();
        if (!verified && call.state.sinceLastCode(phone) < captcha.getLongValue("resendSeconds") * 1000) {
            verify.put("jsUrl", captcha.getString("jsUrl"));
            return verify;
        }
        call.state.sendCode(phone);
        call.toast("验证码已发送");
        verify.put("jsUrl", "");
        return verify;
    }

    private static Object login(Call call) {
        String phone = phone(call);
        if (!call.state.checkCode(phone, call.str("code"))) {
            throw Call.fail(1102, "验证码错误");
        }
        boolean first = !call.state.usersByPhone.containsKey(phone);
        User user = call.state.userOf(phone);
        String uuid = call.state.pendingThirdLogins.remove(phone);
        if (uuid != null) {
            user.wechatUuid = uuid;
            call.state.thirdLogins.put(uuid, user);
        }
        call.toast(first ? "注册成功" : "登录成功");
        return call.state.userInfo(user, call.state.newToken(user), first);
    }

    /**
     * A bound uuid signs its user in. An unbound one answers without a token; with a phone it sends that
     * phone a code: the code login that follows binds the uuid (the answer carries no token until then).
     */
    private static Object checkThirdLogin(Call call) {
        String uuid = call.str("uuid");
        if (call.str("type").isEmpty() || uuid.isEmpty()) {
            throw Call.fail(1400, "type和uuid不能为空");
        }
        User bound = call.state.thirdLogins.get(uuid);
        if (bound != null) {
            call.toast("登录成功");
            return call.state.userInfo(bound, call.state.newToken(bound), false);
        }
        if (call.str("phone").isEmpty()) {
            // not bound yet: a success without a token, the app then asks for the phone to bind
            return new JSONObject();
        }
        String phone = phone(call);
        call.state.pendingThirdLogins.put(phone, uuid);
        call.state.sendCode(phone);
        call.toast("验证码已发送");
        JSONObject info = new JSONObject(true);
        info.put("phone", phone);
        info.put("firstLogin", call.state.usersByPhone.containsKey(phone) ? 0 : 1);
        return info;
    }

    private static Object logout(Call call) {
        call.state.usersByToken.remove(call.session.getString("token"));
        call.toast("已退出登录");
        return new JSONObject();
    }

    /** MyInfo; without a user only the sign-in banner (infoVO) and empty counts. */
    private static Object personalInfo(Call call) {
        State state = call.state;
        JSONObject info = new JSONObject(true);
        JSONArray mineTop = state.page(7 /* mine top */).getJSONArray("components");
        info.put("infoVO", mineTop.isEmpty() ? null : state.component(mineTop.getJSONObject(0)));
        User user = call.user;
        JSONArray orderStatus = new JSONArray();
        if (user == null) {
            info.put("coupon", "0");
            info.put("unMessageCount", 0);
            for (int i = 0; i < 4; i++) {
                orderStatus.add(0);
            }
        } else {
            info.put("nickname", user.nickname);
            info.put("headImg", user.headImg);
            info.put("bindWeChat", user.wechatUuid != null ? "1" : "0");
            info.put("coupon", String.valueOf(user.usableCoupons().size()));
            info.put("unMessageCount", user.unreadMessages());
            int toComment = user.ordersIn(User.Order.TO_COMMENT);
            info.put("evaluationImgUrl", toComment > 0 ? state.seed.getJSONObject("mine").getString("evaluationImgUrl") : "");
            orderStatus.add(user.ordersIn(User.Order.UNPAID));
            orderStatus.add(user.ordersIn(User.Order.TO_SHIP));
            orderStatus.add(user.ordersIn(User.Order.TO_RECEIVE));
            orderStatus.add(toComment);
        }
        info.put("orderStatus", orderStatus);
        return info;
    }

    private static Object bindWeChat(Call call) {
        User user = call.user();
        String uuid = call.str("uuid");
        if (uuid.isEmpty()) {
            throw Call.fail(1400, "授权失败");
        }
        User bound = call.state.thirdLogins.get(uuid);
        if (bound != null && bound != user) {
            throw Call.fail(1104, "该微信已绑定其他账号");
        }
        if (user.wechatUuid != null) {
            call.state.thirdLogins.remove(user.wechatUuid);
        }
        user.wechatUuid = uuid;
        call.state.thirdLogins.put(uuid, user);
        call.toast("绑定成功");
        JSONObject result = new JSONObject();
        result.put("result", true);
        return result;
    }

    private static Object reportUserInfo(Call call) {
        JSONObject report = State.copy(call.data);
        if (call.user != null) {
            call.user.pushIds.putAll(call.data);
            report.put("wid", call.user.wid);
        }
        call.state.pushReports.add(report);
        return new JSONObject();
    }

    /** VersionInfoVO when the app's version is below the latest (status 1 = forced, below minVersion), else null. */
    private static Object checkVersion(Call call) {
        JSONObject version = call.state.seed.getJSONObject("version");
        String current = call.system.getString("appVersion");
        if (current == null || compareVersions(current, version.getString("latestVersion")) >= 0) {
            return null;
        }
        JSONObject info = new JSONObject(true);
        info.put("status", compareVersions(current, version.getString("minVersion")) < 0 ? 1 : 0);
        for (String key : new String[]{"title", "url", "pictureUrl"}) {
            info.put(key, version.getString(key));
        }
        info.put("extInfo", State.copy(version.getJSONArray("extInfo")));
        return info;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** SpeedyLoginVO for a visitor (the quick sign-in pop-up shows); null once signed in. */
    private static Object loginPopConfig(Call call) {
        return call.user == null ? State.copy(call.state.seed.getJSONObject("loginPop")) : null;
    }

    /** Subscribes the user to a goods' arrival notice; answers the goods-detail button it becomes (GoodsDetailButtons, type 6). */
    private static Object arrivalNotice(Call call) {
        User user = call.user();
        String goodsId = call.str("goodsId");
        if (call.state.goods(goodsId) == null) {
            throw Call.fail(1301, "商品不存在");
        }
        user.arrivalNotices.add(goodsId);
        call.toast("设置成功");
        JSONObject button = new JSONObject(true);
        button.put("type", GoodsHandlers.ARRIVAL_NOTICE);
        button.put("btnName", "已订阅到货提醒");
        button.put("addition", "");
        button.put("enable", false);
        return button;
    }
}
