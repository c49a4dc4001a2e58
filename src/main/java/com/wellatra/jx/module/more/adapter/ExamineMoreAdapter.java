/*
 * RecyclerView adapter over a mixed list of title entries and goods. getItemViewType picks a view
 * type from each element's class, onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder casts the element to the matching model. The list is owned here but filled by
 * the caller through getData, so the caller must notify changes itself. A one-way flag records
 * whether a title row exists and is passed to every goods holder.
 */
package com.wellatra.jx.module.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.more.viewHolder.MorePageSingleGoodViewHolder;
import com.wellatra.jx.module.more.viewHolder.MoreTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExamineMoreAdapter extends BaseRecyclerViewAdapter {

    /**
     * Returned as is by getData and changed directly by the activity. Any element that is not a
     * GoodsInfoVO must be a ComponentInfoVO, or the title cast fails.
     */
    private List<Object> mData = new ArrayList<>();

    private Context mContext;

    /**
     * Set by setHasTitleView and never cleared.
     */
    private boolean hasTitleView = false;

    public ExamineMoreAdapter(Context context) {
        mContext = context;
    }

    public List<Object> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //初始化ViewHolder
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Any other view type gives a null holder.
        switch (viewType) {
            // TITLE_VIEW and GOOD_SINGLE_MORE_PAGE must match the codes returned by
            // getItemViewType.
            case Constants.COMPONENT_CONSTANT.TITLE_VIEW:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_more_title_view, parent, false);
                viewHolder = new MoreTitleViewHolder(view, mContext);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_SINGLE_MORE_PAGE:
                view = LayoutInflater.from(mContext).inflate(R.layout.uicomponent_more_single_good_view, parent, false);
                viewHolder = new MorePageSingleGoodViewHolder(view, mContext);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //给ViewHolder设置元素
        Object o = mData.get(position);
        // The type is worked out again from the same element, so each cast matches the holder
        // created for that type.
        switch (getItemViewType(position)) {
            //为控件赋值
            case Constants.COMPONENT_CONSTANT.TITLE_VIEW:
                MoreTitleViewHolder moreTitleViewHolder = (MoreTitleViewHolder) holder;
                moreTitleViewHolder.setData((ComponentInfoVO) o);
                break;
            case Constants.COMPONENT_CONSTANT.GOOD_SINGLE_MORE_PAGE:
                MorePageSingleGoodViewHolder morePageSingleGoodViewHolder = (MorePageSingleGoodViewHolder) holder;
                // The goods holder also gets the adapter position and whether a title row exists.
                morePageSingleGoodViewHolder.setData((GoodsInfoVO) o, position, hasTitleView);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // No row is pinned.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        //获取ViewType：GOOD_SINGLE_MORE_PAGE(1001) 单品，TITLE_VIEW(1000) 标题
        Object object = mData.get(position);
        // Anything other than GoodsInfoVO, such as the ComponentInfoVO title entry, is treated as
        // a title row.
        if (object instanceof GoodsInfoVO) {
            return Constants.COMPONENT_CONSTANT.GOOD_SINGLE_MORE_PAGE;
        }
        return Constants.COMPONENT_CONSTANT.TITLE_VIEW;
    }

    @Override
    public int getItemCount() {
        //获取数据个数
        return mData.size();
    }

    /**
     * One-way switch; no method turns it off.
     */
    public void setHasTitleView() {
        hasTitleView = true;
    }

}
