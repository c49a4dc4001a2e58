/*
 * Row holder that shows a nested ExRecyclerView of hook goods drawn by a MapsAdapter. The
 * constructor finds the list view, calls initialize(2) on it, turns pinning off and attaches the
 * adapter. initHookGoods then replaces the adapter's items with the formatted components and
 * refreshes the list.
 */
package com.wellatra.jx.module.shopcar.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.BaseRecyclerViewHolder;
import com.wellatra.jx.module.home.adapter.MapsAdapter;

import java.util.ArrayList;
import java.util.List;

public class HookViewHolder extends BaseRecyclerViewHolder {

    private List<Object> listInfo = new ArrayList<>();
    private ExRecyclerView hRecyclerView;
    /**
     * Set in the constructor through initRecyclerView, so it is non-null by the time initHookGoods
     * can be called.
     */
    private MapsAdapter mapAdapter = null;

    public HookViewHolder(View itemView, Context context) {
        super(itemView, context);
        hRecyclerView = (ExRecyclerView) itemView.findViewById(R.id.hookRecyclerView);
        hRecyclerView.initialize(2).pinnedEnable(false);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mapAdapter = new MapsAdapter(context);
        hRecyclerView.setAdapter(mapAdapter);
    }

    /**
     * 加载勾子商品
     */
    public void initHookGoods(ExtraGoodsInfoVo info) {
        // A null info or null components leaves the current list as it is.
        if (mapAdapter != null && info != null && info.getComponents() != null) {
            // Clearing first means each call replaces the shown goods instead of adding to them.
            mapAdapter.getInfoList().clear();
            mapAdapter.getInfoList().addAll(mapAdapter.formatData(info.getComponents()));
            mapAdapter.notifyDataSetChanged();
        }
    }

}
