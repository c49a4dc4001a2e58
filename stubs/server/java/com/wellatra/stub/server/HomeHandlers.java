/*
 * Stand-in for the app's back-end (stubs/server): pages built of components (/operation/pageInfo/*),
 * the bottom tabs and the display categories with their goods (/operation/displaycate/*).
 * Page ids: 1 home, 2 endorsement, 4 cart, 6 pay gift, 7 mine top, 8 mine bottom, 9 empty coupons,
 * 14 evaluation; an unknown page has no components.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomeHandlers {
    private HomeHandlers() {
    }

    static void register(StubServer server) {
        server.post("/operation/pageInfo/homePageInfo", HomeHandlers::homePageInfo);
        server.post("/operation/pageInfo/extraGoodsInfo", HomeHandlers::extraGoodsInfo);
        server.post("/operation/pageInfo/extraImageInfo", HomeHandlers::extraImageInfo);
        server.post("/operation/pageInfo/componentMoreGoods", HomeHandlers::componentMoreGoods);
        server.post("/operation/pageInfo/mycouponsExtra", call -> new JSONObject());
        server.post("/operation/pageInfo/bottomNaviList", HomeHandlers::bottomNaviList);
        server.post("/operation/displaycate/displayCates", HomeHandlers::displayCates);
        server.post("/operation/displaycate/displayCateGoods", HomeHandlers::displayCateGoods);
    }

    /** HomePageInfoVO: the page's components, pageNum (from 1) of pageSize. */
    private static Object homePageInfo(Call call) {
        int pageId = call.num("pageId", 1), pageNum = call.num("pageNum", 1), pageSize = call.num("pageSize", 10);
        JSONObject page = call.state.page(pageId);
        int total = page.getJSONArray("components").size();
        JSONObject info = new JSONObject(true);
        info.put("components", call.state.components(pageId, pageNum, pageSize));
        info.put("pageTitle", page.getString("pageTitle"));
        info.put("totalComponentNum", total);
        info.put("totalPageNum", State.pageCount(total, pageSize));
        info.put("currentPageNum", pageNum);
        info.put("pageId", pageId);
        return info;
    }

    /** ExtraGoodsInfoVo: as homePageInfo, without the totals. */
    private static Object extraGoodsInfo(Call call) {
        int pageId = call.num("pageId", 0), pageNum = call.num("pageNum", 1), pageSize = call.num("pageSize", 10);
        JSONObject info = new JSONObject(true);
        info.put("components", call.state.components(pageId, pageNum, pageSize));
        info.put("pageTitle", call.state.page(pageId).getString("pageTitle"));
        info.put("currentPageNum", pageNum);
        info.put("pageId", pageId);
        return info;
    }

    /** The whole page (ExtraGoodsInfoVo / HomePageInfoVO). */
    private static Object extraImageInfo(Call call) {
        int pageId = call.num("pageId", 0);
        JSONObject page = call.state.page(pageId);
        int total = page.getJSONArray("components").size();
        JSONObject info = new JSONObject(true);
        info.put("components", call.state.components(pageId, 1, Math.max(1, total)));
        info.put("pageTitle", page.getString("pageTitle"));
        info.put("totalComponentNum", total);
        info.put("totalPageNum", 1);
        info.put("currentPageNum", 1);
        info.put("pageId", pageId);
        return info;
    }

    /** MoreInfoVO: one component's goods, pageNum (from 1) of pageSize. */
    private static Object componentMoreGoods(Call call) {
        int pageId = call.num("pageId", 0), pageNum = call.num("pageNum", 1), pageSize = call.num("pageSize", 10);
        String componentId = call.str("componentId");
        for (Object item : call.state.page(pageId).getJSONArray("components")) {
            JSONObject seedComponent = (JSONObject) item;
            if (!componentId.equals(seedComponent.getString("componentId"))) {
                continue;
            }
            JSONObject component = call.state.component(seedComponent);
            JSONArray goodsList = component.getJSONArray("goodsList");
            if (goodsList == null) {
                goodsList = new JSONArray();
            }
            JSONObject titleInfo = component.getJSONObject("titleInfo");
            JSONObject more = new JSONObject(true);
            more.put("componentId", component.get("componentId"));
            more.put("componentType", component.get("componentType"));
            more.put("componentName", component.get("componentName"));
            more.put("title", titleInfo != null ? titleInfo.getString("title") : component.getString("componentName"));
            more.put("titleInfo", titleInfo);
            more.put("ratio", component.get("ratio"));
            more.put("goodsList", State.slice(goodsList, pageNum, pageSize));
            more.put("totalPageNum", State.pageCount(goodsList.size(), pageSize));
            more.put("currentPageNum", pageNum);
            return more;
        }
        throw Call.fail(1404, "组件不存在");
    }

    /** BottomNaviCfgVO{navList:[TabInfoVO]}; the client has local icons for 4 tabs at most. */
    private static Object bottomNaviList(Call call) {
        JSONArray tabs = State.copy(call.state.seed.getJSONArray("tabs"));
        for (int i = 0; i < tabs.size(); i++) {
            tabs.getJSONObject(i).put("index", i);
        }
        JSONObject navi = new JSONObject();
        navi.put("navList", tabs);
        return navi;
    }

    /** DisplayCates{categoryList:[{categoryName, categoryIds}]} under parentId ("" = top). */
    private static Object displayCates(Call call) {
        String parentId = call.str("parentId");
        JSONArray list = new JSONArray();
        for (Object item : call.state.seed.getJSONArray("categories")) {
            JSONObject category = (JSONObject) item;
            String parent = category.getString("parentId");
            if (parentId.equals(parent == null ? "" : parent)) {
                JSONObject one = new JSONObject(true);
                one.put("categoryName", category.getString("categoryName"));
                one.put("categoryIds", State.copy(category.getJSONArray("categoryIds")));
                list.add(one);
            }
        }
        JSONObject cates = new JSONObject();
        cates.put("categoryList", list);
        return cates;
    }

    /** CategoryGoodsList{goodsList}: goods of any of categoryIds, pageIndex (from 1) of pageSize. */
    private static Object displayCateGoods(Call call) {
        List<String> categoryIds = new ArrayList<>();
        for (Object id : call.list("categoryIds")) {
            categoryIds.add(String.valueOf(id));
        }
        if (categoryIds.isEmpty()) {
            throw Call.fail(1400, "categoryIds不能为空");
        }
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject goods : call.state.goods.values()) {
            if (categoryIds.contains(goods.getString("categoryId"))) {
                cards.add(call.state.goodsCard(goods));
            }
        }
        JSONObject result = new JSONObject();
        result.put("goodsList", State.slice(cards, call.num("pageIndex", 1), call.num("pageSize", 10)));
        return result;
    }
}
