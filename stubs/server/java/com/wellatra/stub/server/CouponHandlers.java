/*
 * Stand-in for the app's back-end (stubs/server): coupons (/trade/coupon/*): the home pop-ups that offer
 * an activity's coupons or remind of coupons held, receiving an activity's coupons, the user's coupon list
 * per state, and redeeming an exchange code (the seed's "couponCodes": code -> couponId). The activities
 * are the seed's "activities" (activityType 6 = home pop-up on its pageIds, 3 = comment gift).
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class CouponHandlers {
    private CouponHandlers() {
    }

    static void register(StubServer server) {
        server.post("/trade/coupon/isPopReceiveWindow", CouponHandlers::popReceive);
        server.post("/trade/coupon/isPopRemindWindow", CouponHandlers::popRemind);
        server.post("/trade/coupon/receiveCoupon", CouponHandlers::receiveCoupon);
        server.post("/trade/coupon/userCouponList", CouponHandlers::userCouponList);
        server.post("/trade/coupon/receivedForCode", CouponHandlers::receivedForCode);
    }

    /** PopReceiveVO: isPop 1 with the first home activity of pageId not yet received by this user. */
    private static Object popReceive(Call call) {
        int pageId = call.num("pageId", 0);
        JSONObject pop = new JSONObject(true);
        pop.put("pageId", pageId);
        for (Object item : call.state.seed.getJSONArray("activities")) {
            JSONObject activity = (JSONObject) item;
            int activityId = activity.getIntValue("activityId");
            if (activity.getIntValue("activityType") != 6 || !activity.getJSONArray("pageIds").contains(pageId)
                    || (call.user != null && call.user.receivedActivities.contains(activityId))) {
                continue;
            }
            pop.put("isPop", 1);
            pop.put("activityId", activityId);
            for (String key : new String[]{"receiveCouponImg", "noReceiveText", "segue"}) {
                pop.put(key, activity.getString(key));
            }
            pop.put("isSingleRequest", activity.getIntValue("isSingleRequest"));
            return pop;
        }
        pop.put("isPop", 0);
        return pop;
    }

    /** PopRemindVO: isPop 1 listing the user's usable coupons not reminded of before (each is shown once). */
    private static Object popRemind(Call call) {
        JSONObject pop = new JSONObject(true);
        JSONArray list = new JSONArray();
        if (call.user != null) {
            for (User.Coupon coupon : call.user.usableCoupons()) {
                if (!coupon.reminded) {
                    coupon.reminded = true;
                    list.add(coupon.toJson());
                }
            }
        }
        if (list.isEmpty()) {
            pop.put("isPop", 0);
            return pop;
        }
        JSONObject remind = call.state.seed.getJSONObject("remind");
        pop.put("isPop", 1);
        pop.put("isJump", 0);
        for (String key : new String[]{"buttonText", "remindBackground", "remindDownImg", "segue"}) {
            pop.put(key, remind.getString(key));
        }
        pop.put("userCouponList", list);
        return pop;
    }

    /**
     * Gives the user an activity's coupons, once. The activity is activityId when it names one, else the
     * first of activityType. ReceiveCouponVo{isJump, jumpPageId, buttonInfo, segue} says where to go next.
     */
    private static Object receiveCoupon(Call call) {
        User user = call.user();
        JSONObject activity = null;
        for (Object item : call.state.seed.getJSONArray("activities")) {
            JSONObject one = (JSONObject) item;
            boolean named = call.str("activityId").matches("\\d+");
            if (named ? call.str("activityId").equals(one.getString("activityId"))
                    : call.str("activityType").equals(one.getString("activityType"))) {
                activity = one;
                break;
            }
        }
        if (activity == null) {
            throw Call.fail(1201, "活动不存在");
        }
        int activityId = activity.getIntValue("activityId");
        if (!user.receivedActivities.add(activityId)) {
            throw Call.fail(1202, "您已领取过该优惠券");
        }
        for (Object couponId : activity.getJSONArray("couponIds")) {
            call.state.grantCoupon(user, String.valueOf(couponId));
        }
        call.toast("领取成功");
        String segue = activity.getString("afterSegue");
        JSONObject result = new JSONObject(true);
        result.put("isJump", segue == null || segue.isEmpty() ? 0 : 1);
        result.put("jumpPageId", activity.getLong("jumpPageId"));
        result.put("buttonInfo", activity.getString("buttonInfo"));
        result.put("segue", segue);
        return result;
    }

    /** UserCouponsInfo: the user's coupons of userCouponType ("1" unused, "2" used, "3" expired), newest first. */
    private static Object userCouponList(Call call) {
        User user = call.user();
        String type = call.str("userCouponType").isEmpty() ? User.Coupon.UNUSED : call.str("userCouponType");
        JSONArray all = new JSONArray();
        for (User.Coupon coupon : user.coupons) {
            if (type.equals(coupon.type())) {
                all.add(0, coupon.toJson());
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("userCouponList", new JSONArray(State.slice(all, call.num("pageNum", 1), call.num("pageSize", 100))));
        return info;
    }

    /** Redeems an exchange code (userCouponCode) for its coupon, once per user. */
    private static Object receivedForCode(Call call) {
        User user = call.user();
        String code = call.str("userCouponCode").toUpperCase();
        String couponId = call.state.seed.getJSONObject("couponCodes").getString(code);
        if (code.isEmpty() || couponId == null) {
            throw Call.fail(1203, "兑换码无效");
        }
        if (!user.redeemedCodes.add(code)) {
            throw Call.fail(1204, "该兑换码已使用");
        }
        call.state.grantCoupon(user, couponId);
        call.toast("兑换成功");
        return new JSONObject();
    }
}
