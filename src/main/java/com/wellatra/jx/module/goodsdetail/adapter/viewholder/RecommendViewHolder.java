/*
 * Binds the horizontal recommendation strip of a goods detail page, which is a title above a
 * sideways list of goods. The constructor sets up the adapter and a horizontal layout manager
 * once. checkData shows the row when the model has a recommendation block and passes the block to
 * setRecommedData. That method sets the title and, only when the goods list is non-empty, gives
 * the adapter the column count, the ratio and the goods.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfo;
import com.wellatra.jx.module.goodsdetail.adapter.RecommendItemAdapter;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

/**
 * 商品详情：(为您推荐)
 */
public class RecommendViewHolder extends BaseGoodsViewHolder {
    private final TextView recommendTitle;
    private final RecyclerView recommendRecyclerView;
    private final RecommendItemAdapter recommendItemAdapter;

    public RecommendViewHolder(View itemView, Context context) {
        super(itemView, context);
        recommendTitle = itemView.findViewById(R.id.recommendTitle);
        recommendRecyclerView = itemView.findViewById(R.id.recommendRecyclerView);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendItemAdapter = new RecommendItemAdapter(context);
        recommendRecyclerView.setAdapter(recommendItemAdapter);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel model) {
        // Only a missing model or block hides the row; an empty goods list still leaves it shown
        // with its title.
        if(model != null && model.getRecommendInfo() != null){
            initViewVisibleState(true);
            setRecommedData(model.getRecommendInfo());
        }else{
            initViewVisibleState(false);
        }
    }

    private void setRecommedData(RecommendInfo recommendInfo) {
        // The title is set before the list check, so it updates even when the goods list is empty,
        // while the adapter keeps the items it already holds.
        recommendTitle.setText(recommendInfo.getRecommendTitle());
        if(recommendInfo.getGoodsInfoList() != null && recommendInfo.getGoodsInfoList().size() > 0 ){
            recommendItemAdapter.getDataList().clear();
            // Column and ratio are set before notifyDataSetChanged so the rebind lays the items
            // out with the new values.
            recommendItemAdapter.setColumn(recommendInfo.getColumn());
            recommendItemAdapter.setRatio(recommendInfo.getRatio());
            recommendItemAdapter.getDataList().addAll(recommendInfo.getGoodsInfoList());
            recommendItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same height switch as the other sections: WRAP_CONTENT when shown, 0 when hidden.
     */
    private void initViewVisibleState(boolean visible){
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (visible){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = 0;
        }
    }

}
