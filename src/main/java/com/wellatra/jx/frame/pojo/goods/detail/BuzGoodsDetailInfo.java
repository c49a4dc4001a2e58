/*
 * Bundles the app goods detail, product spec, promotion, comments and designer models for the
 * business goods detail. The fields are declared in two groups with accessors between them. All
 * five are ordinary nullable references with no checks or defaults.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;

public class BuzGoodsDetailInfo extends BaseObj {


    /**
     * App商品详情页商品数据模型
     */
    private AppGoodsDetailInfo goods;

    /**
     * 商品详情参数规格数据模型
     */
    private ProductSpec productSpec;

    /**
     * 商品详情促销数据模型
     */
    private PromotionInfo promotion;

    public AppGoodsDetailInfo getGoods() {
        return goods;
    }

    public void setGoods(AppGoodsDetailInfo goods) {
        this.goods = goods;
    }

    public ProductSpec getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(ProductSpec productSpec) {
        this.productSpec = productSpec;
    }

    public PromotionInfo getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionInfo promotion) {
        this.promotion = promotion;
    }


    /**
     * 评论
     */
    private GoodsComments comments;

    /**
     * 设计师
     */
    private DesignerInfo designer;


    /**
     * These comments are a separate field from the goodsComments held by BaseGoodsDetailModel,
     * which also holds this object; nothing keeps the two in step.
     */
    public GoodsComments getComments() {
        return comments;
    }

    public void setComments(GoodsComments comments) {
        this.comments = comments;
    }

    public DesignerInfo getDesigner() {
        return designer;
    }

    public void setDesigner(DesignerInfo designer) {
        this.designer = designer;
    }

}
