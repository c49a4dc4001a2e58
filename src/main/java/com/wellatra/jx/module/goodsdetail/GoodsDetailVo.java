/*
 * Extends BasicGoods with one extra string field, sceneInfo, exposed through a plain getter and
 * setter.
 */
package com.wellatra.jx.module.goodsdetail;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;

public class GoodsDetailVo extends BasicGoods {
    private String sceneInfo;
    public String getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(String sceneInfo) {
        this.sceneInfo = sceneInfo;
    }
}
