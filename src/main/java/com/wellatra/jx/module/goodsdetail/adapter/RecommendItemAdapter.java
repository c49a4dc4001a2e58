/*
 * Shows recommended goods as a list of rows built from RecommendGoodsInfo items. Each bind passes
 * the holder the item, its position, the list size and the column and ratio values set on this
 * adapter, so the holder can size and place each row.
 */
package com.wellatra.jx.module.goodsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendGoodsInfo;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.RecommendItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情适配数据
 */
public class RecommendItemAdapter extends RecyclerView.Adapter {
    private List<RecommendGoodsInfo> dataList = new ArrayList<>();
    private Context context;
    /**
     * Both column and ratio default to 0 until their setters run. They are passed unchanged to
     * every bind, so they should be set before the list is shown; a later change only affects rows
     * bound afterwards.
     */
    private float column;
    private float ratio;

    public RecommendItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecommendGoodsInfo> dataList) {
        this.dataList = dataList;
    }

    public void setColumn(float column) {
        this.column = column;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommennd_goods_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new RecommendItemViewHolder(view, context);
        return viewHolder;
    }

    /**
     * The position and total size let the holder treat a row by its place in the list. An index
     * past a list swapped in without a notify call would make get throw.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((RecommendItemViewHolder) viewHolder).setGoods(dataList.get(position), position, dataList.size(), ratio, column);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
