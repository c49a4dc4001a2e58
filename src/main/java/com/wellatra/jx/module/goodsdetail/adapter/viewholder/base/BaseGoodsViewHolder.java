/*
 * Holds one goods-detail model per row. setData stores the model, and only when it is non-null
 * hands it to the subclass's checkData, so subclasses bind their views there and never receive
 * null.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder.base;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

/**
 * Description：商品详情底层holder
 */
public abstract class BaseGoodsViewHolder extends SingleLineRecyclerViewHolder {
    private BaseGoodsDetailModel detailModel;

    public BaseGoodsViewHolder(View itemView) {
        super(itemView);
    }

    public BaseGoodsViewHolder(View itemView, Context context) {
        super(itemView, context);
    }


    /**
     * Replaces the stored model on every call; passing null clears it and skips checkData, so this
     * class leaves the views untouched.
     */
    public void setData(BaseGoodsDetailModel detailModel) {
        this.detailModel = detailModel;
        check();
    }


    private void check() {
        if (detailModel != null)
            checkData(detailModel);

    }


    protected abstract void checkData(BaseGoodsDetailModel detailModel);
}
