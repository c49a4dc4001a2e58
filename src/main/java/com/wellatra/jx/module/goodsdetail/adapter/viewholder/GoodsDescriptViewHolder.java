/*
 * Shows the goods description as a vertical list of images, one URL per row, in a RecyclerView
 * nested inside this detail row. The adapter is created once in the constructor, and each bind
 * swaps its data and refreshes it.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.module.goodsdetail.adapter.DescriptImageAdapter;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

import java.util.List;

/**
 * 商品详情 商品介绍 ViewHolder
 */
public class GoodsDescriptViewHolder extends BaseGoodsViewHolder {

    private final RecyclerView imageRecyclerView;
    private final DescriptImageAdapter descImageAdater;

    public GoodsDescriptViewHolder(View itemView, Context context) {
        super(itemView, context);
        imageRecyclerView = (RecyclerView) itemView.findViewById(R.id.imageRecyclerView);
        // Vertical and not reversed, so images appear top to bottom in list order.
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        descImageAdater = new DescriptImageAdapter(context);
        imageRecyclerView.setAdapter(descImageAdater);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel data) {
        // Only a non-empty URL list reaches the adapter; if any level is null or the list is
        // empty, the adapter keeps whatever it held before.
        if (data.getBuzGoodsDetailInfo() != null && data.getBuzGoodsDetailInfo().getGoods() != null
                && data.getBuzGoodsDetailInfo().getGoods().getCommon() != null &&
                data.getBuzGoodsDetailInfo().getGoods().getCommon().getDescriptionUrl() != null
                && data.getBuzGoodsDetailInfo().getGoods().getCommon().getDescriptionUrl().size() > 0) {
            setDescData(data.getBuzGoodsDetailInfo().getGoods().getCommon().getDescriptionUrl());
        }
    }

    private void setDescData(List<String> descriptionUrl) {
        descImageAdater.setData(descriptionUrl);
        // Tells the inner RecyclerView to rebind every row with the new list.
        descImageAdater.notifyDataSetChanged();
    }

}
