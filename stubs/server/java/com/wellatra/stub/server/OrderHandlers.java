/*
 * Stand-in for the app's back-end (stubs/server): the buyer's orders after commit (/trade/order/orderList,
 * orderDetail, cancelOrder, deleteOrder, checkConfirmReceipt, confirmReceipt, checkExtendReceipt, extendReceipt,
 * orderAppraise, phone). Status moves: "0" unpaid →(pay, TradeHandlers)→ "1" to ship →(ship)→ "2" to receive
 * →(confirmReceipt, or the receive deadline passing)→ "3" to comment →(first appraisal, GoodsHandlers)→ "4"
 * evaluated; an unpaid order is cancelled ("5") by the buyer or when its pay time runs out, which frees its coupon
 * and puts its pieces back in stock. A paid group order (its line names a group-buying activity) opens a group, or
 * joins the one it names; it ships once the group is full, and is cancelled, its money back, when the group fails.
 * Each answer carries the buttons (ButtonVo types of BottomBtnObj) that the order's status allows.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class OrderHandlers {
    private static final long MINUTE = 60L * 1000;
    private static final long DAY = 24L * 60 * MINUTE;
    private static final String[] STATUS_MESSAGES = {"等待付款", "等待发货", "等待收货", "交易成功", "交易完成", "交易关闭"};
    /** orderList's orderStatus is the list tab: "0" all, then the status each tab shows. */
    private static final String[] TAB_STATUS = {null, User.Order.UNPAID, User.Order.TO_SHIP, User.Order.TO_RECEIVE, User.Order.TO_COMMENT};

    private OrderHandlers() {
    }

    static void register(StubServer server) {
        server.post("/trade/order/orderList", OrderHandlers::orderList);
        server.post("/trade/order/orderDetail", call -> orderInfo(call.state, call.user(), order(call)));
        server.post("/trade/order/cancelOrder", OrderHandlers::cancel);
        server.post("/trade/order/deleteOrder", OrderHandlers::delete);
        server.post("/trade/order/checkConfirmReceipt", OrderHandlers::checkConfirm);
        server.post("/trade/order/confirmReceipt", OrderHandlers::confirm);
        server.post("/trade/order/checkExtendReceipt", OrderHandlers::checkExtend);
        server.post("/trade/order/extendReceipt", OrderHandlers::extend);
        server.post("/trade/order/orderAppraise", OrderHandlers::appraise);
        server.post("/trade/order/phone", call -> trade(call.state).getString("servicePhone"));
    }

    private static JSONObject trade(State state) {
        return state.seed.getJSONObject("trade");
    }

    // ---- status moves ----

    /** Hands a paid order to the carrier (the merchant's part), not while its group is filling: "1" → "2". */
    public static void ship(State state, User.Order order) {
        if (User.Order.TO_SHIP.equals(order.status) && filling(state, order) == null) {
            order.status = User.Order.TO_RECEIVE;
            order.shipTime = System.currentTimeMillis();
            order.expressNo = state.nextId("SF1000");
        }
    }

    private static long payDeadline(State state, User.Order order) {
        return order.createTime + trade(state).getIntValue("payMinutes") * MINUTE;
    }

    private static long receiveDeadline(State state, User.Order order) {
        JSONObject trade = trade(state);
        return order.shipTime + (trade.getIntValue("receiveDays") + (order.extended ? trade.getIntValue("extendDays") : 0)) * DAY;
    }

    /** Closes an unshipped order: its coupon is free again and its pieces go back in stock. */
    static void cancel(State state, User.Order order) {
        order.status = User.Order.CANCELLED;
        if (order.coupon != null) {
            order.coupon.used = false;
        }
        if (order.holdsStock) {
            order.holdsStock = false;
            for (Object item : order.lines) {
                JSONObject line = (JSONObject) item;
                GoodsHandlers.addStock(state, line, line.getIntValue("number"));
            }
        }
    }

    /** The group a paid, unshipped order waits for while it is still filling, else null. */
    private static JSONObject filling(State state, User.Order order) {
        JSONObject groupon = order.grouponId == null ? null : state.groupons.get(order.grouponId);
        return User.Order.TO_SHIP.equals(order.status) && groupon != null
                && GroupShareHandlers.status(groupon) == GroupShareHandlers.IN_PROGRESS ? groupon : null;
    }

    /** A paid, unshipped group order: opens its group or joins the one it names; closes when its group failed. */
    private static void group(State state, User user, User.Order order) {
        if (!User.Order.TO_SHIP.equals(order.status)) {
            return;
        }
        JSONObject line = order.lines.getJSONObject(0);
        if (!GroupShareHandlers.isActivity(state, line.getString("goodsId"), line.getString("activityId"))) {
            return;
        }
        if (order.grouponId == null) {
            try {
                GroupShareHandlers.join(state, line.getString("grouponId"), user);
                order.grouponId = line.getString("grouponId");
            } catch (ApiError e) {
                // none named, or it no longer takes the buyer: the buyer opens a group of their own
                order.grouponId = GroupShareHandlers.open(state, line.getString("goodsId"), line.getString("skuId"),
                        line.getString("activityId"), user);
            }
        } else if (GroupShareHandlers.status(state.groupons.get(order.grouponId)) == GroupShareHandlers.FAILED) {
            cancel(state, order);
        }
    }

    /**
     * What the clock did since the last look: unpaid orders past their pay time close, shipped ones past the receive
     * deadline are received, paid group orders are in their groups, and those whose group failed close.
     */
    static void tick(State state, User user) {
        long now = System.currentTimeMillis();
        for (User.Order order : user.orders) {
            if (User.Order.UNPAID.equals(order.status) && now > payDeadline(state, order)) {
                cancel(state, order);
            } else if (User.Order.TO_RECEIVE.equals(order.status) && now > receiveDeadline(state, order)) {
                order.status = User.Order.TO_COMMENT;
            }
            group(state, user, order);
        }
        // the after-sales applications move on as well, so the lines show them as they are
        RefundHandlers.tick(state, user);
    }

    /** The user's order of orderNo (after the clock's moves), else an error. */
    private static User.Order order(Call call) {
        User user = call.user();
        tick(call.state, user);
        for (User.Order order : user.orders) {
            if (order.orderNo.equals(call.str("orderNo"))) {
                return order;
            }
        }
        throw Call.fail(1301, "订单不存在");
    }

    /** Whether a line of the order is in an after-sales process (refundStatus "1", set by the after-sales area). */
    private static boolean refunding(User.Order order) {
        for (Object line : order.lines) {
            if ("1".equals(((JSONObject) line).getString("refundStatus"))) {
                return true;
            }
        }
        return false;
    }

    private static Object cancel(Call call) {
        User.Order order = order(call);
        if (User.Order.TO_SHIP.equals(order.status)) {
            throw Call.fail(1334, "订单已支付，请申请退款");
        }
        if (!User.Order.UNPAID.equals(order.status)) {
            throw Call.fail(1335, "订单当前状态不能取消");
        }
        cancel(call.state, order);
        call.toast("订单已取消");
        return order.orderNo;
    }

    private static Object delete(Call call) {
        User.Order order = order(call);
        if (!User.Order.TO_COMMENT.equals(order.status) && !User.Order.EVALUATED.equals(order.status)
                && !User.Order.CANCELLED.equals(order.status)) {
            throw Call.fail(1336, "订单当前状态不能删除");
        }
        call.user().orders.remove(order);
        call.toast("订单已删除");
        return order.orderNo;
    }

    private static JSONObject check(String status, String message) {
        JSONObject check = new JSONObject(true);
        check.put("checkConfirmStatus", status);
        check.put("checkMessage", message);
        return check;
    }

    /** ConfirmReceiptVo: "0" may confirm (asks first), "1" may not yet (only tells why). */
    private static Object checkConfirm(Call call) {
        User.Order order = order(call);
        if (!User.Order.TO_RECEIVE.equals(order.status)) {
            throw Call.fail(1333, "订单当前状态不能确认收货");
        }
        return refunding(order) ? check("1", "订单中有商品正在售后，暂不能确认收货")
                : check("0", "请确认已收到全部商品，确认后交易完成");
    }

    /** OrderInfo of the received order; its segue opens the order's evaluation list. */
    private static Object confirm(Call call) {
        User.Order order = order(call);
        if (!User.Order.TO_RECEIVE.equals(order.status)) {
            throw Call.fail(1333, "订单当前状态不能确认收货");
        }
        if (refunding(order)) {
            throw Call.fail(1337, "订单中有商品正在售后，暂不能确认收货");
        }
        order.status = User.Order.TO_COMMENT;
        call.toast("确认收货成功");
        return orderInfo(call.state, call.user(), order);
    }

    /** The order of orderNo if its receive deadline may still be extended (once, while it is on its way). */
    private static User.Order extendable(Call call) {
        User.Order order = order(call);
        if (!User.Order.TO_RECEIVE.equals(order.status)) {
            throw Call.fail(1331, "订单当前状态不能延长收货");
        }
        if (order.extended) {
            throw Call.fail(1332, "每笔订单只能延长一次收货时间");
        }
        return order;
    }

    private static Object checkExtend(Call call) {
        extendable(call);
        return check("0", "收货时间将延长" + trade(call.state).getIntValue("extendDays") + "天");
    }

    private static Object extend(Call call) {
        User.Order order = extendable(call);
        order.extended = true;
        call.toast("已延长收货");
        return order.orderNo;
    }

    // ---- answers ----

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String segue(String screen, JSONObject data) {
        return "jx://app/" + screen + "?data=" + data.toJSONString();
    }

    private static String orderSegue(String screen, User.Order order) {
        JSONObject data = new JSONObject();
        data.put("orderNo", order.orderNo);
        return segue(screen, data);
    }

    /** CommentVo{order: {orderNo}, goods: {goodsId, skuId, goodsImages}} for the comment screens. */
    private static String commentSegue(String screen, User.Order order, JSONObject line) {
        JSONObject orderRef = new JSONObject(true);
        orderRef.put("orderNo", order.orderNo);
        JSONObject goods = new JSONObject(true);
        for (String key : new String[]{"goodsId", "skuId", "goodsImages"}) {
            goods.put(key, line.get(key));
        }
        JSONObject data = new JSONObject(true);
        data.put("order", orderRef);
        data.put("goods", goods);
        return segue(screen, data);
    }

    /** ButtonVo: the main action filled, the others outlined. */
    private static JSONObject button(int type, String text, String segue, boolean main) {
        JSONObject button = new JSONObject(true);
        button.put("type", String.valueOf(type));
        button.put("text", text);
        button.put("fontColor", main ? "#FFFFFF" : "#333333");
        button.put("backgroundColor", main ? "#E4393C" : "#FFFFFF");
        button.put("borderColor", main ? "#E4393C" : "#999999");
        button.put("segue", segue);
        return button;
    }

    /** The buttons of an order in its status (types as BottomBtnObj maps them); a group order's "详情" opens its group. */
    private static JSONArray buttons(State state, User.Order order) {
        JSONArray buttons = new JSONArray();
        JSONObject group = new JSONObject();
        group.put("grouponId", order.grouponId);
        if (order.grouponId != null) {
            buttons.add(button(3, "详情", segue("GroupDetailActivity", group), false));
        }
        switch (order.status) {
            case User.Order.UNPAID:
                buttons.add(button(0, "取消订单", null, false));
                buttons.add(button(1, "去付款", null, true));
                break;
            case User.Order.TO_SHIP:
                if (filling(state, order) != null) {
                    // neither shipped nor cancelled while its group fills: the buyer invites friends to it
                    buttons.add(button(2, "邀请好友", segue("GroupDetailActivity", group), true));
                    break;
                }
                // a paid order is cancelled through a refund of the whole order
                buttons.add(button(0, "取消订单", orderSegue("JXCancelOrderActivity", order), false));
                buttons.add(button(5, "再次购买", null, false));
                break;
            case User.Order.TO_RECEIVE:
                buttons.add(button(7, "查看物流", orderSegue("JXLogisticsActivity", order), false));
                if (!order.extended) {
                    buttons.add(button(6, "延长收货", null, false));
                }
                buttons.add(button(8, "确认收货", null, true));
                break;
            case User.Order.TO_COMMENT:
                buttons.add(button(4, "删除订单", null, false));
                buttons.add(button(5, "再次购买", null, false));
                buttons.add(button(9, "评价", orderSegue("RemainEvaluateActivity", order), true));
                break;
            case User.Order.EVALUATED:
                buttons.add(button(4, "删除订单", null, false));
                buttons.add(button(5, "再次购买", null, false));
                buttons.add(button(14, "查看评价", orderSegue("RemainEvaluateActivity", order), false));
                break;
            default:
                buttons.add(button(4, "删除订单", null, false));
                buttons.add(button(5, "再次购买", null, false));
        }
        return buttons;
    }

    private static JSONObject appraisalOf(State state, User user, User.Order order, JSONObject line) {
        for (JSONObject appraisal : state.appraisals) {
            if (user.wid.equals(appraisal.getString("wid")) && order.orderNo.equals(appraisal.getString("orderNo"))
                    && line.getString("goodsId").equals(appraisal.getString("goodsId"))
                    && line.getString("skuId").equals(appraisal.getString("skuId"))) {
                return appraisal;
            }
        }
        return null;
    }

    /** A line still waiting for its appraisal: its order awaits comments and the line has none. */
    private static boolean pending(State state, User user, User.Order order, JSONObject line) {
        return User.Order.TO_COMMENT.equals(order.status) && appraisalOf(state, user, order, line) == null;
    }

    /** OrderGoodsVo: the line with its after-sales state and its comment buttons. */
    private static JSONObject goodsVo(State state, User user, User.Order order, JSONObject line) {
        JSONObject vo = State.copy(line);
        boolean received = User.Order.TO_COMMENT.equals(order.status) || User.Order.EVALUATED.equals(order.status)
                || User.Order.TO_RECEIVE.equals(order.status);
        if (!vo.containsKey("refundStatus")) {
            // "3": an after-sales application may be made for the line
            vo.put("refundStatus", received ? "3" : "0");
            vo.put("refundStatusMessage", received ? "申请售后" : "");
        }
        vo.put("permissionHit", received ? "1" : "0");
        JSONArray buttons = new JSONArray();
        JSONObject appraisal = appraisalOf(state, user, order, line);
        if (pending(state, user, order, line)) {
            buttons.add(button(9, "评价", commentSegue("CommentActivity", order, line), true));
        } else if (appraisal != null) {
            if (appraisal.getJSONObject("additional") == null) {
                buttons.add(button(13, "追加评价", commentSegue("AdditionalCommentActivity", order, line), false));
            }
            buttons.add(button(14, "查看评价", commentSegue("CommentDetailActivity", order, line), false));
        }
        vo.put("buttonList", buttons);
        return vo;
    }

    /** OrderInfo as the order list and the order detail read it. */
    static JSONObject orderInfo(State state, User user, User.Order order) {
        JSONObject info = new JSONObject(true);
        int status = Integer.parseInt(order.status);
        info.put("orderNo", order.orderNo);
        info.put("orderStatus", order.status);
        info.put("orderStatusMessage", STATUS_MESSAGES[status]);
        info.put("grouponId", order.grouponId);
        info.put("createTime", time(order.createTime));
        info.put("buyerRemark", order.remark);
        long now = System.currentTimeMillis();
        JSONObject filling = filling(state, order);
        if (User.Order.UNPAID.equals(order.status)) {
            info.put("orderAutoTime", String.valueOf(Math.max(0, payDeadline(state, order) - now)));
            info.put("preContext", "剩余");
            info.put("afterContext", "订单自动关闭");
        } else if (User.Order.TO_RECEIVE.equals(order.status)) {
            info.put("orderAutoTime", String.valueOf(Math.max(0, receiveDeadline(state, order) - now)));
            info.put("preContext", "还剩");
            info.put("afterContext", "自动确认收货");
        } else if (filling != null) {
            info.put("preContext", "拼团中，还差" + (filling.getIntValue("grouponNum") - filling.getJSONArray("members").size()) + "人成团");
            info.put("afterContext", "");
        } else {
            info.put("preContext", new String[]{"", "商家正在备货，请耐心等待", "", "交易成功，快去评价吧", "感谢您的评价", "订单已取消"}[status]);
            info.put("afterContext", "");
        }
        info.put("extendTime", order.extended ? "1" : "0");
        int pieces = 0;
        JSONArray goodsList = new JSONArray();
        for (Object line : order.lines) {
            pieces += ((JSONObject) line).getIntValue("number");
            goodsList.add(goodsVo(state, user, order, (JSONObject) line));
        }
        info.put("orderGoodsAmount", String.valueOf(pieces));
        info.put("orderPayAmount", order.payAmount);
        if (order.address != null) {
            JSONObject receive = new JSONObject(true);
            JSONObject address = order.address;
            receive.put("receiveName", address.getString("receiver"));
            receive.put("receivePhone", address.getString("phone"));
            receive.put("receiveAddress", address.getString("provinceName") + address.getString("cityName")
                    + address.getString("zoneName") + address.getString("address"));
            info.put("orderReceive", receive);
        }
        JSONObject settle = new JSONObject(true);
        settle.put("orderTotalAmount", order.goodsAmount);
        settle.put("freightAmount", order.freightAmount);
        settle.put("discountAmount", order.couponAmount);
        settle.put("discountAmountMessage", order.coupon == null ? "" : order.coupon.template.getString("couponName"));
        settle.put("payAmount", order.payAmount);
        settle.put("orderSubtotalAmount", order.payAmount);
        info.put("orderSettle", settle);
        JSONObject pack = new JSONObject(true);
        pack.put("goodsList", goodsList);
        JSONArray packages = new JSONArray();
        packages.add(pack);
        info.put("packageList", packages);
        if (order.shipTime > 0) {
            info.put("expressNo", order.expressNo);
            info.put("deliveryCompanyCode", "SF");
            JSONObject express = new JSONObject(true);
            express.put("title", "您的订单已由顺丰速运发出，运单号" + order.expressNo);
            express.put("processTime", time(order.shipTime));
            info.put("expressDetail", express);
        }
        info.put("buttonList", buttons(state, order));
        if (order.invoice != null && "1".equals(order.invoice.getString("invoiceType"))) {
            JSONObject receipt = new JSONObject(true);
            receipt.put("receiptType", "1");
            receipt.put("receiptTypeMessage", "纸质发票");
            receipt.put("receiptHead", "2".equals(order.invoice.getString("invoiceTitleType"))
                    ? order.invoice.getString("invoiceCompanyName") : "个人");
            receipt.put("receiptContent", order.invoice.getString("invoiceContent"));
            info.put("receiptDetail", receipt);
        }
        if (order.payTime > 0 && !order.payGiftGiven) {
            // the red bag that opens the pay-gift coupons (/trade/coupon/getWindowAfterPay) until they are taken
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponImgUrl", trade(state).getJSONObject("payGift").getString("suspendImage"));
            info.put("coupon", coupon);
        }
        info.put("showCancelButton", User.Order.UNPAID.equals(order.status) ? 1 : 0);
        if (order.payTime > 0) {
            info.put("paySource", "WECHAT".equals(order.paymentMode) ? "微信支付" : "ALIPAY".equals(order.paymentMode) ? "支付宝" : "无需支付");
        }
        if (User.Order.TO_COMMENT.equals(order.status)) {
            info.put("segue", orderSegue("RemainEvaluateActivity", order));
        }
        return info;
    }

    /** OrderList{buyerOrderList, orderAmount}: the tab's orders, newest first, pageNum (from 1) of pageSize. */
    private static Object orderList(Call call) {
        User user = call.user();
        tick(call.state, user);
        int tab = call.num("orderStatus", 0);
        if (tab < 0 || tab >= TAB_STATUS.length) {
            throw Call.fail(1400, "orderStatus 格式错误");
        }
        List<User.Order> orders = new ArrayList<>();
        for (User.Order order : user.orders) {
            if (TAB_STATUS[tab] == null || TAB_STATUS[tab].equals(order.status)) {
                orders.add(order);
            }
        }
        JSONArray list = new JSONArray();
        for (User.Order order : State.slice(orders, call.num("pageNum", 1), call.num("pageSize", 10))) {
            list.add(orderInfo(call.state, user, order));
        }
        JSONObject result = new JSONObject(true);
        result.put("buyerOrderList", list);
        result.put("orderAmount", String.valueOf(orders.size()));
        return result;
    }

    /**
     * OrderPackageVo{goodsList, pendingAppraiseCount, alreadyAppraiseCount, appraiseMessage, totalPage}. type 0: lines
     * waiting for an appraisal, 1: lines appraised, 2: every line of orderNo, 3: lines waiting outside orderNo.
     */
    private static Object appraise(Call call) {
        User user = call.user();
        tick(call.state, user);
        int type = call.num("type", 0);
        String orderNo = call.str("orderNo");
        if (type < 0 || type > 3 || (type == 2 && orderNo.isEmpty())) {
            throw Call.fail(1400, "type 格式错误");
        }
        int pending = 0;
        int already = 0;
        int pendingOfOrder = 0;
        List<JSONObject> lines = new ArrayList<>();
        for (User.Order order : user.orders) {
            boolean thisOrder = order.orderNo.equals(orderNo);
            for (Object item : order.lines) {
                JSONObject line = (JSONObject) item;
                boolean waiting = pending(call.state, user, order, line);
                boolean appraised = appraisalOf(call.state, user, order, line) != null;
                pending += waiting ? 1 : 0;
                already += appraised ? 1 : 0;
                pendingOfOrder += waiting && thisOrder ? 1 : 0;
                if (type == 0 ? waiting : type == 1 ? appraised : type == 2 ? thisOrder : waiting && !thisOrder) {
                    lines.add(goodsVo(call.state, user, order, line));
                }
            }
        }
        int pageSize = call.num("pageSize", 10);
        JSONObject result = new JSONObject(true);
        result.put("goodsList", new JSONArray(new ArrayList<>(State.slice(lines, call.num("pageNum", 1), pageSize))));
        result.put("pendingAppraiseCount", String.valueOf(pending));
        result.put("alreadyAppraiseCount", String.valueOf(already));
        result.put("appraiseMessage", pendingOfOrder > 0 ? "评价本单" + pendingOfOrder + "件商品" : "");
        result.put("totalPage", State.pageCount(lines.size(), pageSize));
        return result;
    }

    // ---- for tests ----

    /**
     * Puts an order of number × skuId of goodsId (free of charge when paid) into user's orders, newest first, and
     * moves it on to status as the buyer and the merchant would ("4" with a five-star appraisal of its line).
     */
    public static User.Order seed(State state, User user, String status, String goodsId, String skuId, int number) {
        synchronized (state) {
            JSONObject goods = state.goods(goodsId);
            JSONObject sku = GoodsHandlers.sku(goods, skuId);
            JSONObject line = new JSONObject(true);
            line.put("goodsId", goodsId);
            line.put("skuId", skuId);
            line.put("activityId", "0");
            line.put("orderDetailNo", state.nextId("od"));
            line.put("name", goods.getString("name"));
            line.put("goodsImages", State.copy(goods.getJSONArray("pictures")));
            line.put("skuSummary", GoodsHandlers.skuSummary(goods, sku));
            line.put("number", String.valueOf(number));
            line.put("salePrice", sku.getString("price"));
            line.put("marketPrice", goods.getString("marketPrice"));
            line.put("tagInfoList", State.copy(goods.getJSONArray("tagInfoList")));
            line.put("deliverDesc", goods.getString("deliverDesc"));
            User.Order order = new User.Order();
            order.orderNo = state.nextId("JX" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
            order.paymentNo = state.nextId("PAY");
            order.createTime = System.currentTimeMillis();
            order.address = user.addresses.isEmpty() ? null : State.copy(user.addresses.get(0));
            order.lines.add(line);
            BigDecimal goodsAmount = TradeHandlers.money(sku.getString("price")).multiply(BigDecimal.valueOf(number));
            BigDecimal freight = TradeHandlers.freight(state, goodsAmount);
            order.goodsAmount = TradeHandlers.text(goodsAmount);
            order.freightAmount = TradeHandlers.text(freight);
            order.couponAmount = "0.00";
            order.payAmount = TradeHandlers.text(goodsAmount.add(freight));
            order.remark = "";
            user.orders.add(0, order);
            if (User.Order.CANCELLED.equals(status)) {
                cancel(state, order);
                return order;
            }
            if (!User.Order.UNPAID.equals(status)) {
                order.pay(TradeHandlers.FREE);
            }
            if (status.compareTo(User.Order.TO_RECEIVE) >= 0) {
                ship(state, order);
            }
            if (status.compareTo(User.Order.TO_COMMENT) >= 0) {
                order.status = User.Order.TO_COMMENT;
            }
            if (User.Order.EVALUATED.equals(status)) {
                JSONObject appraisal = new JSONObject(true);
                appraisal.put("appraisalId", state.nextId("ap"));
                appraisal.put("wid", user.wid);
                appraisal.put("orderNo", order.orderNo);
                appraisal.put("goodsId", goodsId);
                appraisal.put("skuId", skuId);
                appraisal.put("goodsSkuInfo", line.getString("skuSummary"));
                appraisal.put("nickName", user.nickname);
                appraisal.put("headImg", user.headImg);
                appraisal.put("score", 5);
                appraisal.put("content", "很好");
                appraisal.put("images", new JSONArray());
                appraisal.put("createTime", System.currentTimeMillis());
                state.appraisals.add(appraisal);
                order.status = User.Order.EVALUATED;
            }
            return order;
        }
    }
}
