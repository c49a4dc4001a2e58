/*
 * Stand-in for the app's back-end (stubs/server): one account and everything the server keeps for it.
 * Areas add the fields they need here (addresses, refunds, comments, ...).
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class User {
    public final String wid;
    public final String phone;
    public String nickname;
    public String headImg;
    /** Third-party (WeChat) uuid bound to this account, or null. */
    public String wechatUuid;
    /** Hyphenate account handed out by jxIm/api-client/getImUserInfo, made on first use. */
    public String imId;
    public String imPassword;
    /** Push ids reported by /userCenter/user/reportUserInfo. */
    public JSONObject pushIds = new JSONObject();
    public final List<CartItem> cart = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** Chat history of jxIm/api-client/getImUserMessage, oldest first (IMMessageBody maps). */
    public final List<JSONObject> imHistory = new ArrayList<>();
    /** activityIds of the coupon activities already received. */
    public final Set<Integer> receivedActivities = new HashSet<>();
    /** goodsIds the user asked to be told about when back in stock. */
    public final Set<String> arrivalNotices = new HashSet<>();
    /** Delivery addresses in AddressAdaptorVo form (addressId, receiver, phone, province..zoneName, address, isDefault), newest first; one has isDefault 1. */
    public final List<JSONObject> addresses = new ArrayList<>();
    /** Exchange codes already redeemed through /trade/coupon/receivedForCode. */
    public final Set<String> redeemedCodes = new HashSet<>();

    User(String wid, String phone) {
        this.wid = wid;
        this.phone = phone;
    }

    public int cartCount() {
        int total = 0;
        for (CartItem item : cart) {
            total += item.quantity;
        }
        return total;
    }

    public List<Coupon> usableCoupons() {
        List<Coupon> usable = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (Coupon.UNUSED.equals(coupon.type())) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    public int unreadMessages() {
        int unread = 0;
        for (Message message : messages) {
            if (!message.read) {
                unread++;
            }
        }
        return unread;
    }

    public int ordersIn(String status) {
        int count = 0;
        for (Order order : orders) {
            if (status.equals(order.status)) {
                count++;
            }
        }
        return count;
    }

    public static class CartItem {
        public String cartItemId;
        public String goodsId;
        public String skuId;
        public String activityId = "0";
        public int quantity;
        public boolean selected = true;
    }

    public static class Order {
        /** orderStatus as the client reads it: "0" awaits payment, the others follow the status moves. */
        public static final String UNPAID = "0";
        public static final String TO_SHIP = "1";
        public static final String TO_RECEIVE = "2";
        public static final String TO_COMMENT = "3";
        public static final String EVALUATED = "4";
        public static final String CANCELLED = "5";

        public String orderNo;
        public String status = UNPAID;
    }

    /** A coupon the user holds; its template is the seed's "coupons" entry. */
    public static class Coupon {
        /** userCouponType of /trade/coupon/userCouponList. */
        public static final String UNUSED = "1";
        public static final String USED = "2";
        public static final String EXPIRED = "3";

        public String userCouponId;
        public JSONObject template;
        public long startTime;
        public long endTime;
        public boolean used;
        /** Shown once by /trade/coupon/isPopRemindWindow. */
        public boolean reminded;

        public String type() {
            return used ? USED : System.currentTimeMillis() > endTime ? EXPIRED : UNUSED;
        }

        public String useTimeRange() {
            SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
            return day.format(new Date(startTime)) + "-" + day.format(new Date(endTime));
        }

        /** The coupon as UserCouponsInfo / UserCouponVO read it. */
        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.put("userCouponId", userCouponId);
            for (String key : new String[]{"couponId", "couponName", "valueAmount", "everyInfo", "everyAmount", "rule", "isApp", "couponType"}) {
                json.put(key, template.getString(key));
            }
            json.put("useTimeRange", useTimeRange());
            return json;
        }
    }

    /** A message-centre message (Message pojo): msgBody{title, img, router, footer, orderNO}. */
    public static class Message {
        public String msgId;
        public String channelId;
        public long ctime;
        public JSONObject msgBody;
        public boolean read;
    }
}
