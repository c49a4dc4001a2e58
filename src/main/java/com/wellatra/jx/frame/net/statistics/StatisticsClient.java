/*
 * Builds page-event parameter maps and hands them to StatisticSDK, which init() configures with
 * the statistics URL, the debug flag and a parameter-converter interceptor. The view and tap
 * helpers add the page name, element id and event type, then forward the map to the SDK. The
 * confirm-order variant serializes the goods being settled into JSON and reports them as a tap
 * event. One shared instance comes from getInstance, through an enum holder.
 */
package com.wellatra.jx.frame.net.statistics;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.interceptor.JXStatisticParamConverterInterceptor;
import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.statistic.core.StatisticConfiguration;
import com.wellatra.library.groups.statistic.core.StatisticSDK;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StatisticsClient {

    /**
     * Generated once for the single shared instance.
     */
    private String uuid = UUID.randomUUID().toString();

    private StatisticsClient() {

    }

    public void init() {
        StatisticConfiguration statisticConfiguration = new StatisticConfiguration.Builder(JXApplication.getInstance())
                .url(JXApplication.getInstance().getConfig().getI_statistic_url())
                .debug(JXApplication.getInstance().getConfig().isDebugMode())
                .statisticParamConverterInterceptor(new JXStatisticParamConverterInterceptor())
                .build();
        // Must run before any statistic call so that the SDK knows where to send events.
        StatisticSDK.getInstance().init(statisticConfiguration);
    }

    public void viewStatistic(String pageName, String elementId, Map<String, String> paramMap) {
        pageStatistic(pageName, elementId, "view", paramMap);
    }

    public void tapStatistic(String pageName, String elementId, Map<String, String> paramMap) {
        pageStatistic(pageName, elementId, "tap", paramMap);
    }

    public void pageStatistic(String pagename, String elementid, String eventtype, Map<String, String> paramMap) {

        // A null map is replaced; a map the caller passes in is changed in place with the three wm
        // keys.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // An empty or null page name is reported as "wake".
        if (Util.isEmpty(pagename)) {
            paramMap.put("wmpagename", "wake");
        } else {
            paramMap.put("wmpagename", pagename);
        }

        paramMap.put("wmelementid", elementid);
        paramMap.put("wmeventtype", eventtype);
        statistic(paramMap);

    }

    /**
     * Forwards the map as given, without adding page, element or event-type keys.
     */
    public void pageStatistic(Map<String, String> paramMap) {
        statistic(paramMap);
    }

    /**
     * 统计入口
     */
    private void statistic(Map<String, String> paramMap) {
        StatisticSDK.getInstance().statistic(paramMap);
    }

    //枚举：保证线程、序列化和防止反射创建新的对象
    private enum Singleton {
        INSTANCE;
        private StatisticsClient singleton;

        //JVM会保证此方法绝对只调用一次
        Singleton() {
            singleton = new StatisticsClient();
        }

        public StatisticsClient getInstance() {
            return singleton;
        }
    }

    public static StatisticsClient getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * 结算统计，但是这个比较特殊，要把结算中的商品传过去统计
     */
    public void pageStatisticConfirmOrder(List<BasicGoods> cartShopOrderList, String pageName, String elementid) {

        // An empty or null goods list sends no event at all.
        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
            return;
        }

        //统计
        List<Map> goodsList = new ArrayList<>();
        for (BasicGoods basicGoodsDetailVO : cartShopOrderList) {
            // Example: two goods give a JSON array of two objects, each with goodsid, skuid and
            // activityid.
            Map goodsMap = new HashMap();
            goodsMap.put("goodsid", basicGoodsDetailVO.getGoodsId());
            goodsMap.put("skuid", basicGoodsDetailVO.getSkuId());
            goodsMap.put("activityid", basicGoodsDetailVO.getActivityId());
            goodsList.add(goodsMap);
        }

        String jsonStr = WJSON.toJSONString(goodsList);

        // If serialization yields null, the event is dropped.
        if (jsonStr == null) {
            return;
        }


        Map<String, String> maps = new HashMap<>();
        maps.put("orderdetaillist", jsonStr);
        // The JSON travels as one string value under "orderdetaillist", in a tap event.
        pageStatistic(pageName, elementid, "tap", maps);
    }

}
