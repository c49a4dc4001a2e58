/*
 * Holds the parts a goods detail page model is built from: the business goods detail, an int UI
 * style index, two recommendation models, a comments model and group detail info. Each field is
 * reached only through a plain getter and setter pair. Nothing is validated or derived, so object
 * fields stay null and the index stays 0 until a setter runs.
 */
package com.wellatra.jx.frame.pojo.goods.basic;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfo;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;

public class BaseGoodsDetailModel extends BaseObj {

    /**
     * 商品详情
     */
    private BuzGoodsDetailInfo buzGoodsDetailInfo;

    /**
     * UI样式区分标识
     */
    private int uiTypeIndex;

    /**
     * 推荐数据模型
     */
    private RecommendInfo recommendInfo;

    /**
     * 推荐数据模型
     */
    private RecommendInfoVo recommendInfoVo;

    /**
     * 商品评论数据模型
     */
    private GoodsComments goodsComments;


    /**
     * Group detail info is carried next to the business detail with no link between the two; it is
     * null until setGroupDetailInfo is called.
     */
    private GroupDetailInfo groupDetailInfo;


    public GoodsComments getGoodsComments() {
        return goodsComments;
    }

    /**
     * Keeps the reference it is given, so later changes to the passed comments object show through
     * getGoodsComments.
     */
    public void setGoodsComments(GoodsComments goodsComments) {
        this.goodsComments = goodsComments;
    }




    public BuzGoodsDetailInfo getBuzGoodsDetailInfo() {
        return buzGoodsDetailInfo;
    }

    public void setBuzGoodsDetailInfo(BuzGoodsDetailInfo buzGoodsDetailInfo) {
        this.buzGoodsDetailInfo = buzGoodsDetailInfo;
    }


    public int getUiTypeIndex() {
        return uiTypeIndex;
    }

    /**
     * Takes any int, including negatives and values no style uses; no range check is made here.
     */
    public void setUiTypeIndex(int uiTypeIndex) {
        this.uiTypeIndex = uiTypeIndex;
    }

    public RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public RecommendInfoVo getRecommendInfoVo() {
        return recommendInfoVo;
    }

    public void setRecommendInfoVo(RecommendInfoVo recommendInfoVo) {
        this.recommendInfoVo = recommendInfoVo;
    }

    public GroupDetailInfo getGroupDetailInfo() {
        return groupDetailInfo;
    }

    public void setGroupDetailInfo(GroupDetailInfo groupDetailInfo) {
        this.groupDetailInfo = groupDetailInfo;
    }
}
