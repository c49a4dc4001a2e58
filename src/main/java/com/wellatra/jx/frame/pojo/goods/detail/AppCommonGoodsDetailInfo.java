/*
 * Extends GoodsDetailInfo with one more field, a bottom info model, which is read and written
 * through a plain accessor pair and is null until set.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

public class AppCommonGoodsDetailInfo extends GoodsDetailInfo {
    /**
     * 商品底部信息数据模型
     */
    private GoodsDetailBottomInfo bottomInfo;

    public GoodsDetailBottomInfo getBottomInfo() {
        return bottomInfo;
    }

    public void setBottomInfo(GoodsDetailBottomInfo bottomInfo) {
        this.bottomInfo = bottomInfo;
    }
}
