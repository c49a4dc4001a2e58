/*
 * Groups the common goods detail with two SKU models, one basic and one for an activity. Both SKU
 * fields have the type GoodSkuInfo, so the compiler cannot catch them being swapped; callers must
 * use the matching setter. All three fields start out null.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;

public class AppGoodsDetailInfo extends BaseObj {

    /**
     * 通用商品详情数据模型
     */
    private AppCommonGoodsDetailInfo common;

    /**
     * 基础规格数据模型
     */
    private GoodSkuInfo basicSkuInfo;

    /**
     * 活动规格数据模型
     */
    private GoodSkuInfo activitySkuInfo;


    public AppCommonGoodsDetailInfo getCommon() {
        return common;
    }

    public void setCommon(AppCommonGoodsDetailInfo common) {
        this.common = common;
    }

    public GoodSkuInfo getBasicSkuInfo() {
        return basicSkuInfo;
    }

    public void setBasicSkuInfo(GoodSkuInfo basicSkuInfo) {
        this.basicSkuInfo = basicSkuInfo;
    }

    public GoodSkuInfo getActivitySkuInfo() {
        return activitySkuInfo;
    }

    public void setActivitySkuInfo(GoodSkuInfo activitySkuInfo) {
        this.activitySkuInfo = activitySkuInfo;
    }
}
