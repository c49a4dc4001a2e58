/*
 * Stand-in for the app's back-end (stubs/server): confirming and committing an order (/trade/order/confirm,
 * /trade/order/commit), paying it (/trade/pay/*) and the pay-gift coupons (/trade/coupon/getWindowAfterPay).
 * Prices: goods at their sku price (a line naming the goods' group-buying activity at the sku's group price),
 * freight (seed "trade") unless the goods reach the free-freight amount, and at most one coupon whose threshold
 * the goods reach, taking off at most the goods amount. An order owing
 * nothing is "free pay": it is paid by confirming without a pay SDK. WeChat and Alipay payments are paid when
 * the pay platform notifies (User.Order.pay); until then the status poll answers pending, then unpaid.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class TradeHandlers {
    static final String FREE = "FREE";
    /** Status polls answered "pending" before an unpaid payment counts as not paid. */
    private static final int PENDING_POLLS = 5;

    private TradeHandlers() {
    }

    static void register(StubServer server) {
        server.post("/trade/order/confirm", TradeHandlers::confirm);
        server.post("/trade/order/commit", TradeHandlers::commit);
        server.post("/trade/pay/getPaymentList", TradeHandlers::paymentList);
        server.post("/trade/pay/beginPay", TradeHandlers::beginPay);
        server.post("/trade/pay/getFinishPayUrl", TradeHandlers::finishPay);
        server.post("/trade/coupon/getWindowAfterPay", TradeHandlers::windowAfterPay);
    }

    // ---- prices ----

    static BigDecimal money(String value) {
        return new BigDecimal(value == null || value.isEmpty() ? "0" : value).setScale(2, RoundingMode.HALF_UP);
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The user's unused coupons whose threshold goods reaches. */
    static List<User.Coupon> usableCoupons(User user, BigDecimal goods) {
        List<User.Coupon> usable = new ArrayList<>();
        for (User.Coupon coupon : user.usableCoupons()) {
            if (goods.signum() > 0 && goods.compareTo(money(coupon.template.getString("everyAmount"))) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** The usable coupon taking off the most, or null. */
    static User.Coupon bestCoupon(User user, BigDecimal goods) {
        User.Coupon best = null;
        for (User.Coupon coupon : usableCoupons(user, goods)) {
            if (best == null || discount(coupon, goods).compareTo(discount(best, goods)) > 0) {
                best = coupon;
            }
        }
        return best;
    }

    static BigDecimal discount(User.Coupon coupon, BigDecimal goods) {
        return coupon == null ? money("0") : money(coupon.template.getString("valueAmount")).min(goods);
    }

    static BigDecimal freight(State state, BigDecimal goods) {
        JSONObject trade = state.seed.getJSONObject("trade");
        return goods.signum() == 0 || goods.compareTo(money(trade.getString("freeFreightAmount"))) >= 0
                ? money("0") : money(trade.getString("freight"));
    }

    /** An order being confirmed or committed: its lines priced, with the coupon the request names. */
    private static final class Preview {
        final JSONArray lines = new JSONArray();
        BigDecimal goods = money("0");
        int pieces;
        User.Coupon coupon;
        List<User.Coupon> usable;
        BigDecimal freight;
        BigDecimal discount;
        BigDecimal pay;
    }

    /**
     * Prices orderVoList[].orderDetailList[] ({goodsId, skuId, activityId, grouponId, number}). couponVoList
     * absent or empty picks the best coupon; an entry with an empty couponId means none; else the entry's
     * couponId (a userCouponId) is the coupon.
     */
    private static Preview preview(Call call, User user) {
        Preview preview = new Preview();
        for (Object order : call.list("orderVoList")) {
            JSONArray details = order instanceof JSONObject ? ((JSONObject) order).getJSONArray("orderDetailList") : null;
            for (Object item : details == null ? new JSONArray() : details) {
                JSONObject detail = (JSONObject) item;
                JSONObject goods = call.state.goods(detail.getString("goodsId"));
                JSONObject sku = goods == null ? null : GoodsHandlers.sku(goods, detail.getString("skuId"));
                if (sku == null) {
                    throw Call.fail(1300, "商品不存在或已下架");
                }
                int stock = sku.getIntValue("stock");
                if (stock <= 0) {
                    throw Call.fail(1311, goods.getString("name") + " 已售罄");
                }
                int number = Math.min(detail.getIntValue("number"), stock);
                if (number < 1) {
                    throw Call.fail(1400, "购买数量至少为1件");
                }
                JSONObject line = new JSONObject(true);
                line.put("goodsId", goods.getString("goodsId"));
                line.put("skuId", sku.getString("skuId"));
                String activityId = detail.getString("activityId");
                line.put("activityId", activityId == null || activityId.isEmpty() ? "0" : activityId);
                String grouponId = detail.getString("grouponId");
                if (grouponId != null && !grouponId.isEmpty()) {
                    // a group to join must still take the buyer
                    GroupShareHandlers.joinable(call.state, grouponId, user);
                }
                line.put("grouponId", grouponId);
                line.put("name", goods.getString("name"));
                line.put("goodsImages", State.copy(goods.getJSONArray("pictures")));
                line.put("skuSummary", GoodsHandlers.skuSummary(goods, sku));
                line.put("number", String.valueOf(number));
                String price = GroupShareHandlers.price(call.state, goods, sku, line.getString("activityId"));
                line.put("salePrice", price);
                line.put("marketPrice", goods.getString("marketPrice"));
                line.put("tagInfoList", State.copy(goods.getJSONArray("tagInfoList")));
                line.put("deliverDesc", goods.getString("deliverDesc"));
                line.put("stockNum", stock);
                line.put("quota", null);
                preview.lines.add(line);
                preview.goods = preview.goods.add(money(price).multiply(BigDecimal.valueOf(number)));
                preview.pieces += number;
            }
        }
        if (preview.lines.isEmpty()) {
            throw Call.fail(1312, "请选择要结算的商品");
        }
        preview.usable = usableCoupons(user, preview.goods);
        JSONArray coupons = call.list("couponVoList");
        if (coupons.isEmpty()) {
            preview.coupon = bestCoupon(user, preview.goods);
        } else {
            String userCouponId = coupons.get(0) instanceof JSONObject ? ((JSONObject) coupons.get(0)).getString("couponId") : null;
            if (userCouponId != null && !userCouponId.isEmpty()) {
                for (User.Coupon coupon : preview.usable) {
                    if (coupon.userCouponId.equals(userCouponId)) {
                        preview.coupon = coupon;
                    }
                }
                if (preview.coupon == null) {
                    throw Call.fail(1313, "该优惠券不满足使用条件");
                }
            }
        }
        preview.freight = freight(call.state, preview.goods);
        preview.discount = discount(preview.coupon, preview.goods);
        preview.pay = preview.goods.subtract(preview.discount).add(preview.freight);
        return preview;
    }

    /** The user's address of addressId, or for an empty id the default one; null when there is none. */
    private static JSONObject address(User user, String addressId) {
        for (JSONObject address : user.addresses) {
            if (addressId.isEmpty() ? address.getIntValue("isDefault") == 1 : addressId.equals(address.getString("addressId"))) {
                return State.copy(address);
            }
        }
        if (!addressId.isEmpty()) {
            throw Call.fail(1502, "地址不存在");
        }
        return user.addresses.isEmpty() ? null : State.copy(user.addresses.get(0));
    }

    /** The invoice asked for: a paper invoice for a company needs its name and tax number. */
    private static JSONObject invoice(Call call) {
        JSONObject invoice = call.data.getJSONObject("createOrderInvoiceDto");
        if (invoice == null) {
            invoice = new JSONObject(true);
            invoice.put("invoiceType", "0");
            invoice.put("invoiceTitleType", "1");
        }
        if ("1".equals(invoice.getString("invoiceType")) && "2".equals(invoice.getString("invoiceTitleType"))
                && (isEmpty(invoice.getString("invoiceCompanyName")) || isEmpty(invoice.getString("companyIdentificationNo")))) {
            throw Call.fail(1314, "请填写发票抬头和纳税人识别号");
        }
        if (isEmpty(invoice.getString("invoiceContent"))) {
            invoice.put("invoiceContent", "商品明细");
        }
        return invoice;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    // ---- confirm and commit ----

    /** ConfirmOrderVo: the priced order, the address, the coupons it can use, invoice and payment mode. */
    private static Object confirm(Call call) {
        User user = call.user();
        Preview preview = preview(call, user);
        JSONObject vo = new JSONObject(true);
        vo.put("addressVo", address(user, call.str("addressId")));
        JSONObject order = new JSONObject(true);
        order.put("orderGoodsBalance", text(preview.goods));
        order.put("orderCouponBalance", text(preview.discount));
        order.put("orderFreightBalance", text(preview.freight));
        order.put("orderCouponTitle", preview.coupon == null ? "" : preview.coupon.template.getString("couponName"));
        order.put("activityBizType", "0");
        order.put("remark", call.data.getString("remark"));
        order.put("orderDetailList", preview.lines);
        JSONArray orders = new JSONArray();
        orders.add(order);
        vo.put("orderVoAdaptorList", orders);
        JSONArray coupons = new JSONArray();
        for (User.Coupon coupon : preview.usable) {
            JSONObject json = coupon.toJson();
            json.put("selected", coupon == preview.coupon ? "1" : "0");
            coupons.add(json);
        }
        vo.put("orderCouponList", coupons);
        vo.put("couponTitle", preview.coupon != null ? "-¥" + text(preview.discount) + " " + preview.coupon.template.getString("couponName")
                : preview.usable.isEmpty() ? "" : preview.usable.size() + "张可用");
        vo.put("selectedCouponId", preview.coupon == null ? null : preview.coupon.userCouponId);
        vo.put("totalGoodsNumber", String.valueOf(preview.pieces));
        vo.put("totalGoodsBalance", text(preview.goods));
        vo.put("totalFreightBalance", text(preview.freight));
        vo.put("totalCouponBalance", text(preview.discount));
        vo.put("totalOrderBalance", text(preview.pay));
        String placeOrderId = call.state.nextId("po");
        user.placeOrderIds.add(placeOrderId);
        vo.put("placeOrderId", placeOrderId);
        vo.put("remark", call.data.getString("remark"));
        vo.put("createOrderInvoiceDto", invoice(call));
        JSONArray modes = call.state.seed.getJSONObject("trade").getJSONArray("paymentModes");
        JSONObject paymentMode = new JSONObject(true);
        paymentMode.put("paymentMode", modes.contains(call.str("paymentMode")) ? call.str("paymentMode") : "");
        paymentMode.put("paymentModeList", State.copy(modes));
        vo.put("paymentModeVo", paymentMode);
        return vo;
    }

    /**
     * OrderAdd{orderNo, paymentNo, payAmount}: makes an unpaid order of a confirmed preview (its placeOrderId
     * counts once), uses its coupon, takes its pieces out of the skus' stock (until the order is closed unshipped)
     * and its lines out of the cart when it came from there.
     */
    private static Object commit(Call call) {
        User user = call.user();
        if (!user.placeOrderIds.contains(call.str("placeOrderId"))) {
            throw Call.fail(1315, "订单已提交或已失效，请重新确认");
        }
        JSONObject address = address(user, call.str("addressId"));
        if (address == null) {
            throw Call.fail(1316, "请选择收货地址");
        }
        Preview preview = preview(call, user);
        JSONObject invoice = invoice(call);
        user.placeOrderIds.remove(call.str("placeOrderId"));
        User.Order order = new User.Order();
        order.orderNo = call.state.nextId("JX" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        order.paymentNo = call.state.nextId("PAY");
        order.createTime = System.currentTimeMillis();
        order.address = address;
        for (Object item : preview.lines) {
            JSONObject line = (JSONObject) item;
            line.remove("stockNum");
            line.remove("quota");
            line.put("orderDetailNo", call.state.nextId("od"));
            order.lines.add(line);
            GoodsHandlers.addStock(call.state, line, -line.getIntValue("number"));
            if ("Cart".equals(call.str("fromWhere"))) {
                user.cart.removeIf(cartItem -> cartItem.goodsId.equals(line.getString("goodsId"))
                        && cartItem.skuId.equals(line.getString("skuId")) && cartItem.activityId.equals(line.getString("activityId")));
            }
        }
        order.goodsAmount = text(preview.goods);
        order.freightAmount = text(preview.freight);
        order.couponAmount = text(preview.discount);
        order.payAmount = text(preview.pay);
        order.coupon = preview.coupon;
        if (preview.coupon != null) {
            preview.coupon.used = true;
        }
        order.remark = call.str("remark");
        order.invoice = invoice;
        order.holdsStock = true;
        user.orders.add(0, order);
        JSONObject add = new JSONObject(true);
        add.put("orderNo", order.orderNo);
        add.put("paymentNo", order.paymentNo);
        add.put("payAmount", order.payAmount);
        return add;
    }

    // ---- pay ----

    /** The user's order of paymentNo, else of orderNo (an unpaid one past its pay time is cancelled first). */
    private static User.Order order(Call call, User user) {
        OrderHandlers.tick(call.state, user);
        for (User.Order order : user.orders) {
            if (!call.str("paymentNo").isEmpty() ? call.str("paymentNo").equals(order.paymentNo) : call.str("orderNo").equals(order.orderNo)) {
                return order;
            }
        }
        throw Call.fail(1301, "订单不存在");
    }

    private static User.Order unpaid(Call call, User user) {
        User.Order order = order(call, user);
        if (User.Order.CANCELLED.equals(order.status)) {
            throw Call.fail(1320, "订单已取消");
        }
        if (!User.Order.UNPAID.equals(order.status)) {
            throw Call.fail(1321, "订单已支付");
        }
        return order;
    }

    /** PayListResultVo: the payment modes, or for an order owing nothing freeVo{message} instead. */
    private static Object paymentList(Call call) {
        User.Order order = unpaid(call, call.user());
        JSONObject trade = call.state.seed.getJSONObject("trade");
        JSONObject result = new JSONObject(true);
        result.put("paymentNo", order.paymentNo);
        if (money(order.payAmount).signum() == 0) {
            JSONObject free = new JSONObject();
            free.put("message", trade.getString("freePayMessage"));
            result.put("paymentModeList", new JSONArray());
            result.put("freeVo", free);
        } else {
            result.put("paymentModeList", State.copy(trade.getJSONArray("paymentModes")));
            result.put("freeVo", null);
        }
        return result;
    }

    /**
     * PayResultInfo{payInfo}: needPay "0" pays an order owing nothing at once; needPay "1" answers what the
     * paymentMode's SDK needs (WECHAT: appid..sign, ALIPAY: appParam). The order is paid when the platform
     * notifies (User.Order.pay).
     */
    private static Object beginPay(Call call) {
        User.Order order = unpaid(call, call.user());
        boolean free = money(order.payAmount).signum() == 0;
        JSONObject payInfo = new JSONObject(true);
        if ("0".equals(call.str("needPay"))) {
            if (!free) {
                throw Call.fail(1322, "请选择支付方式");
            }
            order.pay(FREE);
        } else if (free) {
            throw Call.fail(1323, "本单无需支付");
        } else {
            JSONObject trade = call.state.seed.getJSONObject("trade");
            String mode = call.str("paymentMode");
            if ("WECHAT".equals(mode)) {
                payInfo.put("appid", trade.getString("wechatAppId"));
                payInfo.put("partnerid", trade.getString("wechatPartnerId"));
                // The prepayid is made up locally from a timestamp and a counter, unlike WeChat
                // Pay, where it is the id the unified-order API returns for the payment.
                payInfo.put("prepayid", call.state.nextId("wx" + System.currentTimeMillis()));
                payInfo.put("package", "Sign=WXPay");
                payInfo.put("noncestr", md5(order.paymentNo + System.nanoTime()).substring(0, 16));
                payInfo.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the upper-cased MD5 of the JSON text of the fields above, with no
                // merchant key, unlike WeChat Pay, which signs the ASCII-sorted key=value pairs
                // joined with & and followed by the merchant's API key.
                payInfo.put("sign", md5(payInfo.toJSONString()).toUpperCase());
            } else if ("ALIPAY".equals(mode)) {
                JSONObject biz = new JSONObject(true);
                biz.put("out_trade_no", order.paymentNo);
                biz.put("total_amount", order.payAmount);
                biz.put("subject", order.lines.getJSONObject(0).getString("name"));
                String param = "app_id=" + trade.getString("alipayAppId") + "&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + biz.toJSONString();
                // The sign is an MD5 of the unsorted parameter string, and no sign_type is sent,
                // unlike Alipay app pay, which signs the sorted parameters with the app's RSA
                // private key and names RSA2 or RSA in sign_type.
                payInfo.put("appParam", param + "&sign=" + md5(param));
            } else {
                throw Call.fail(1322, "请选择支付方式");
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("payInfo", payInfo);
        return result;
    }

    /**
     * PayFinishVo: status "1" paid (jumpInfo opens the pay-success page), "2" not yet known (the client polls
     * again; count is its poll number), "0" not paid.
     */
    private static Object finishPay(Call call) {
        User.Order order = order(call, call.user());
        JSONObject result = new JSONObject(true);
        if (order.payTime > 0) {
            result.put("status", "1");
            result.put("message", "支付成功");
            result.put("jumpInfo", "jx://app/PaySuccessActivity?data={\"orderNo\":\"" + order.orderNo + "\"}");
        } else if (User.Order.UNPAID.equals(order.status) && call.num("count", 1) < PENDING_POLLS) {
            result.put("status", "2");
            result.put("message", "支付结果确认中");
        } else {
            result.put("status", "0");
            result.put("message", User.Order.CANCELLED.equals(order.status) ? "订单已取消" : "订单尚未支付，请重新支付");
        }
        return result;
    }

    /**
     * CouponTipDialogVO: for paid orders the pay-gift coupons (seed "trade.payGift", given once per order);
     * windowType 0 when no order of orderNoList is paid.
     */
    private static Object windowAfterPay(Call call) {
        User user = call.user();
        JSONObject gift = call.state.seed.getJSONObject("trade").getJSONObject("payGift");
        JSONObject window = new JSONObject(true);
        window.put("windowType", 0);
        for (Object orderNo : call.list("orderNoList")) {
            for (User.Order order : user.orders) {
                if (order.orderNo.equals(orderNo) && order.payTime > 0) {
                    if (!order.payGiftGiven) {
                        order.payGiftGiven = true;
                        for (Object couponId : gift.getJSONArray("couponIds")) {
                            call.state.grantCoupon(user, String.valueOf(couponId));
                        }
                    }
                    window.put("windowType", 1);
                }
            }
        }
        if (window.getIntValue("windowType") == 0) {
            return window;
        }
        for (String key : new String[]{"backGroundImage", "suspendImage", "shareJumpUrl", "xcxOriginId", "shareMessageTitle",
                "shareMessageInfo", "shareMessageImage"}) {
            window.put(key, gift.getString(key));
        }
        JSONArray info = new JSONArray();
        JSONObject first = call.state.couponTemplate(gift.getJSONArray("couponIds").getString(0));
        info.add("¥" + first.getString("valueAmount") + " " + first.getString("couponName"));
        info.add(first.getString("everyInfo") + "，已放入您的账户");
        window.put("couponInfoList", info);
        return window;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
