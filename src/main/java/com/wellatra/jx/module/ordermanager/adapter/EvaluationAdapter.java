/*
 * Feeds a mixed list to a RecyclerView and chooses each row's type from the runtime class of its
 * element: goods, order-package header, trade-success header, or any other object as an empty
 * footer. Callers fill the list through getData and then notify. onCreateViewHolder inflates a
 * layout for each type, and onBindViewHolder casts the element to the matching class. Every goods
 * row receives the bottom-click callback. The order-list header receives the tab listener and
 * componentInfoVO, and its last bound holder is kept so setEvaluationHead can update it in place.
 */
package com.wellatra.jx.module.ordermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.EvaluationEmptyViewHolder;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.EvaluationHeadViewHolder;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.EvaluationViewHolder;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.TradeHeaderViewHolder;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseRecyclerViewAdapter {

    private List<Object> mData = new ArrayList<>();
    private final Context context;

    private BottomClicks bottomClicks;
    /**
     * These codes are what getItemViewType returns and what both switches branch on.
     */
    public static final int PRODUCT_ITEM = 100;//产品
    public static final int ORDER_LIST_HEAD_ITEM = 0;//头
    public static final int TRADE_SUCCESS_HEAD_ITEM = 1;//头
    public static final int FOOT_ITEM = 1000;//最后一行空行

    /**
     * Handed to each order-list header every time one is bound.
     */
    private EvaluationHeadViewHolder.TabOnClickListener mTabOnClickLister;
    private EvaluationHeadViewHolder mEvaluationHeadViewHolder;
    /**
     * Stored so that headers bound later get the value that setEvaluationHead last set.
     */
    private ComponentInfoVO componentInfoVO;
    /**
     * Read only when a header holder is created. Changing it later affects only holders built
     * afterwards.
     */
    private int selectPos;

    public EvaluationAdapter(Context context) {
        this.context = context;
    }

    public List<Object> getData() {
        return mData;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the four codes below, so every branch assigns a holder.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case ORDER_LIST_HEAD_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.evaluation_head, parent, false);
                viewHolder = new EvaluationHeadViewHolder(view, context,selectPos);
                break;
            case TRADE_SUCCESS_HEAD_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.trade_success_header, parent, false);
                viewHolder = new TradeHeaderViewHolder(view, context);
                break;
            case PRODUCT_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.evaluation_item, parent, false);
                viewHolder = new EvaluationViewHolder(view, context);
                break;
            case FOOT_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.data_empty_view, parent, false);
                viewHolder = new EvaluationEmptyViewHolder(view, context);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the element, so each cast below matches the class tested in
        // getItemViewType.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ORDER_LIST_HEAD_ITEM:
                ((EvaluationHeadViewHolder) holder).setData(componentInfoVO,(OrderPackageVo) mData.get(position));
                ((EvaluationHeadViewHolder) holder).setOnTabClickListener(mTabOnClickLister);
                // Remembers the header bound most recently so setEvaluationHead can push data into
                // it.
                mEvaluationHeadViewHolder = (EvaluationHeadViewHolder) holder;
                break;
            case TRADE_SUCCESS_HEAD_ITEM:
                ((TradeHeaderViewHolder) holder).setData((ConfirmOrderTransferData) mData.get(position));
                break;
            case PRODUCT_ITEM:
                ((EvaluationViewHolder) holder).setData((OrderGoodsVo) mData.get(position));
                ((EvaluationViewHolder) holder).setBottomClick(bottomClicks);
                break;
            case FOOT_ITEM:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are tested in this order: goods, package, then transfer data. Anything else,
        // including a null element (instanceof is false for null), maps to FOOT_ITEM.
        Object oj = mData.get(position);
        return oj instanceof OrderGoodsVo ? PRODUCT_ITEM : oj instanceof OrderPackageVo ? ORDER_LIST_HEAD_ITEM : oj instanceof ConfirmOrderTransferData ? TRADE_SUCCESS_HEAD_ITEM : FOOT_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setBottomClicks(BottomClicks bottomClicks) {
        this.bottomClicks = bottomClicks;
    }

    /**
     * Stores the value for future binds. If a header is already bound, it is refreshed right away
     * with a null package.
     */
    public void setEvaluationHead(ComponentInfoVO componentInfoVO) {
        this.componentInfoVO = componentInfoVO;
        if (mEvaluationHeadViewHolder !=null) {
            mEvaluationHeadViewHolder.setData(componentInfoVO,null);
        }

    }

    /**
     * Call before the header row is created; bound holders keep the value they were built with.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public EvaluationHeadViewHolder getmEvaluationHeadViewHolder() {
        return mEvaluationHeadViewHolder;
    }

    public void setOnTabClickListener(EvaluationHeadViewHolder.TabOnClickListener tabOnClickLister){
        mTabOnClickLister = tabOnClickLister;
    }
}
