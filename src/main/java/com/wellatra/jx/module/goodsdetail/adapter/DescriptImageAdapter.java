/*
 * Feeds a RecyclerView with a list of image URL strings, inflating one image row per URL and
 * handing each URL to DescImageItemViewHolder, which sizes the row to the screen width and loads
 * the picture.
 */
package com.wellatra.jx.module.goodsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.DescImageItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情适配图片数据
 */
public class DescriptImageAdapter extends RecyclerView.Adapter {
    private List<String> dataList = new ArrayList<>();
    private Context context;

    public DescriptImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the list reference; it neither copies the list nor notifies the adapter, so the
     * caller must notify after setting data, and a null list makes getItemCount throw.
     */
    public void setData(List<String> dataList) {
        this.dataList = dataList;
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_desc_image_item, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new DescImageItemViewHolder(view, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((DescImageItemViewHolder) viewHolder).setImageData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
