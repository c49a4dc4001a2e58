/*
 * Stand-in for the app's back-end (stubs/server): after-sales (/trade/refund/*, the paths of AftersalesApi) and the
 * order's express tracking. A refund is applied for on one line of a received order (refund only or return goods,
 * with reason, amount up to the line's paid share, quantity, remark and photos), or for a whole paid order that has
 * not shipped (the cancel of a paid order). Status moves, each with its deadline (seed "refund", in days):
 *   1 applied →(merchant agrees, or its handling time runs out)→ 5 refunded (refund only) or 3 agreed (return goods);
 *   1 applied →(merchant refuses)→ 2 refused →(buyer edits in time)→ 1 applied; past the edit time → 6 closed;
 *   3 agreed →(buyer sends the goods back in time)→ 4 sent →(merchant receives, or its time runs out)→ 5 refunded;
 *   3 agreed past the send time → 6 closed; the buyer may cancel (→ 6) while 1, 2 or 3.
 * The order line shows the refund: refundStatus "1" in progress, "2" refunded, "4" closed, with refundNo (OrderHandlers
 * shows "3", may apply, for a received line without one). A refunded whole order is cancelled ("5"),
 * its pieces back in stock.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RefundHandlers {
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    public static final int APPLIED = 1;
    public static final int REFUSED = 2;
    public static final int AGREED = 3;
    public static final int SENT = 4;
    public static final int REFUNDED = 5;
    public static final int CLOSED = 6;
    private static final String[] STATUS_TEXT = {"", "待商家处理", "商家拒绝退款", "待买家退货", "待商家收货", "退款成功", "退款关闭"};

    /** One after-sales application. */
    public static class Refund {
        public String refundNo;
        public User.Order order;
        /** The order line (OrderGoodsVo map), or null for a whole-order cancel. */
        public JSONObject line;
        /** "1" refund only, "2" return goods. */
        public String type;
        public int status = APPLIED;
        public int number;
        public String balance;
        /** The reason's type in the seed's list for the refund type (cancelReasons for a whole order). */
        public int reason;
        public String remark;
        public List<String> images = new ArrayList<>();
        public long createTime;
        /** What the current status waits for ends here (millis); 0 when nothing waits. */
        public long deadline;
        /** The return shipment: expressCompany, expressNumber, remark, freightImageList. */
        public JSONObject shipping;
        /** Progress entries {title, subtitle, processTime}, newest first. */
        public final List<JSONObject> progress = new ArrayList<>();
    }

    private RefundHandlers() {
    }

    static void register(StubServer server) {
        server.post("/trade/refund/refundList", RefundHandlers::list);
        server.post("/trade/refund/orderRefundApply", RefundHandlers::orderRefundApply);
        server.post("/trade/refund/commitRefund", RefundHandlers::commit);
        server.post("/trade/refund/applyRefund", RefundHandlers::applyRefund);
        server.post("/trade/refund/modifyRefundGoods", RefundHandlers::modify);
        server.post("/trade/refund/applyShippingInfo", RefundHandlers::applyShipping);
        server.post("/trade/refund/addShippingInfo", RefundHandlers::addShipping);
        server.post("/trade/refund/expressDetail", RefundHandlers::expressDetail);
        server.post("/trade/refund/refundDetail", RefundHandlers::detail);
        server.post("/trade/refund/refundProgress", RefundHandlers::progress);
        server.post("/trade/refund/cancelRefundApply", RefundHandlers::cancel);
    }

    private static JSONObject config(State state) {
        return state.seed.getJSONObject("refund");
    }

    private static long days(State state, String key) {
        return config(state).getIntValue(key) * DAY;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String money(BigDecimal value) {
        return TradeHandlers.text(value);
    }

    // ---- status moves ----

    private static void note(Refund refund, String title, String subtitle) {
        JSONObject entry = new JSONObject(true);
        entry.put("title", title);
        entry.put("subtitle", subtitle);
        entry.put("processTime", time(System.currentTimeMillis()));
        refund.progress.add(0, entry);
    }

    /** Moves refund to status, with the deadline of what it then waits for, and shows it on its order. */
    private static void move(State state, Refund refund, int status) {
        long now = System.currentTimeMillis();
        refund.status = status;
        refund.deadline = status == APPLIED ? now + days(state, "handleDays")
                : status == REFUSED ? now + days(state, "editDays")
                : status == AGREED ? now + days(state, "sendDays")
                : status == SENT ? now + days(state, "receiveDays") : 0;
        for (JSONObject line : lines(refund)) {
            if (status == CLOSED && refund.line == null) {
                // a cancel of the whole order given up: the order goes on as before
                line.remove("refundStatus");
                line.remove("refundStatusMessage");
                line.remove("refundNo");
                continue;
            }
            line.put("refundStatus", status == REFUNDED ? "2" : status == CLOSED ? "4" : "1");
            line.put("refundStatusMessage", status == REFUNDED ? "退款成功" : status == CLOSED ? "退款关闭" : "退款中");
            line.put("refundNo", refund.refundNo);
        }
        if (status == REFUNDED && refund.line == null) {
            OrderHandlers.cancel(state, refund.order);
        }
    }

    private static List<JSONObject> lines(Refund refund) {
        List<JSONObject> lines = new ArrayList<>();
        if (refund.line != null) {
            lines.add(refund.line);
        } else {
            for (Object line : refund.order.lines) {
                lines.add((JSONObject) line);
            }
        }
        return lines;
    }

    /** The merchant agrees: the money goes back (refund only), or the buyer is asked to return the goods. */
    public static void agree(State state, Refund refund) {
        synchronized (state) {
            if (refund.status == APPLIED) {
                if ("2".equals(refund.type)) {
                    move(state, refund, AGREED);
                    note(refund, "商家已同意退货", "请在" + config(state).getIntValue("sendDays") + "天内寄回商品并填写退货物流");
                } else {
                    refunded(state, refund);
                }
            }
        }
    }

    /** The merchant refuses; the buyer may edit the application until the edit time runs out. */
    public static void refuse(State state, Refund refund, String why) {
        synchronized (state) {
            if (refund.status == APPLIED) {
                move(state, refund, REFUSED);
                note(refund, "商家拒绝了退款申请", why);
            }
        }
    }

    /** The merchant receives the returned goods and refunds. */
    public static void receive(State state, Refund refund) {
        synchronized (state) {
            if (refund.status == SENT) {
                refunded(state, refund);
            }
        }
    }

    private static void refunded(State state, Refund refund) {
        move(state, refund, REFUNDED);
        note(refund, "退款成功", "¥" + refund.balance + "已原路退回");
    }

    /** What the clock did: each refund whose deadline passed moves on as its status says. */
    static void tick(State state, User user) {
        long now = System.currentTimeMillis();
        for (Refund refund : user.refunds) {
            if (refund.deadline == 0 || now <= refund.deadline) {
                continue;
            }
            if (refund.status == APPLIED) {
                agree(state, refund);
            } else if (refund.status == SENT) {
                receive(state, refund);
            } else if (refund.status == REFUSED) {
                move(state, refund, CLOSED);
                note(refund, "退款关闭", "您未在规定时间内修改申请");
            } else if (refund.status == AGREED) {
                move(state, refund, CLOSED);
                note(refund, "退款关闭", "您未在规定时间内寄回商品");
            }
        }
    }

    // ---- lookups ----

    /** The user's refund of refundNo (after the clock's moves), else an error. */
    private static Refund refund(Call call) {
        User user = call.user();
        tick(call.state, user);
        for (Refund refund : user.refunds) {
            if (refund.refundNo.equals(call.str("refundNo"))) {
                return refund;
            }
        }
        throw Call.fail(1401, "退款申请不存在");
    }

    private static User.Order order(Call call) {
        for (User.Order order : call.user().orders) {
            if (order.orderNo.equals(call.str("orderNo"))) {
                return order;
            }
        }
        throw Call.fail(1301, "订单不存在");
    }

    private static JSONObject line(User.Order order, String orderDetailNo) {
        for (Object line : order.lines) {
            if (orderDetailNo.equals(((JSONObject) line).getString("orderDetailNo"))) {
                return (JSONObject) line;
            }
        }
        throw Call.fail(1402, "订单商品不存在");
    }

    /** The line's share of what was paid (goods less coupon, plus freight until shipped), its freight share apart. */
    private static BigDecimal[] share(User.Order order, JSONObject line) {
        BigDecimal goods = TradeHandlers.money(order.goodsAmount);
        BigDecimal lineGoods = TradeHandlers.money(line.getString("salePrice")).multiply(new BigDecimal(line.getIntValue("number")));
        BigDecimal part = goods.signum() == 0 ? BigDecimal.ZERO : lineGoods.divide(goods, 10, RoundingMode.HALF_UP);
        BigDecimal paidGoods = lineGoods.subtract(TradeHandlers.money(order.couponAmount).multiply(part)).setScale(2, RoundingMode.DOWN);
        BigDecimal freight = order.shipTime > 0 ? BigDecimal.ZERO
                : TradeHandlers.money(order.freightAmount).multiply(part).setScale(2, RoundingMode.DOWN);
        return new BigDecimal[]{paidGoods.add(freight), freight};
    }

    private static JSONObject goodsInfo(JSONObject line, int number) {
        JSONObject goods = new JSONObject(true);
        goods.put("goodsImages", line.get("goodsImages"));
        goods.put("name", line.getString("name"));
        goods.put("number", String.valueOf(number));
        goods.put("skuSummary", line.getString("skuSummary"));
        return goods;
    }

    private static JSONObject goodsInfo(Refund refund) {
        return goodsInfo(refund.line != null ? refund.line : (JSONObject) refund.order.lines.get(0), refund.number);
    }

    /** RefundOrderReason{title, reasonList:[{type, title, selected}]} of the seed list key. */
    private static JSONObject reasons(State state, String key, String title, int selected) {
        JSONArray list = new JSONArray();
        JSONArray seed = config(state).getJSONArray(key);
        for (int i = 0; i < seed.size(); i++) {
            JSONObject reason = new JSONObject(true);
            reason.put("type", i + 1);
            reason.put("title", seed.getString(i));
            reason.put("selected", i + 1 == selected);
            list.add(reason);
        }
        JSONObject reasons = new JSONObject(true);
        reasons.put("title", title);
        reasons.put("reasonList", list);
        return reasons;
    }

    private static String reasonKey(Refund refund) {
        return refund.line == null ? "cancelReasons" : "2".equals(refund.type) ? "returnReasons" : "refundReasons";
    }

    private static String reasonText(State state, Refund refund) {
        return config(state).getJSONArray(reasonKey(refund)).getString(refund.reason - 1);
    }

    /** An action of the progress: {title, desc, timestamp (deadline, epoch seconds)}. */
    private static JSONObject action(String title, String desc, long deadline) {
        JSONObject action = new JSONObject(true);
        action.put("title", title);
        action.put("desc", desc);
        action.put("timestamp", deadline / 1000);
        return action;
    }

    /** The deadline text of the refund's status, or null when the buyer has nothing to do in time. */
    private static String deadlineDesc(Refund refund) {
        return refund.status == APPLIED ? "商家处理剩余" : refund.status == REFUSED ? "修改申请剩余"
                : refund.status == AGREED ? "退货剩余" : null;
    }

    private static boolean editable(Refund refund) {
        return refund.line != null && (refund.status == APPLIED || refund.status == REFUSED);
    }

    private static JSONObject refundInfo(Refund refund) {
        JSONObject info = new JSONObject(true);
        info.put("refundNo", refund.refundNo);
        info.put("orderNo", refund.order.orderNo);
        info.put("orderDetailNo", refund.line == null ? null : refund.line.getString("orderDetailNo"));
        info.put("refundType", refund.type);
        info.put("refundNumber", String.valueOf(refund.number));
        info.put("refundBalance", refund.balance);
        info.put("refundStatus", refund.status);
        return info;
    }

    // ---- endpoints ----

    /** OrderRefundApplyInfo of a paid order not yet shipped: the cancel reasons and what a cancel does. */
    private static Object orderRefundApply(Call call) {
        User.Order order = cancellable(call);
        JSONObject remark = new JSONObject(true);
        remark.put("title", "取消订单说明");
        JSONArray contents = new JSONArray();
        contents.add("订单取消后，实付金额¥" + order.payAmount + "将原路退回");
        if (order.coupon != null) {
            contents.add("订单使用的优惠券将退回您的账户");
        }
        contents.add("商家将在" + config(call.state).getIntValue("handleDays") + "天内处理，逾期自动退款");
        remark.put("contents", contents);
        JSONObject info = new JSONObject(true);
        info.put("refundOrderReason", reasons(call.state, "cancelReasons", "请选择取消原因", 0));
        info.put("refundRemark", remark);
        return info;
    }

    private static User.Order cancellable(Call call) {
        User user = call.user();
        tick(call.state, user);
        User.Order order = order(call);
        if (!User.Order.TO_SHIP.equals(order.status)) {
            throw Call.fail(1403, "订单当前状态不能取消");
        }
        for (Object line : order.lines) {
            if (((JSONObject) line).containsKey("refundNo")) {
                throw Call.fail(1404, "订单已申请退款，请勿重复提交");
            }
        }
        return order;
    }

    /** EditRefund of a new application for a received line: the line, what may be refunded and the reasons. */
    private static Object applyRefund(Call call) {
        User user = call.user();
        tick(call.state, user);
        User.Order order = order(call);
        JSONObject line = line(order, call.str("orderDetailNo"));
        checkApplicable(order, line);
        BigDecimal[] share = share(order, line);
        JSONObject info = new JSONObject(true);
        info.put("refundNumber", line.getIntValue("number"));
        info.put("canRefundBalance", money(share[0]));
        info.put("freightBalance", money(share[1]));
        info.put("refundBalance", money(share[0]));
        info.put("refundImageList", new JSONArray());
        return editRefund(call.state, line, info, null);
    }

    private static void checkApplicable(User.Order order, JSONObject line) {
        if (line.containsKey("refundNo")) {
            throw Call.fail(1405, "该商品已申请过售后");
        }
        if (!User.Order.TO_RECEIVE.equals(order.status) && !User.Order.TO_COMMENT.equals(order.status)
                && !User.Order.EVALUATED.equals(order.status)) {
            throw Call.fail(1406, "订单当前状态不能申请售后");
        }
    }

    private static JSONObject editRefund(State state, JSONObject line, JSONObject info, Refund refund) {
        JSONObject goods = new JSONObject(true);
        goods.put("goodsImages", line.get("goodsImages"));
        goods.put("name", line.getString("name"));
        goods.put("skuSummary", line.getString("skuSummary"));
        JSONArray types = new JSONArray();
        for (String type : new String[]{"1", "2"}) {
            JSONObject typeInfo = new JSONObject(true);
            typeInfo.put("type", Integer.parseInt(type));
            typeInfo.put("selected", refund != null && type.equals(refund.type));
            types.add(typeInfo);
        }
        JSONObject edit = new JSONObject(true);
        edit.put("goodsInfo", goods);
        edit.put("refundInfo", info);
        edit.put("refundReasonInfo", reasons(state, "refundReasons", "退款原因",
                refund != null && "1".equals(refund.type) ? refund.reason : 0));
        edit.put("returnGoodsInfo", reasons(state, "returnReasons", "退货原因",
                refund != null && "2".equals(refund.type) ? refund.reason : 0));
        edit.put("refundTypeInfo", types);
        return edit;
    }

    /** EditRefund of an application the buyer may still edit, filled with what was applied for. */
    private static Object modify(Call call) {
        Refund refund = refund(call);
        checkEditable(refund);
        BigDecimal[] share = share(refund.order, refund.line);
        JSONObject info = new JSONObject(true);
        info.put("refundNumber", refund.number);
        info.put("canRefundBalance", money(share[0]));
        info.put("freightBalance", money(share[1]));
        info.put("refundBalance", refund.balance);
        info.put("refundImageList", new JSONArray(new ArrayList<Object>(refund.images)));
        info.put("refundRemark", refund.remark);
        return editRefund(call.state, refund.line, info, refund);
    }

    private static void checkEditable(Refund refund) {
        if (!editable(refund)) {
            throw Call.fail(1407, refund.status == CLOSED ? "退款申请已关闭，不能修改" : "退款申请当前状态不能修改");
        }
    }

    /** RefundInfo pojo: a whole-order cancel (no orderDetailNo), a new line application, or an edit (refundNo). */
    private static Object commit(Call call) {
        User user = call.user();
        Refund refund;
        if (!call.str("refundNo").isEmpty()) {
            refund = refund(call);
            checkEditable(refund);
            fill(call, refund);
            move(call.state, refund, APPLIED);
            note(refund, "您修改了退款申请", "等待商家处理");
            call.toast("修改成功");
        } else if (call.str("orderDetailNo").isEmpty()) {
            User.Order order = cancellable(call);
            int reason = reason(call, "refundOrderReason", "cancelReasons", "请选择取消原因");
            refund = newRefund(call.state, order, null, "1");
            refund.reason = reason;
            refund.balance = order.payAmount;
            for (Object line : order.lines) {
                refund.number += ((JSONObject) line).getIntValue("number");
            }
            user.refunds.add(0, refund);
            move(call.state, refund, APPLIED);
            note(refund, "您已申请取消订单", "取消原因：" + reasonText(call.state, refund) + "，等待商家处理");
            call.toast("取消申请已提交");
        } else {
            tick(call.state, user);
            User.Order order = order(call);
            JSONObject line = line(order, call.str("orderDetailNo"));
            checkApplicable(order, line);
            String type = call.str("refundType");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw Call.fail(1400, "请选择售后类型");
            }
            refund = newRefund(call.state, order, line, type);
            fill(call, refund);
            move(call.state, refund, APPLIED);
            note(refund, "您已提交" + ("2".equals(type) ? "退货退款" : "退款") + "申请", "等待商家处理");
            call.toast("申请已提交");
        }
        return refundInfo(refund);
    }

    private static Refund newRefund(State state, User.Order order, JSONObject line, String type) {
        Refund refund = new Refund();
        refund.refundNo = state.nextId("RF");
        refund.order = order;
        refund.line = line;
        refund.type = type;
        refund.createTime = System.currentTimeMillis();
        return refund;
    }

    /** Checks and takes the buyer's part of a line application: reason, quantity, amount, remark, photos. */
    private static void fill(Call call, Refund refund) {
        boolean returnGoods = "2".equals(refund.type);
        int reason = returnGoods ? reason(call, "returnReason", "returnReasons", "请选择退货原因")
                : reason(call, "refundReason", "refundReasons", "请选择退款原因");
        int number = call.num("refundNumber", 0);
        if (number < 1 || number > refund.line.getIntValue("number")) {
            throw Call.fail(1400, "退款数量不正确");
        }
        BigDecimal balance;
        try {
            balance = new BigDecimal(call.str("refundBalance"));
        } catch (NumberFormatException e) {
            throw Call.fail(1400, "退款金额不能为空");
        }
        BigDecimal most = share(refund.order, refund.line)[0];
        if (balance.signum() <= 0) {
            throw Call.fail(1400, "退款金额必须大于0元");
        }
        if (balance.compareTo(most) > 0) {
            throw Call.fail(1400, "退款金额不能超过" + money(most));
        }
        JSONArray images = call.list("refundImageList");
        if (images.size() > config(call.state).getIntValue("maxImages")) {
            throw Call.fail(1400, "最多上传" + config(call.state).getIntValue("maxImages") + "张凭证");
        }
        refund.reason = reason;
        refund.number = number;
        refund.balance = money(balance.setScale(2, RoundingMode.HALF_UP));
        refund.remark = call.str("refundRemark").isEmpty() ? null : call.str("refundRemark");
        refund.images.clear();
        for (Object image : images) {
            refund.images.add(String.valueOf(image));
        }
        if (!call.user().refunds.contains(refund)) {
            call.user().refunds.add(0, refund);
        }
    }

    private static int reason(Call call, String key, String listKey, String missing) {
        int reason = call.num(key, 0);
        if (reason < 1 || reason > config(call.state).getJSONArray(listKey).size()) {
            throw Call.fail(1400, missing);
        }
        return reason;
    }

    /** RefundStatus{refundProgressList}: newest first; the current entry carries what the buyer may do, and until when. */
    private static Object progress(Call call) {
        Refund refund = refund(call);
        JSONArray list = new JSONArray();
        for (JSONObject entry : refund.progress) {
            list.add(State.copy(entry));
        }
        JSONObject current = list.getJSONObject(0);
        if (refund.status == APPLIED || refund.status == REFUSED || refund.status == AGREED) {
            current.put("cancelApply", action("撤销申请", "", 0));
        }
        if (editable(refund)) {
            current.put("editApply", action("修改申请", deadlineDesc(refund), refund.deadline));
        }
        if (refund.status == AGREED) {
            current.put("sendPackage", action("填写退货物流", deadlineDesc(refund), refund.deadline));
        }
        JSONObject status = new JSONObject(true);
        status.put("refundProgressList", list);
        return status;
    }

    private static Object cancel(Call call) {
        Refund refund = refund(call);
        if (refund.status != APPLIED && refund.status != REFUSED && refund.status != AGREED) {
            throw Call.fail(1408, "退款申请当前状态不能撤销");
        }
        move(call.state, refund, CLOSED);
        note(refund, "您已撤销退款申请", "退款关闭");
        call.toast("已撤销退款申请");
        return refundInfo(refund);
    }

    /** RefundDetail{refundInfo, goodsInfo, refundDetailList:[{title, subtitle}]}. */
    private static Object detail(Call call) {
        Refund refund = refund(call);
        JSONArray rows = new JSONArray();
        row(rows, "退款编号", refund.refundNo);
        row(rows, "订单编号", refund.order.orderNo);
        row(rows, "申请时间", time(refund.createTime));
        row(rows, "退款类型", refund.line == null ? "取消订单" : "2".equals(refund.type) ? "退货退款" : "仅退款");
        row(rows, "退款原因", reasonText(call.state, refund));
        row(rows, "退款状态", STATUS_TEXT[refund.status]);
        if (refund.remark != null) {
            row(rows, "退款说明", refund.remark);
        }
        if (!refund.images.isEmpty()) {
            row(rows, "凭证图片", refund.images.size() + "张");
        }
        if (refund.shipping != null) {
            row(rows, "退货物流", refund.shipping.getString("expressCompany") + " " + refund.shipping.getString("expressNumber"));
        }
        JSONObject info = new JSONObject(true);
        info.put("refundBalance", refund.balance);
        info.put("refundNumber", String.valueOf(refund.number));
        JSONObject goods = goodsInfo(refund);
        goods.remove("number");
        JSONObject detail = new JSONObject(true);
        detail.put("refundInfo", info);
        detail.put("goodsInfo", goods);
        detail.put("refundDetailList", rows);
        return detail;
    }

    private static void row(JSONArray rows, String title, String subtitle) {
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("subtitle", subtitle);
        rows.add(row);
    }

    private static Refund returning(Call call) {
        Refund refund = refund(call);
        if (refund.status != AGREED) {
            throw Call.fail(1409, refund.status == CLOSED ? "退款申请已关闭" : "商家同意退货后才能填写退货物流");
        }
        return refund;
    }

    /** EditLogistics{goodsInfo, receiverInfo}: what goes back, and where to (the merchant's return address). */
    private static Object applyShipping(Call call) {
        Refund refund = returning(call);
        JSONObject edit = new JSONObject(true);
        edit.put("goodsInfo", goodsInfo(refund));
        edit.put("receiverInfo", State.copy(config(call.state).getJSONObject("returnAddress")));
        return edit;
    }

    /** ShoppingInfo pojo: the return shipment of an agreed return; the merchant then has its receive time. */
    private static Object addShipping(Call call) {
        Refund refund = returning(call);
        if (call.str("expressNumber").isEmpty()) {
            throw Call.fail(1400, "请填写物流单号");
        }
        if (call.str("expressCompany").isEmpty()) {
            throw Call.fail(1400, "请填写物流公司");
        }
        JSONObject shipping = new JSONObject(true);
        shipping.put("refundNo", refund.refundNo);
        shipping.put("expressCompany", call.str("expressCompany"));
        shipping.put("expressNumber", call.str("expressNumber"));
        shipping.put("remark", call.str("remark").isEmpty() ? null : call.str("remark"));
        shipping.put("freightImageList", call.list("freightImageList"));
        refund.shipping = shipping;
        move(call.state, refund, SENT);
        note(refund, "您已寄回商品", shipping.getString("expressCompany") + " " + shipping.getString("expressNumber"));
        call.toast("提交成功");
        return shipping;
    }

    /**
     * Logistics of a shipped order: the carrier's steps so far (picked up when shipped, then in transit, out for
     * delivery and delivered as the hours pass; all of them once the buyer has received the order), newest first.
     */
    private static Object expressDetail(Call call) {
        User.Order order = order(call);
        if (order.shipTime == 0) {
            throw Call.fail(1410, "订单还未发货");
        }
        boolean received = User.Order.TO_COMMENT.equals(order.status) || User.Order.EVALUATED.equals(order.status);
        String[][] steps = {
                {"已揽收", "顺丰速运已收取快件", "0"},
                {"运输中", "快件已到达目的地转运中心", "6"},
                {"派送中", "快件正在派送，请保持电话畅通", "24"},
                {"已签收", "快件已签收，感谢使用顺丰速运", "26"}};
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        String state = steps[0][0];
        for (String[] step : steps) {
            long at = order.shipTime + Long.parseLong(step[2]) * HOUR;
            if (received || at <= now) {
                JSONObject entry = new JSONObject(true);
                entry.put("title", step[0]);
                entry.put("subtitle", step[1]);
                entry.put("processTime", time(Math.min(at, Math.max(now, order.shipTime))));
                list.add(0, entry);
                state = step[0];
            }
        }
        int pieces = 0;
        for (Object line : order.lines) {
            pieces += ((JSONObject) line).getIntValue("number");
        }
        JSONObject goods = new JSONObject(true);
        goods.put("goodsImages", ((JSONObject) order.lines.get(0)).get("goodsImages"));
        goods.put("orderGoodsAmount", String.valueOf(pieces));
        JSONObject logistics = new JSONObject(true);
        logistics.put("deliveryCompanyCode", "顺丰速运");
        logistics.put("deliveryType", String.valueOf(list.size()));
        logistics.put("deliveryTypeMessage", state);
        logistics.put("expressNo", order.expressNo);
        logistics.put("expressGoods", goods);
        logistics.put("expressDetailList", list);
        return logistics;
    }

    /** AftersalesList{refundList}: the user's applications, newest first, pageNum (from 1) of pageSize. */
    private static Object list(Call call) {
        User user = call.user();
        tick(call.state, user);
        JSONArray list = new JSONArray();
        for (Refund refund : State.slice(user.refunds, call.num("pageNum", 1), call.num("pageSize", 10))) {
            JSONObject info = new JSONObject(true);
            info.put("refundNo", refund.refundNo);
            info.put("refundBalance", refund.balance);
            info.put("refundDesc", STATUS_TEXT[refund.status]);
            JSONObject item = new JSONObject(true);
            item.put("refundInfo", info);
            item.put("goodsInfo", goodsInfo(refund));
            if (refund.status == AGREED) {
                item.put("sendPackage", action("填写退货物流", deadlineDesc(refund), refund.deadline));
            } else if (editable(refund)) {
                item.put("editApply", action("修改申请", deadlineDesc(refund), refund.deadline));
            }
            list.add(item);
        }
        JSONObject result = new JSONObject(true);
        result.put("refundList", list);
        return result;
    }

    // ---- for tests ----

    /**
     * An application for line lineIndex of order as the buyer makes it (commitRefund): refund only ("1") or return
     * goods ("2"), every piece, the whole paid share, the first reason of its list.
     */
    public static Refund seed(State state, User user, User.Order order, int lineIndex, String type) {
        synchronized (state) {
            JSONObject line = (JSONObject) order.lines.get(lineIndex);
            checkApplicable(order, line);
            Refund refund = newRefund(state, order, line, type);
            refund.reason = 1;
            refund.number = line.getIntValue("number");
            refund.balance = money(share(order, line)[0]);
            user.refunds.add(0, refund);
            move(state, refund, APPLIED);
            note(refund, "您已提交" + ("2".equals(type) ? "退货退款" : "退款") + "申请", "等待商家处理");
            return refund;
        }
    }

    /** The user's refund of refundNo, or null. */
    public static Refund find(State state, User user, String refundNo) {
        synchronized (state) {
            for (Refund refund : user.refunds) {
                if (refund.refundNo.equals(refundNo)) {
                    return refund;
                }
            }
            return null;
        }
    }
}
