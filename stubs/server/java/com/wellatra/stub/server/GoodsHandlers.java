/*
 * Stand-in for the app's back-end (stubs/server): goods detail and recommendations (/goods/goods/*), adding to the cart
 * (/trade/cart/add) and goods appraisals (/goods/appraisal/*). A goods' detail is built from its seed entry
 * ("goods") plus the optional extras of seed "goodsDetail"; appraisals live in State.appraisals, seeded from
 * seed "comments".
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * At registration, copies the seed comments into State.appraisals, turning each daysAgo into a
 * timestamp counted back from now. It then routes seven POST paths to handlers that read Call
 * parameters and either answer JSON or throw Call.fail with a code and message. Goods and skus are
 * read from State's goods map, so stock changed through addStock shows in later sku maps and
 * detail buttons. An appraisal created here joins the newest-first lists and counts of
 * goodsComments, and marks its order evaluated once every line of the order has one.
 */
final class GoodsHandlers {
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    /** Appraisal list tabs (CommentInfo.type): all, with pictures, with a follow-up. */
    private static final int ALL = 1;
    private static final int WITH_IMAGES = 2;
    private static final int ADDITIONAL = 3;
    private static final int MAX_IMAGES = 8;
    /** Button types of GoodsDetailActivity.dealBottomBtClick. */
    private static final int BUY = 1;
    private static final int GROUP_BUY = 2;
    private static final int ADD_CART = 4;
    static final int ARRIVAL_NOTICE = 6;

    private GoodsHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        JSONArray seeded = state.seed.getJSONArray("comments");
        if (seeded != null) {
            for (Object item : seeded) {
                JSONObject comment = State.copy((JSONObject) item);
                long now = System.currentTimeMillis();
                comment.put("createTime", now - comment.getIntValue("daysAgo") * DAY);
                JSONObject additional = comment.getJSONObject("additional");
                if (additional != null) {
                    additional.put("time", now - additional.getIntValue("daysAgo") * DAY);
                }
                state.appraisals.add(comment);
            }
        }
        server.post("/goods/goods/goodsDetail", GoodsHandlers::goodsDetail);
        server.post("/goods/goods/queryGoodsDetailRecommendInfo", GoodsHandlers::recommend);
        server.post("/trade/cart/add", GoodsHandlers::addToCart);
        server.post("/goods/appraisal/queryAppraisalList", GoodsHandlers::appraisalList);
        server.post("/goods/appraisal/getAppraisalInfoForUser", GoodsHandlers::appraisalForUser);
        server.post("/goods/appraisal/getAppraisalScoreTips", GoodsHandlers::scoreTips);
        server.post("/goods/appraisal/createAppraisalInfo", GoodsHandlers::createAppraisal);
    }

    // ---- goods ----

    private static JSONObject goods(Call call, String goodsId) {
        JSONObject goods = call.state.goods(goodsId);
        if (goods == null) {
            throw Call.fail(1300, "商品不存在或已下架");
        }
        return goods;
    }

    private static JSONObject extras(Call call, String goodsId) {
        JSONObject all = call.state.seed.getJSONObject("goodsDetail");
        JSONObject extras = all == null ? null : all.getJSONObject(goodsId);
        return extras == null ? new JSONObject() : extras;
    }

    static JSONObject sku(JSONObject goods, String skuId) {
        for (Object item : goods.getJSONArray("skus")) {
            if (((JSONObject) item).getString("skuId").equals(skuId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Adds pieces (fewer when negative) to the stock of the sku an order line ({goodsId, skuId}) names. */
    static void addStock(State state, JSONObject line, int pieces) {
        JSONObject sku = sku(state.goods(line.getString("goodsId")), line.getString("skuId"));
        sku.put("stock", sku.getIntValue("stock") + pieces);
    }

    /** The sku map key: the sku's value ids in attribute order, joined with '_'. */
    private static String skuKey(JSONObject sku) {
        return String.join("_", sku.getJSONArray("valIds").toJavaList(String.class));
    }

    private static int totalStock(JSONObject goods) {
        int total = 0;
        for (Object item : goods.getJSONArray("skus")) {
            total += ((JSONObject) item).getIntValue("stock");
        }
        return total;
    }

    /** "规格：5kg；口味：原味" for a sku. */
    static String skuSummary(JSONObject goods, JSONObject sku) {
        List<String> parts = new ArrayList<>();
        JSONArray attrs = goods.getJSONArray("attrs");
        JSONArray valIds = sku.getJSONArray("valIds");
        for (int i = 0; i < attrs.size() && i < valIds.size(); i++) {
            JSONObject attr = attrs.getJSONObject(i);
            for (Object value : attr.getJSONArray("values")) {
                if (((JSONObject) value).getString("valId").equals(valIds.getString(i))) {
                    parts.add(attr.getString("name") + "：" + ((JSONObject) value).getString("name"));
                }
            }
        }
        return String.join("；", parts);
    }

    /**
     * GoodSkuInfo{skuType, skuInfo}: skuType 0 is a single sku bought at once, 1 opens the picker. The sku map
     * holds only the skus in stock, so a combination without stock can't be picked, each at its priceKey
     * ("price", or "groupPrice" for the goods' group-buying activity).
     */
    static JSONObject skuInfo(JSONObject goods, JSONObject selected, String priceKey) {
        JSONObject map = new JSONObject(true);
        for (Object item : goods.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) item;
            if (sku.getIntValue("stock") > 0) {
                JSONObject vo = new JSONObject(true);
                vo.put("skuId", sku.getString("skuId"));
                vo.put("price", sku.getString(priceKey));
                vo.put("stock", sku.getString("stock"));
                vo.put("thumbnail", goods.getJSONArray("pictures").getString(0));
                map.put(skuKey(sku), vo);
            }
        }
        int skuType = goods.getJSONArray("skus").size() == 1 ? 0 : 1;
        JSONObject info = new JSONObject(true);
        info.put("attrInfos", State.copy(goods.getJSONArray("attrs")));
        info.put("sku", map);
        info.put("skuType", skuType);
        info.put("goodsId", goods.getString("goodsId"));
        info.put("cartItemId", null);
        info.put("selectNum", 1);
        info.put("selectedSku", selected != null && selected.getIntValue("stock") > 0 ? skuKey(selected) : null);
        JSONObject goodSkuInfo = new JSONObject(true);
        goodSkuInfo.put("skuType", skuType);
        goodSkuInfo.put("skuInfo", info);
        return goodSkuInfo;
    }

    private static JSONObject button(int type, String name, boolean enable) {
        JSONObject button = new JSONObject(true);
        button.put("id", String.valueOf(type));
        button.put("type", type);
        button.put("btnName", name);
        button.put("addition", null);
        button.put("enable", enable);
        return button;
    }

    /**
     * BuzGoodsDetailInfo{goods{common, basicSkuInfo, activitySkuInfo}, productSpec, promotion, comments, designer}.
     * Asked with a group-buying activity of the goods, it is bought alone or as a group: a new one, or the group
     * in progress that sceneInfo names (grouponId).
     */
    private static Object goodsDetail(Call call) {
        String goodsId = call.str("goodsId");
        JSONObject goods = goods(call, goodsId);
        String activityId = call.str("activityId");
        boolean group = GroupShareHandlers.isActivity(call.state, goodsId, activityId);
        JSONObject joining = group ? call.state.groupons.get(call.str("sceneInfo")) : null;
        if (joining != null && (!goodsId.equals(joining.getString("goodsId"))
                || GroupShareHandlers.status(joining) != GroupShareHandlers.IN_PROGRESS)) {
            joining = null;
        }
        JSONObject extras = extras(call, goodsId);
        JSONObject selected = sku(goods, call.str("skuId"));
        if (selected == null) {
            for (Object item : goods.getJSONArray("skus")) {
                if (selected == null || selected.getIntValue("stock") <= 0) {
                    selected = (JSONObject) item;
                }
            }
        }
        long now = System.currentTimeMillis();
        JSONObject common = new JSONObject(true);
        common.put("goodsId", goodsId);
        common.put("skuId", selected.getString("skuId"));
        common.put("activityId", group ? activityId : "0");
        common.put("grouponId", joining == null ? null : joining.getString("grouponId"));
        common.put("name", goods.getString("name"));
        common.put("subName", goods.getString("subName"));
        common.put("goodsImages", State.copy(goods.getJSONArray("pictures")));
        common.put("salePrice", State.salePrice(goods));
        common.put("marketPrice", goods.getString("marketPrice"));
        common.put("tagInfoList", State.copy(goods.getJSONArray("tagInfoList")));
        common.put("currentTime", now);
        JSONObject rule = extras.getJSONObject("activityRule");
        common.put("activityRule", State.copy(rule));
        JSONObject deliver = new JSONObject(true);
        deliver.put("deliverTimeDesc", goods.getString("deliverDesc"));
        deliver.put("activityRuleImgUrl", rule == null ? null : rule.getString("iconUrl"));
        common.put("deliverDescInfo", deliver);
        JSONObject top = extras.getJSONObject("topActivity");
        if (top != null) {
            JSONObject info = State.copy(top);
            info.remove("hoursLeft");
            info.put("topActivityStartTime", now - DAY);
            info.put("topActivityEndTime", now + top.getIntValue("hoursLeft") * HOUR);
            common.put("topActivityInfo", info);
        }
        JSONArray description = extras.getJSONArray("descriptionUrls");
        common.put("descriptionUrl", description != null ? State.copy(description) : State.copy(goods.getJSONArray("pictures")));
        JSONObject bottom = new JSONObject(true);
        JSONArray btns = new JSONArray();
        if (totalStock(goods) > 0) {
            bottom.put("tips", extras.getString("tips"));
            if (group) {
                btns.add(button(BUY, "单独购买", true));
                btns.add(button(GROUP_BUY, joining == null ? "发起拼团" : "参与拼团", true));
            } else {
                btns.add(button(ADD_CART, "加入购物车", true));
                btns.add(button(BUY, "立即购买", true));
            }
        } else {
            boolean noticed = call.user != null && call.user.arrivalNotices.contains(goodsId);
            bottom.put("tips", "商品已售罄");
            btns.add(button(ARRIVAL_NOTICE, noticed ? "已订阅到货提醒" : "到货提醒", !noticed));
        }
        bottom.put("btns", btns);
        common.put("bottomInfo", bottom);

        JSONObject appGoods = new JSONObject(true);
        appGoods.put("common", common);
        appGoods.put("basicSkuInfo", skuInfo(goods, selected, "price"));
        appGoods.put("activitySkuInfo", group ? skuInfo(goods, selected, "groupPrice") : null);
        JSONObject detail = new JSONObject(true);
        detail.put("goods", appGoods);
        detail.put("productSpec", State.copy(extras.getJSONObject("productSpec")));
        detail.put("promotion", State.copy(extras.getJSONObject("promotion")));
        detail.put("designer", State.copy(extras.getJSONObject("designer")));
        detail.put("comments", goodsComments(call.state, goodsId, ALL, 1, 5));
        return detail;
    }

    /** RecommendInfoVo: the other goods, same category first. */
    private static Object recommend(Call call) {
        String goodsId = call.str("goodsId");
        JSONObject goods = goods(call, goodsId);
        List<JSONObject> same = new ArrayList<>();
        List<JSONObject> other = new ArrayList<>();
        for (JSONObject one : call.state.goods.values()) {
            if (!one.getString("goodsId").equals(goodsId)) {
                (one.getString("categoryId").equals(goods.getString("categoryId")) ? same : other).add(one);
            }
        }
        same.addAll(other);
        JSONArray list = new JSONArray();
        for (JSONObject one : same.subList(0, Math.min(6, same.size()))) {
            JSONObject item = new JSONObject(true);
            item.put("goodsId", one.getString("goodsId"));
            item.put("skuId", one.getJSONArray("skus").getJSONObject(0).getString("skuId"));
            item.put("activityId", "0");
            item.put("name", one.getString("name"));
            item.put("goodsImages", State.copy(one.getJSONArray("pictures")));
            item.put("salePrice", State.salePrice(one));
            item.put("tagInfoList", State.copy(one.getJSONArray("tagInfoList")));
            item.put("segue", State.goodsSegue(one.getString("goodsId"), "0"));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("recommendTitle", "猜你喜欢");
        info.put("column", 2.8);
        info.put("ratio", 1);
        info.put("goodsInfoList", list);
        JSONArray infos = new JSONArray();
        if (!list.isEmpty()) {
            infos.add(info);
        }
        JSONObject vo = new JSONObject();
        vo.put("recommendInfoList", infos);
        return vo;
    }

    /** CartCountResponse{totalNum}: adds skuQuantity of the sku (merged with a line of the same sku). */
    private static Object addToCart(Call call) {
        User user = call.user();
        String goodsId = call.str("goodsId");
        JSONObject goods = goods(call, goodsId);
        JSONObject sku = sku(goods, call.str("skuId"));
        if (sku == null) {
            throw Call.fail(1309, "请选择商品规格");
        }
        int quantity = call.num("skuQuantity", 1);
        if (quantity < 1) {
            throw Call.fail(1400, "购买数量至少为1件");
        }
        String activityId = call.str("activityId").isEmpty() ? "0" : call.str("activityId");
        User.CartItem line = null;
        for (User.CartItem item : user.cart) {
            if (item.goodsId.equals(goodsId) && item.skuId.equals(sku.getString("skuId")) && item.activityId.equals(activityId)) {
                line = item;
            }
        }
        int inCart = line == null ? 0 : line.quantity;
        if (inCart + quantity > sku.getIntValue("stock")) {
            throw Call.fail(1310, "库存不足");
        }
        if (line == null) {
            line = new User.CartItem();
            line.cartItemId = call.state.nextId("ci");
            line.goodsId = goodsId;
            line.skuId = sku.getString("skuId");
            line.activityId = activityId;
            user.cart.add(line);
        }
        line.quantity += quantity;
        call.toast("加入购物车成功");
        JSONObject count = new JSONObject();
        count.put("totalNum", user.cartCount());
        return count;
    }

    // ---- appraisals ----

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static boolean hasImages(JSONObject appraisal) {
        JSONArray images = appraisal.getJSONArray("images");
        return images != null && !images.isEmpty();
    }

    private static boolean matches(JSONObject appraisal, int type) {
        return type == WITH_IMAGES ? hasImages(appraisal)
                : type == ADDITIONAL ? appraisal.getJSONObject("additional") != null : true;
    }

    private static JSONArray replies(JSONArray texts) {
        JSONArray replies = new JSONArray();
        if (texts != null) {
            for (Object text : texts) {
                JSONObject reply = new JSONObject();
                reply.put("content", "商家回复：" + text);
                replies.add(reply);
            }
        }
        return replies;
    }

    /** An appraisal as Comments. */
    private static JSONObject comments(JSONObject appraisal) {
        JSONObject comments = new JSONObject(true);
        comments.put("appraisalId", appraisal.getString("appraisalId"));
        comments.put("nickName", appraisal.getString("nickName"));
        comments.put("headImg", appraisal.getString("headImg"));
        comments.put("levelUrl", appraisal.getString("levelUrl"));
        comments.put("content", appraisal.getString("content"));
        comments.put("images", State.copy(appraisal.getJSONArray("images")));
        comments.put("createTime", day(appraisal.getLongValue("createTime")));
        comments.put("goodsSkuInfo", appraisal.getString("goodsSkuInfo"));
        comments.put("replies", replies(appraisal.getJSONArray("replies")));
        JSONObject additional = appraisal.getJSONObject("additional");
        if (additional != null) {
            long days = (additional.getLongValue("time") - appraisal.getLongValue("createTime")) / DAY;
            comments.put("additionalContent", additional.getString("content"));
            comments.put("additionalImages", State.copy(additional.getJSONArray("images")));
            comments.put("additionalTimeFormat", days < 1 ? "用户当天追评" : "用户" + days + "天后追评");
            comments.put("additionalReplies", replies(additional.getJSONArray("replies")));
        }
        return comments;
    }

    /** GoodsComments{summary, comments}: pageIndex (from 1) of the goods' appraisals of type, newest first. */
    private static JSONObject goodsComments(State state, String goodsId, int type, int pageIndex, int pageSize) {
        List<JSONObject> ofGoods = new ArrayList<>();
        for (JSONObject appraisal : state.appraisals) {
            if (goodsId.equals(appraisal.getString("goodsId"))) {
                ofGoods.add(appraisal);
            }
        }
        ofGoods.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        int good = 0;
        List<JSONObject> ofType = new ArrayList<>();
        int[] counts = new int[4];
        for (JSONObject appraisal : ofGoods) {
            if (appraisal.getIntValue("score") >= 4) {
                good++;
            }
            for (int t = ALL; t <= ADDITIONAL; t++) {
                if (matches(appraisal, t)) {
                    counts[t]++;
                }
            }
            if (matches(appraisal, type)) {
                ofType.add(appraisal);
            }
        }
        String[] titles = {null, "全部", "有图", "追评"};
        JSONArray infoList = new JSONArray();
        for (int t = ALL; t <= ADDITIONAL; t++) {
            JSONObject info = new JSONObject(true);
            info.put("type", t);
            info.put("title", titles[t] + " " + counts[t]);
            info.put("select", t == type);
            infoList.add(info);
        }
        JSONObject summary = new JSONObject(true);
        summary.put("iconUrl", state.host + "/img/comment-score.png");
        summary.put("ratio", ofGoods.isEmpty() ? "100%" : Math.round(good * 100.0 / ofGoods.size()) + "%");
        summary.put("tips", "好评率");
        summary.put("total", ofGoods.size());
        summary.put("infoList", infoList);
        JSONArray list = new JSONArray();
        for (JSONObject appraisal : State.slice(ofType, pageIndex, pageSize)) {
            list.add(comments(appraisal));
        }
        JSONObject goodsComments = new JSONObject(true);
        goodsComments.put("summary", summary);
        goodsComments.put("comments", list);
        return goodsComments;
    }

    private static Object appraisalList(Call call) {
        String goodsId = call.str("goodsId");
        goods(call, goodsId);
        int type = call.num("type", ALL);
        if (type < ALL || type > ADDITIONAL) {
            type = ALL;
        }
        return goodsComments(call.state, goodsId, type, call.num("pageIndex", 1), call.num("pageSize", 10));
    }

    private static JSONArray tips(Call call) {
        return call.state.seed.getJSONArray("scoreTips");
    }

    /** CommentScoresVo{commentsTips:[CommentTips{score, scoreTips, images}]}: entry 0 is the unrated state. */
    private static Object scoreTips(Call call) {
        JSONObject vo = new JSONObject();
        vo.put("commentsTips", State.copy(tips(call)));
        return vo;
    }

    /** The order of the user's orderNo, else an error. */
    private static User.Order order(Call call, User user, JSONObject order) {
        String orderNo = order == null ? null : order.getString("orderNo");
        for (User.Order one : user.orders) {
            if (one.orderNo.equals(orderNo)) {
                return one;
            }
        }
        throw Call.fail(1301, "订单不存在");
    }

    private static JSONObject line(User.Order order, String goodsId, String skuId) {
        for (Object line : order.lines) {
            JSONObject one = (JSONObject) line;
            if (goodsId.equals(one.getString("goodsId")) && skuId.equals(one.getString("skuId"))) {
                return one;
            }
        }
        return null;
    }

    private static JSONObject appraisalOf(Call call, User user, String orderNo, String goodsId, String skuId) {
        for (JSONObject appraisal : call.state.appraisals) {
            if (user.wid.equals(appraisal.getString("wid")) && orderNo.equals(appraisal.getString("orderNo"))
                    && goodsId.equals(appraisal.getString("goodsId")) && skuId.equals(appraisal.getString("skuId"))) {
                return appraisal;
            }
        }
        return null;
    }

    /** CommentsDetail{comments: the user's appraisal of the order line or null, bizGoodsComments: its order, goods and score}. */
    private static Object appraisalForUser(Call call) {
        User user = call.user();
        JSONObject goods = call.data.getJSONObject("goods");
        User.Order order = order(call, user, call.data.getJSONObject("order"));
        if (goods == null || sku(goods(call, goods.getString("goodsId")), goods.getString("skuId")) == null) {
            throw Call.fail(1300, "商品不存在或已下架");
        }
        JSONObject appraisal = appraisalOf(call, user, order.orderNo, goods.getString("goodsId"), goods.getString("skuId"));
        JSONObject header = new JSONObject(true);
        JSONObject orderInfo = new JSONObject();
        orderInfo.put("orderNo", order.orderNo);
        header.put("order", orderInfo);
        header.put("goods", State.copy(goods));
        if (appraisal != null) {
            int score = appraisal.getIntValue("score");
            header.put("score", score);
            for (Object tip : tips(call)) {
                if (((JSONObject) tip).getIntValue("score") == score) {
                    header.put("scoreTips", ((JSONObject) tip).getString("scoreTips"));
                    header.put("images", State.copy(((JSONObject) tip).getJSONArray("images")));
                }
            }
        }
        JSONObject detail = new JSONObject(true);
        detail.put("comments", appraisal == null ? null : comments(appraisal));
        detail.put("bizGoodsComments", header);
        return detail;
    }

    private static JSONArray images(Call call) {
        JSONArray images = new JSONArray();
        for (Object image : call.list("images")) {
            if (image != null && !String.valueOf(image).trim().isEmpty()) {
                images.add(String.valueOf(image));
            }
        }
        if (images.size() > MAX_IMAGES) {
            throw Call.fail(1307, "最多上传" + MAX_IMAGES + "张图片");
        }
        return images;
    }

    /**
     * CommentsVO{success, presentsForAppraisal}. A first appraisal of a line of an order awaiting comments needs
     * a score of 1-5 and some text; the order counts as evaluated once each line has one. A follow-up
     * (isAdditional) adds text and pictures to the user's earlier appraisal once. The first appraisal of a user
     * who hasn't had the comment gift (coupon activity type 3) yet answers the gift's picture.
     */
    private static Object createAppraisal(Call call) {
        User user = call.user();
        User.Order order = order(call, user, call.data.getJSONObject("order"));
        JSONObject goodsRef = call.data.getJSONObject("goods");
        JSONObject goods = goods(call, goodsRef == null ? null : goodsRef.getString("goodsId"));
        JSONObject sku = sku(goods, goodsRef.getString("skuId"));
        if (sku == null) {
            throw Call.fail(1300, "商品不存在或已下架");
        }
        String content = call.str("content");
        JSONObject earlier = appraisalOf(call, user, order.orderNo, goods.getString("goodsId"), sku.getString("skuId"));
        JSONObject result = new JSONObject(true);
        if (call.data.getBooleanValue("isAdditional")) {
            if (earlier == null || (!call.str("appraisalId").isEmpty() && !call.str("appraisalId").equals(earlier.getString("appraisalId")))) {
                throw Call.fail(1303, "请先评价该商品");
            }
            if (earlier.getJSONObject("additional") != null) {
                throw Call.fail(1304, "您已追评过该商品");
            }
            if (content.isEmpty()) {
                throw Call.fail(1306, "请填写追评内容");
            }
            JSONObject additional = new JSONObject(true);
            additional.put("content", content);
            additional.put("images", images(call));
            additional.put("time", System.currentTimeMillis());
            earlier.put("additional", additional);
            result.put("success", true);
            result.put("presentsForAppraisal", null);
            call.toast("追评成功");
            return result;
        }
        if (earlier != null) {
            throw Call.fail(1304, "您已评价过该商品");
        }
        if (!User.Order.TO_COMMENT.equals(order.status)) {
            throw Call.fail(1302, "该订单暂不能评价");
        }
        if (!order.lines.isEmpty() && line(order, goods.getString("goodsId"), sku.getString("skuId")) == null) {
            throw Call.fail(1308, "订单中没有该商品");
        }
        int score = call.num("score", 0);
        if (score < 1 || score > 5) {
            throw Call.fail(1305, "请为商品打分");
        }
        if (content.isEmpty()) {
            throw Call.fail(1306, "请填写评价内容");
        }
        JSONObject appraisal = new JSONObject(true);
        appraisal.put("appraisalId", call.state.nextId("ap"));
        appraisal.put("wid", user.wid);
        appraisal.put("orderNo", order.orderNo);
        appraisal.put("goodsId", goods.getString("goodsId"));
        appraisal.put("skuId", sku.getString("skuId"));
        appraisal.put("goodsSkuInfo", skuSummary(goods, sku));
        appraisal.put("nickName", user.nickname);
        appraisal.put("headImg", user.headImg);
        appraisal.put("score", score);
        appraisal.put("content", content);
        appraisal.put("images", images(call));
        appraisal.put("createTime", System.currentTimeMillis());
        call.state.appraisals.add(appraisal);
        boolean all = true;
        for (Object line : order.lines) {
            JSONObject one = (JSONObject) line;
            all &= appraisalOf(call, user, order.orderNo, one.getString("goodsId"), one.getString("skuId")) != null;
        }
        if (all) {
            order.status = User.Order.EVALUATED;
        }
        String gift = null;
        for (Object item : call.state.seed.getJSONArray("activities")) {
            JSONObject activity = (JSONObject) item;
            if (activity.getIntValue("activityType") == 3 && !user.receivedActivities.contains(activity.getIntValue("activityId"))) {
                gift = call.state.seed.getString("commentGiftImg");
            }
        }
        result.put("success", true);
        result.put("presentsForAppraisal", gift);
        call.toast("评价成功");
        return result;
    }
}
