/*
 * Stand-in for the app's back-end (stubs/server): the cart (/trade/cart/*). Lines are User.cart. A line
 * whose goods or sku is gone or sold out is invalid (type 0): it can't be selected and only shows under the
 * invalid lines; the others are type 1. Adding goods is GoodsHandlers' /trade/cart/add.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Iterator;

final class CartHandlers {
    private CartHandlers() {
    }

    static void register(StubServer server) {
        server.post("/trade/cart/count", CartHandlers::count);
        server.post("/trade/cart/init", CartHandlers::init);
        server.post("/trade/cart/list", CartHandlers::list);
        server.post("/trade/cart/recalculate", CartHandlers::recalculate);
        server.post("/trade/cart/edit", CartHandlers::edit);
        server.post("/trade/cart/delete", CartHandlers::delete);
        server.post("/trade/cart/goodsInfo", CartHandlers::goodsInfo);
        server.post("/trade/cart/addbyorder", CartHandlers::addByOrder);
    }

    /** CartCountResponse / RecalculateInfo{totalNum}: pieces in the cart, 0 for a visitor (app start asks before sign-in). */
    private static Object count(Call call) {
        JSONObject count = new JSONObject();
        count.put("totalNum", call.user == null ? 0 : call.user.cartCount());
        return count;
    }

    /** EndorsementInfo{endorsement}: the promise shown above the cart. */
    private static Object init(Call call) {
        JSONObject info = new JSONObject();
        info.put("endorsement", call.state.seed.getJSONObject("trade").getString("endorsement"));
        return info;
    }

    private static JSONObject sku(State state, User.CartItem item) {
        JSONObject goods = state.goods(item.goodsId);
        return goods == null ? null : GoodsHandlers.sku(goods, item.skuId);
    }

    private static boolean valid(State state, User.CartItem item) {
        JSONObject sku = sku(state, item);
        return sku != null && sku.getIntValue("stock") > 0;
    }

    /** A line as CartListInfo reads it. */
    static JSONObject line(State state, User.CartItem item) {
        JSONObject goods = state.goods(item.goodsId);
        JSONObject sku = sku(state, item);
        boolean valid = valid(state, item);
        JSONObject line = new JSONObject(true);
        line.put("cartItemId", item.cartItemId);
        line.put("goodsId", item.goodsId);
        line.put("skuId", item.skuId);
        line.put("activityId", item.activityId);
        line.put("type", valid ? 1 : 0);
        line.put("goodsType", 1);
        line.put("skuQuantity", item.quantity);
        line.put("selected", valid && item.selected);
        line.put("disAbleInfo", valid ? null : sku == null ? "商品已下架" : "商品已售罄");
        line.put("currentStock", sku == null ? 0 : sku.getIntValue("stock"));
        if (goods != null) {
            String picture = goods.getJSONArray("pictures").getString(0);
            line.put("name", goods.getString("name"));
            line.put("goodsImages", State.copy(goods.getJSONArray("pictures")));
            line.put("skuImg", picture);
            line.put("marketPrice", goods.getString("marketPrice"));
            line.put("tagInfoList", State.copy(goods.getJSONArray("tagInfoList")));
            line.put("deliverDesc", goods.getString("deliverDesc"));
            line.put("segue", State.goodsSegue(item.goodsId, item.activityId));
        }
        if (sku != null) {
            line.put("skuSummary", GoodsHandlers.skuSummary(goods, sku));
            line.put("salePrice", sku.getString("price"));
        }
        return line;
    }

    private static User.CartItem item(User user, String cartItemId) {
        for (User.CartItem item : user.cart) {
            if (item.cartItemId.equals(cartItemId)) {
                return item;
            }
        }
        throw Call.fail(1330, "购物车中没有该商品");
    }

    /** CartListInfo{cartListInfoList}: the lines, newest first. */
    private static Object list(Call call) {
        User user = call.user();
        JSONArray lines = new JSONArray();
        for (User.CartItem item : user.cart) {
            lines.add(0, line(call.state, item));
        }
        JSONObject list = new JSONObject();
        list.put("cartListInfoList", lines);
        return list;
    }

    /**
     * Selects lines and prices the selection. type -1 selects none, 1 every valid line, otherwise exactly the
     * valid lines of cartItemIds. RecalculateInfo{totalNum, totalPrice (goods less the best coupon), selectNum
     * (pieces selected), promotionInfoTips (the coupon taken off, or how much more reaches one)}.
     */
    private static Object recalculate(Call call) {
        User user = call.user();
        int type = call.num("type", 0);
        JSONArray ids = call.list("cartItemIds");
        BigDecimal goods = TradeHandlers.money("0");
        int pieces = 0;
        for (User.CartItem item : user.cart) {
            item.selected = valid(call.state, item) && (type == 1 || (type != -1 && ids.contains(item.cartItemId)));
            if (item.selected) {
                goods = goods.add(TradeHandlers.money(sku(call.state, item).getString("price")).multiply(BigDecimal.valueOf(item.quantity)));
                pieces += item.quantity;
            }
        }
        User.Coupon best = TradeHandlers.bestCoupon(user, goods);
        BigDecimal discount = TradeHandlers.discount(best, goods);
        String tips = "";
        if (best != null) {
            tips = "已享" + best.template.getString("couponName") + "，立减" + TradeHandlers.text(discount) + "元";
        } else if (pieces > 0) {
            BigDecimal gap = null;
            String name = null;
            for (User.Coupon coupon : user.usableCoupons()) {
                BigDecimal more = TradeHandlers.money(coupon.template.getString("everyAmount")).subtract(goods);
                if (more.signum() > 0 && (gap == null || more.compareTo(gap) < 0)) {
                    gap = more;
                    name = coupon.template.getString("couponName");
                }
            }
            if (gap != null) {
                tips = "再买" + TradeHandlers.text(gap) + "元可用" + name;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("totalNum", String.valueOf(user.cartCount()));
        info.put("totalPrice", TradeHandlers.text(goods.subtract(discount)));
        info.put("selectNum", String.valueOf(pieces));
        info.put("promotionInfoTips", tips);
        return info;
    }

    /**
     * Sets a line's quantity (number) and sku (skuId; a line already holding that sku is merged in).
     * CartEditVo{cartListInfo, maxStock}: maxStock is set only when the quantity asked for was more than the
     * stock, which the line then holds.
     */
    private static Object edit(Call call) {
        User user = call.user();
        User.CartItem item = item(user, call.str("cartItemId"));
        JSONObject goods = call.state.goods(item.goodsId);
        JSONObject sku = goods == null ? null : GoodsHandlers.sku(goods, call.str("skuId").isEmpty() ? item.skuId : call.str("skuId"));
        if (sku == null || sku.getIntValue("stock") <= 0) {
            throw Call.fail(1311, "该规格已售罄");
        }
        int number = call.num("number", item.quantity);
        if (number < 1) {
            throw Call.fail(1400, "购买数量至少为1件");
        }
        String skuId = sku.getString("skuId");
        for (Iterator<User.CartItem> it = user.cart.iterator(); it.hasNext(); ) {
            User.CartItem other = it.next();
            if (other != item && other.goodsId.equals(item.goodsId) && other.skuId.equals(skuId) && other.activityId.equals(item.activityId)) {
                number += other.quantity;
                it.remove();
            }
        }
        item.skuId = skuId;
        int stock = sku.getIntValue("stock");
        JSONObject vo = new JSONObject(true);
        if (number > stock) {
            number = stock;
            vo.put("maxStock", String.valueOf(stock));
        }
        item.quantity = number;
        vo.put("cartListInfo", line(call.state, item));
        return vo;
    }

    /** Deletes the lines of cartItemIds; with none named, type 0 deletes every invalid line. */
    private static Object delete(Call call) {
        User user = call.user();
        JSONArray ids = call.list("cartItemIds");
        boolean invalidOnes = ids.isEmpty() && call.num("type", -1) == 0;
        user.cart.removeIf(item -> invalidOnes ? !valid(call.state, item) : ids.contains(item.cartItemId));
        return new JSONObject();
    }

    /** GoodSkuInfo of a line's goods, its sku and quantity preselected, for changing the line's sku. */
    private static Object goodsInfo(Call call) {
        User.CartItem item = item(call.user(), call.str("cartItermId"));
        JSONObject goods = call.state.goods(item.goodsId);
        if (goods == null) {
            throw Call.fail(1300, "商品不存在或已下架");
        }
        JSONObject info = GoodsHandlers.skuInfo(goods, GoodsHandlers.sku(goods, item.skuId), "price");
        JSONObject skuInfo = info.getJSONObject("skuInfo");
        skuInfo.put("cartItemId", item.cartItemId);
        skuInfo.put("selectNum", item.quantity);
        return info;
    }

    /** Buys an order again: its lines go (back) into the cart, as far as there is stock. */
    private static Object addByOrder(Call call) {
        User user = call.user();
        User.Order order = null;
        for (User.Order one : user.orders) {
            if (one.orderNo.equals(call.str("orderNo"))) {
                order = one;
            }
        }
        if (order == null) {
            throw Call.fail(1301, "订单不存在");
        }
        int added = 0;
        for (Object item : order.lines) {
            JSONObject orderLine = (JSONObject) item;
            JSONObject goods = call.state.goods(orderLine.getString("goodsId"));
            JSONObject sku = goods == null ? null : GoodsHandlers.sku(goods, orderLine.getString("skuId"));
            if (sku == null || sku.getIntValue("stock") <= 0) {
                continue;
            }
            User.CartItem line = null;
            for (User.CartItem one : user.cart) {
                if (one.goodsId.equals(orderLine.getString("goodsId")) && one.skuId.equals(orderLine.getString("skuId"))
                        && one.activityId.equals(orderLine.getString("activityId"))) {
                    line = one;
                }
            }
            if (line == null) {
                line = new User.CartItem();
                line.cartItemId = call.state.nextId("ci");
                line.goodsId = orderLine.getString("goodsId");
                line.skuId = orderLine.getString("skuId");
                line.activityId = orderLine.getString("activityId");
                user.cart.add(line);
            }
            line.quantity = Math.min(sku.getIntValue("stock"), line.quantity + orderLine.getIntValue("number"));
            line.selected = true;
            added++;
        }
        if (added == 0) {
            throw Call.fail(1311, "商品已售罄或已下架");
        }
        call.toast("已加入购物车");
        return new JSONObject();
    }
}
