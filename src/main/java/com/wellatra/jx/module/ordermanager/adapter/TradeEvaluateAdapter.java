/*
 * Builds every row from the order-item layout and binds it through TradeEvaluateViewHolder without
 * passing any per-position data. Views and holders are created from the static
 * GTServiceManager.context.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.igexin.sdk.GTServiceManager;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.TradeEvaluateViewHolder;

public class TradeEvaluateAdapter extends BaseRecyclerViewAdapter {

    /**
     * Kept from the constructor, while the view and holder creation below uses
     * GTServiceManager.context.
     */
    private Context  activity;

    public TradeEvaluateAdapter(Context activity){
        this.activity = activity;
    }

    public void getData(){

    }

    @Override
    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflates without attaching to the parent, as RecyclerView requires, and uses the static
        // GTServiceManager.context.
        View view = LayoutInflater.from(GTServiceManager.context).inflate(R.layout.adapter_order_item, parent, false);

        TradeEvaluateViewHolder holder = new TradeEvaluateViewHolder(view, GTServiceManager.context);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((TradeEvaluateViewHolder)holder).setData();

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
