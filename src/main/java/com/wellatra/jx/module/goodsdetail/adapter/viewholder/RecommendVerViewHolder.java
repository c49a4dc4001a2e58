/*
 * Binds the vertical recommendation section of a goods detail page. The constructor sets up a
 * vertical LinearLayoutManager and a RecommendVerAdapter on the row's RecyclerView once. Each
 * later checkData call takes the recommendation block from the model and copies its list into the
 * adapter. It sets the row height to wrap content, or to zero when the model, the block or its
 * list is missing or empty.
 */
package com.wellatra.jx.module.goodsdetail.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.module.goodsdetail.adapter.RecommendVerAdapter;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;

/**
 * 商品详情：(为您推荐：纵向)
 */
public class RecommendVerViewHolder extends BaseGoodsViewHolder {
    /**
     * Created once per holder and reused, so each bind replaces the contents of its list in place
     * rather than making a new adapter.
     */
    private final RecommendVerAdapter recommendVerAdapter;
    private final RecyclerView recommendVerRecyclerView;

    public RecommendVerViewHolder(View itemView, Context context) {
        super(itemView, context);
        recommendVerRecyclerView = itemView.findViewById(R.id.recommendVerRecyclerView);
        recommendVerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recommendVerAdapter = new RecommendVerAdapter(context);
        recommendVerRecyclerView.setAdapter(recommendVerAdapter);
    }

    @Override
    protected void checkData(BaseGoodsDetailModel model) {
        if(model != null && model.getRecommendInfoVo() != null){
            initViewVisibleState(true);
            setRecommendData(model.getRecommendInfoVo());
        }else{
            initViewVisibleState(false);
        }
    }

    private void setRecommendData(RecommendInfoVo recommendInfoVo){
        // A null or empty list collapses the whole row, so the section is never shown without
        // items.
        if(recommendInfoVo.getRecommendInfoList() != null && recommendInfoVo.getRecommendInfoList().size() > 0){
            initViewVisibleState(true);
            // Clearing first keeps items from an earlier bind from piling up when the holder is
            // recycled.
            recommendVerAdapter.getDataList().clear();
            recommendVerAdapter.getDataList().addAll(recommendInfoVo.getRecommendInfoList());
            recommendVerAdapter.notifyDataSetChanged();
        }else{
            initViewVisibleState(false);
        }
    }

    /**
     * Writes the height on the params of the inherited layout view: WRAP_CONTENT to show the
     * section, 0 to hide it while it stays in the list.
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
