/*
 * Stand-in for the app's back-end (stubs/server): group buying ("groupon") detail and its share data,
 * goods share data, and the H5 pages the app opens in its web view or shares (/app/agreement1_1, /h5/...).
 * Groupons are seeded ("groupons" in seed.json, ending seed "hoursLeft" after the server starts); a goods'
 * group-buying activity is its seed "groupBuy" (activityId, group size grouponNum, hours), and each of its skus has a
 * "groupPrice" that a line naming the activity pays. The order area opens a group when a group order is
 * paid, or adds the buyer to the group the order names (the goods detail reached by a group's join button,
 * which names it in sceneInfo).
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class GroupShareHandlers {
    static final int IN_PROGRESS = 1, SUCCEEDED = 2, FAILED = 3;
    private static final long HOUR = 60L * 60 * 1000;
    private static final String PURPLE = "#8A3FD1", WHITE = "#FFFFFF";

    private GroupShareHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        for (Object item : state.seed.getJSONArray("groupons")) {
            JSONObject groupon = State.copy((JSONObject) item);
            groupon.put("endTime", System.currentTimeMillis() + groupon.getIntValue("hoursLeft") * HOUR);
            state.groupons.put(groupon.getString("grouponId"), groupon);
        }
        server.post("/goods/groupon/getGroupDetailInfo", GroupShareHandlers::groupDetail);
        server.post("/goods/groupon/getGrouponShareInfo", GroupShareHandlers::groupShare);
        server.post("/goods/goods/shareGoodsDetail", GroupShareHandlers::goodsShare);
        // H5 pages, at the root or under /h5 (the H5 base URL may name either)
        server.raw("/app", GroupShareHandlers::h5Page);
        server.raw("/h5", GroupShareHandlers::h5Page);
    }

    /** Opens a new group of goodsId with user as its first member; answers its grouponId. */
    static String open(State state, String goodsId, String skuId, String activityId, User user) {
        JSONObject activity = activity(state, goodsId, activityId);
        JSONObject goods = goods(state, goodsId);
        JSONObject groupon = new JSONObject(true);
        groupon.put("grouponId", state.nextId("gp"));
        groupon.put("goodsId", goodsId);
        groupon.put("skuId", skuId);
        groupon.put("activityId", activityId);
        groupon.put("grouponNum", activity.getIntValue("grouponNum"));
        groupon.put("price", price(state, goods, GoodsHandlers.sku(goods, skuId), activityId));
        groupon.put("members", new JSONArray());
        groupon.put("endTime", System.currentTimeMillis() + activity.getIntValue("hours") * HOUR);
        state.groupons.put(groupon.getString("grouponId"), groupon);
        join(state, groupon.getString("grouponId"), user);
        return groupon.getString("grouponId");
    }

    /** The group of grouponId if user may join it: still in progress, and user not in it yet. */
    static JSONObject joinable(State state, String grouponId, User user) {
        JSONObject groupon = groupon(state, grouponId);
        if (status(groupon) != IN_PROGRESS) {
            throw Call.fail(1602, "该团已结束");
        }
        if (isMember(groupon, user)) {
            throw Call.fail(1603, "您已参加该团");
        }
        return groupon;
    }

    /** Adds user to a group still in progress. */
    static void join(State state, String grouponId, User user) {
        JSONObject member = new JSONObject(true);
        member.put("wid", user.wid);
        member.put("headImg", user.headImg);
        joinable(state, grouponId, user).getJSONArray("members").add(member);
    }

    /** Whether activityId is a group-buying activity of goodsId. */
    static boolean isActivity(State state, String goodsId, String activityId) {
        return activity(state, goodsId, activityId) != null;
    }

    /** The group-buying activity of goodsId (its seed "groupBuy") that activityId names, or null. */
    private static JSONObject activity(State state, String goodsId, String activityId) {
        JSONObject goods = state.goods(goodsId);
        JSONObject activity = goods == null ? null : goods.getJSONObject("groupBuy");
        return activity != null && activity.getString("activityId").equals(activityId) ? activity : null;
    }

    /** What a line of sku bought under activityId pays: the sku's group price for the goods' group activity, else its price. */
    static String price(State state, JSONObject goods, JSONObject sku, String activityId) {
        return sku.getString(isActivity(state, goods.getString("goodsId"), activityId) ? "groupPrice" : "price");
    }

    static int status(JSONObject groupon) {
        if (groupon.getJSONArray("members").size() >= groupon.getIntValue("grouponNum")) {
            return SUCCEEDED;
        }
        return System.currentTimeMillis() < groupon.getLongValue("endTime") ? IN_PROGRESS : FAILED;
    }

    private static JSONObject groupon(State state, String grouponId) {
        JSONObject groupon = state.groupons.get(grouponId);
        if (groupon == null) {
            throw Call.fail(1601, "拼团不存在");
        }
        return groupon;
    }

    private static JSONObject goods(State state, String goodsId) {
        JSONObject goods = state.goods(goodsId);
        if (goods == null) {
            throw Call.fail(1301, "商品不存在");
        }
        return goods;
    }

    private static boolean isMember(JSONObject groupon, User user) {
        for (Object member : groupon.getJSONArray("members")) {
            if (user != null && user.wid.equals(((JSONObject) member).getString("wid"))) {
                return true;
            }
        }
        return false;
    }

    private static String skuPrice(JSONObject goods, String skuId) {
        for (Object sku : goods.getJSONArray("skus")) {
            if (((JSONObject) sku).getString("skuId").equals(skuId)) {
                return ((JSONObject) sku).getString("price");
            }
        }
        return State.salePrice(goods);
    }

    /** GroupDetailInfo{goods, groupBuy, productSpec} as the viewer (call.user, maybe none) sees it. */
    private static Object groupDetail(Call call) {
        JSONObject groupon = groupon(call.state, call.str("grouponId"));
        JSONObject goods = goods(call.state, groupon.getString("goodsId"));
        int status = status(groupon);
        int missing = groupon.getIntValue("grouponNum") - groupon.getJSONArray("members").size();

        JSONObject common = new JSONObject(true);
        common.put("goodsId", groupon.getString("goodsId"));
        common.put("skuId", groupon.getString("skuId"));
        common.put("activityId", groupon.getString("activityId"));
        common.put("grouponId", groupon.getString("grouponId"));
        common.put("name", goods.getString("name"));
        common.put("subName", goods.getString("subName"));
        common.put("goodsImages", State.copy(goods.getJSONArray("pictures")));
        common.put("salePrice", groupon.getString("price"));
        common.put("marketPrice", skuPrice(goods, groupon.getString("skuId")));
        JSONArray tags = State.copy(goods.getJSONArray("tagInfoList"));
        JSONObject tag = new JSONObject(true);
        tag.put("type", 2);
        tag.put("titles", new JSONArray().fluentAdd(groupon.getIntValue("grouponNum") + "人团"));
        tag.put("iconUrls", new JSONArray());
        tags.add(0, tag);
        common.put("tagInfoList", tags);
        common.put("currentTime", System.currentTimeMillis());
        common.put("grouponEndTime", groupon.getLongValue("endTime"));

        JSONObject groupBuy = new JSONObject(true);
        groupBuy.put("grouponStatus", status);
        groupBuy.put("grouponNum", groupon.getIntValue("grouponNum"));
        groupBuy.put("members", State.copy(groupon.getJSONArray("members")));
        groupBuy.put("title", status == SUCCEEDED ? "拼团成功，我们将尽快为您发货"
                : status == FAILED ? "拼团未成功，款项将原路退回"
                : "还差<font color='" + PURPLE + "'>" + missing + "</font>人成团，快邀请好友参团吧");

        String segue = "jx://app/GoodsDetailActivity?data={\"goodsId\":\"" + groupon.getString("goodsId")
                + "\",\"activityId\":\"" + groupon.getString("activityId") + "\",\"skuId\":\"" + groupon.getString("skuId") + "\"}";
        JSONArray btns = new JSONArray();
        if (status != IN_PROGRESS) {
            btns.add(button(2, "再开一团", segue, PURPLE, WHITE, ""));
        } else if (isMember(groupon, call.user)) {
            // no segue: the app shares the group itself
            btns.add(button(3, "邀请好友参团", "", PURPLE, WHITE, ""));
        } else {
            // the goods detail of this link buys into this group
            btns.add(button(2, "参与拼团", segue.replace("}", ",\"sceneInfo\":\"" + groupon.getString("grouponId") + "\"}"), PURPLE, WHITE, ""));
        }
        JSONObject productSpec = new JSONObject(true);
        productSpec.put("subtitle", "拼团须知：好友参团 · 人满发货 · 人不满退款");
        productSpec.put("dialogImgUrl", call.state.host + "/img/groupon-notice.png?mdw=750&mdh=900");
        productSpec.put("logo", "");
        productSpec.put("btnAction", btns);

        JSONObject detail = new JSONObject(true);
        detail.put("goods", common);
        detail.put("groupBuy", groupBuy);
        detail.put("productSpec", productSpec);
        return detail;
    }

    private static JSONObject button(int type, String text, String segue, String bg, String color, String border) {
        JSONObject btn = new JSONObject(true);
        btn.put("btnType", type);
        btn.put("btnText", text);
        btn.put("segue", segue);
        btn.put("btnBgColor", bg);
        btn.put("btnTextColor", color);
        btn.put("btnBorderColor", border);
        return btn;
    }

    private static Object groupShare(Call call) {
        JSONObject groupon = groupon(call.state, call.str("grouponId"));
        JSONObject goods = goods(call.state, groupon.getString("goodsId"));
        int missing = groupon.getIntValue("grouponNum") - groupon.getJSONArray("members").size();
        String title = "【还差" + Math.max(0, missing) + "人】" + groupon.getString("price") + "元拼" + goods.getString("name");
        return shareInfo(call.state, title, goods, "pages/groupon/detail?grouponId=" + groupon.getString("grouponId"),
                "/h5/groupon?grouponId=" + groupon.getString("grouponId"));
    }

    private static Object goodsShare(Call call) {
        JSONObject goods = goods(call.state, call.str("goodsId"));
        String goodsId = goods.getString("goodsId");
        return shareInfo(call.state, goods.getString("name"), goods, "pages/goods/detail?goodsId=" + goodsId,
                "/h5/goods?goodsId=" + goodsId);
    }

    /** ShareInfo{weixin (a mini-program card), timeline (a picture)}. */
    private static JSONObject shareInfo(State state, String title, JSONObject goods, String miniPath, String h5Path) {
        String originalId = state.seed.getJSONObject("share").getJSONObject("weixin").getString("originalId");
        JSONObject info = new JSONObject(true);
        for (String channel : new String[]{"weixin", "timeline"}) {
            JSONObject data = new JSONObject(true);
            data.put("title", title);
            data.put("desc", goods.getString("subName"));
            data.put("imgUrl", goods.getJSONArray("pictures").getString(0));
            data.put("link", "weixin".equals(channel) ? miniPath : state.host + h5Path);
            data.put("originalId", originalId);
            data.put("webpageUrl", state.host + h5Path);
            info.put(channel, data);
        }
        return info;
    }

    private static void h5Page(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/app/agreement1_1")) {
            page(exchange, "用户服务协议", "欢迎使用聚星。注册或登录即表示您同意本协议的全部条款。");
        } else {
            page(exchange, "聚星", exchange.getRequestURI().toString());
        }
    }

    private static void page(HttpExchange exchange, String title, String text) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        StubServer.send(exchange, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
