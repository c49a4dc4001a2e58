/*
 * Lists RecommendInfo entries vertically by reusing RecommendViewHolder, which takes the page's
 * BaseGoodsDetailModel. Each entry is wrapped in a fresh model before it is handed over.
 */
package com.wellatra.jx.module.goodsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfo;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.RecommendViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直推荐适配数据
 */
public class RecommendVerAdapter extends RecyclerView.Adapter {
    private List<RecommendInfo> dataList = new ArrayList<>();
    private Context context;

    public RecommendVerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecommendInfo> dataList) {
        this.dataList = dataList;
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new RecommendViewHolder(view, context);
        return viewHolder;
    }

    /**
     * Every bind allocates a new BaseGoodsDetailModel that carries only the recommend info, so the
     * holder sees no other detail fields. No model is cached between binds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseGoodsDetailModel model = new BaseGoodsDetailModel();
        model.setRecommendInfo(dataList.get(position));
        ((RecommendViewHolder) viewHolder).setData(model);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
