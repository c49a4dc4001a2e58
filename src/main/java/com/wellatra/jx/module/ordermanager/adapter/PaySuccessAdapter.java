/*
 * Backs a RecyclerView with one mixed list in which each element's class picks its row: OrderInfo
 * becomes a header and ExtraGoodsInfoVo becomes a hook-goods row. getItemViewType maps the class
 * to type 0 or 1. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * hands the element to that holder.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.PaySuccessHeaderViewHolder;
import com.wellatra.jx.module.shopcar.viewholder.HookViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessAdapter<T> extends BaseRecyclerViewAdapter {

    /**
     * getData returns this same instance, so callers fill it directly and must notify the adapter
     * themselves, since nothing here does.
     */
    private List<T> list = new ArrayList<>();
    private Activity  activity;

    public PaySuccessAdapter(Activity activity){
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

        // getItemViewType only returns 0 or 1, so these two cases cover every row.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.pay_success_header, parent, false);
                holder = new PaySuccessHeaderViewHolder(view, activity);
                break;
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_car_hook, parent, false);
                holder = new HookViewHolder(view, activity);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        T obj = list.get(position);
        // Uses the same class test as getItemViewType, so each cast matches the holder created for
        // this position.
        if(obj instanceof OrderInfo){
            ((PaySuccessHeaderViewHolder)holder).setData((OrderInfo) list.get(position));
        }else if(obj instanceof ExtraGoodsInfoVo){
            ((HookViewHolder)holder).initHookGoods((ExtraGoodsInfoVo) obj);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // 0: header, 1: hook goods
        int viewType = 0;
        // The default of 0 gives a header row to any element that is neither OrderInfo nor
        // ExtraGoodsInfoVo.
        T bean = list.get(position);
        if(bean instanceof OrderInfo){
            viewType = 0;
        }else  if(bean instanceof ExtraGoodsInfoVo){
            viewType = 1;
        }
        return viewType;
    }
}
