/*
 * Stand-in for the app's back-end (stubs/server): one account and everything the server keeps for it.
 * Areas add the fields they need here (addresses, refunds, comments, ...).
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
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
    /** imId of the agent serving the user's chat session, or null (ImHandlers). */
    public String imAgent;
    /** The user's place in the IM line (queueLineId), kept through the session the line led to. */
    public String imLineId;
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
    /** placeOrderIds handed out by /trade/order/confirm and not yet used by a commit. */
    public final Set<String> placeOrderIds = new HashSet<>();
    /** After-sales applications (RefundHandlers), newest first. */
    public final List<RefundHandlers.Refund> refunds = new ArrayList<>();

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
        /** What /trade/order/commit made (TradeHandlers): the payment, lines and amounts. */
        public String paymentNo;
        public long createTime;
        /** 0 until paid; paymentMode then says how: WECHAT, ALIPAY or FREE (nothing to pay). */
        public long payTime;
        public String paymentMode;
        /** AddressAdaptorVo snapshot taken at commit. */
        public JSONObject address;
        /** OrderGoodsVo maps: goodsId, skuId, activityId, orderDetailNo, name, goodsImages, skuSummary, number, salePrice, marketPrice, tagInfoList, deliverDesc. */
        public JSONArray lines = new JSONArray();
        /** Amounts as "0.00" strings: goods + freight - coupon = pay. */
        public String goodsAmount;
        public String freightAmount;
        public String couponAmount;
        public String payAmount;
        /** The coupon the order used (marked used at commit), or null. */
        public Coupon coupon;
        public String remark;
        /** CreateOrderInvoiceDto as committed, or null. */
        public JSONObject invoice;
        /** Whether the pay-gift coupons (/trade/coupon/getWindowAfterPay) were given for this order. */
        public boolean payGiftGiven;
        /** Shipping (OrderHandlers.ship): when it left and its waybill; 0 / null before. */
        public long shipTime;
        public String expressNo;
        /** Whether the buyer used the one extension of the receive deadline (/trade/order/extendReceipt). */
        public boolean extended;
        /** Whether the order holds its pieces of the skus' stock (taken at commit, put back when it closes unshipped). */
        public boolean holdsStock;
        /** The group a paid group order opened or joined (GroupShareHandlers), else null. */
        public String grouponId;

        /**
         * Marks an unpaid order paid, as the pay platform's notify to the merchant server does; the
         * stand-in's tests call it for a payment the Alipay stand-in answered paid.
         */
        public void pay(String mode) {
            if (UNPAID.equals(status)) {
                status = TO_SHIP;
                payTime = System.currentTimeMillis();
                paymentMode = mode;
            }
        }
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
