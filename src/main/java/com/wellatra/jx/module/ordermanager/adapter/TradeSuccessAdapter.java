/*
 * Backs a RecyclerView with a list holding a ConfirmOrderTransferData header at position 0
 * followed by OrderInfo orders. getItemViewType assigns type 0 or 1 from both class and position,
 * and onCreateViewHolder creates the matching holder. onBindViewHolder switches on the same type
 * to cast and bind each element. Order rows also receive the current BottomClicks listener.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.BuyerOrderHolder;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.TradeHeaderViewHolder;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;

import java.util.ArrayList;
import java.util.List;

public class TradeSuccessAdapter<T> extends BaseRecyclerViewAdapter {

    private List<T> list = new ArrayList<>();
    private Activity  activity;
    /**
     * Read on every order-row bind, so rows bound before setBottomClicks runs receive the value
     * held at that time.
     */
    public BottomClicks bottomClicks;

    public TradeSuccessAdapter(Activity activity){
        this.activity = activity;
    }

    public List<T> getData(){
        return list;
    }

    @Override
    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;
        // getItemViewType only yields 0 or 1, so both cases cover every row.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.trade_success_header, parent, false);
                holder = new TradeHeaderViewHolder(view, activity);
                break;
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_order_item, parent, false);
                holder = new BuyerOrderHolder(view, activity);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        T obj = list.get(position);
        // Switches on the computed type rather than the element's class, so position 0 always
        // takes the header branch.
        int type = getItemViewType(position);
        switch (type){
            case 0:
                ((TradeHeaderViewHolder)holder).setData((ConfirmOrderTransferData) list.get(position));
                break;
            // Order rows are bound with the fixed second argument "4" and then given the shared
            // BottomClicks.
            case 1:
                ((BuyerOrderHolder)holder).setData((OrderInfo) obj,"4");
                ((BuyerOrderHolder)holder).setBottomClick(bottomClicks);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // 0: header at the first position, 1: order item
        int viewType = 0;

        T bean = list.get(position);
        // Example: the list [ConfirmOrderTransferData, OrderInfo, OrderInfo] gives types 0, 1, 1,
        // while an OrderInfo at position 0 fails both tests and keeps the default 0.
        if(bean instanceof ConfirmOrderTransferData && position == 0){
            viewType = 0;
        }else  if(bean instanceof OrderInfo &&position!=0){
            viewType = 1;
        }
        return viewType;

    }

    public void setBottomClicks(BottomClicks bottomClicks) {
        this.bottomClicks = bottomClicks;
    }
}
