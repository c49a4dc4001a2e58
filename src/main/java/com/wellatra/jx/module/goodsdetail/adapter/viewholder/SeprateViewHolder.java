/*
 * Divider row of the goods detail page; it reads no data, so checkData does nothing and the row
 * shows only its inflated layout.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

/**
 * 商品详情：分割线
 */
public class SeprateViewHolder extends BaseGoodsViewHolder {


    public SeprateViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel model) {

    }
}
