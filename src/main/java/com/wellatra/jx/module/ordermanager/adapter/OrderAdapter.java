/*
 * Binds a list of OrderInfo to order rows of one kind. Every position gets a BuyerOrderHolder
 * inflated from the same layout. Each bind passes the order, the type string from setType and the
 * hosting fragment, plus the shared bottom-click callback. Callers fill the list through getData
 * and then notify.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.BuyerOrderHolder;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseRecyclerViewAdapter {

    private List<OrderInfo> list = new ArrayList<OrderInfo>();
    private Context activity;
    private Fragment fragment;
    /**
     * Read at bind time, so set it before the rows are bound or refreshed.
     */
    private String type;
    public BottomClicks bottomClicks;

    public OrderAdapter(Context activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Recreates the list if it is null, so callers can always add to the returned live list.
     */
    public List<OrderInfo> getData() {
        if (list == null) {
            list = new ArrayList<OrderInfo>();
        }
        return list;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout and holder.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_order_item, parent, false);
        RecyclerView.ViewHolder viewHolder =  new BuyerOrderHolder(view, activity);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BuyerOrderHolder) holder).setData(list.get(position), type,fragment);
        ((BuyerOrderHolder) holder).setBottomClick(bottomClicks);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setBottomClicks(BottomClicks bottomClicks) {
        this.bottomClicks = bottomClicks;
    }
}
