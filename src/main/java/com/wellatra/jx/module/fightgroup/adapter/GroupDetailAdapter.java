/*
 * Shows a group-buy detail page as a RecyclerView list of BaseGoodsDetailModel items, where each
 * model's UI type index picks the layout and view holder. The first header row to be bound is fed
 * its GroupDetailInfo plus the two listeners held here. Binding it also caches that header's item
 * view and image views, so the owner can reach the header through getCapView and release its
 * images through detachImg. Listeners are handed over only at bind time, so they should be set
 * before the header binds.
 */
package com.wellatra.jx.module.fightgroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.view.BeancurdView;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.TagCollectionView.TagCollectionView;
import com.wellatra.jx.module.fightgroup.adapter.viewholder.GroupHeaderViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.GoodsDescriptViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.RecommendVerViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;
import com.wellatra.jx.module.goodsdetail.typeindex.UiTypeIndex;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAdapter extends BaseRecyclerViewAdapter {

    private TagCollectionView tagLayout;
    private Context context;
    /**
     * Starts as an empty list so getItemCount is 0 and nothing binds before setData is called.
     */
    private List<BaseGoodsDetailModel> dataList = new ArrayList<>();
    private GroupHeaderViewHolder.OnBtnGroupClickListner listener;
    private View capView;
    private BeancurdView iconView;
    private ImageDraweeView goodsImage;
    private GroupHeaderViewHolder.OnTimeFinishListner timeFinishListener;

    public GroupDetailAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the caller's list reference as given and sends no change notification from here.
     */
    public void setData(List list) {
        dataList = list;

    }

    public List getData() {
        return dataList;
    }

    /**
     * Item view of the last bound header row; null until a GROUP_HRADER item has been bound.
     */
    public View getCapView() {
        return capView;
    }

    /**
     * Releases images held by the cached header views; each reference stays null until a header
     * has been bound, hence the null checks.
     */
    public void detachImg() {
        if (iconView != null) {
            iconView.detachImgView();
        }

        if (goodsImage != null) {
            goodsImage.detach();
        }

        if (tagLayout != null) {

        }

    }

    @Override
    public boolean isPinnedItem(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (i) {
            case UiTypeIndex.GOODS_DESCRIPT: //图文详情
                view = LayoutInflater.from(context).inflate(R.layout.layout_goods_descript, parent, false);
                holder = new GoodsDescriptViewHolder(view, context);
                break;
            case UiTypeIndex.RECOMMEND://相似推荐
                view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_ver_item, parent, false);
                holder = new RecommendVerViewHolder(view, context);
                break;
            case UiTypeIndex.GROUP_HRADER:
                view = LayoutInflater.from(context).inflate(R.layout.layout_group_detail_header, parent, false);
                holder = new GroupHeaderViewHolder(view, context);
                break;
            default:
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int position = i;
        if (dataList.get(position) != null) {
            if (getItemViewType(position) == UiTypeIndex.GROUP_HRADER) {
                GroupDetailInfo groupDetailInfo = dataList.get(position).getGroupDetailInfo();
                ((GroupHeaderViewHolder) holder).setData(groupDetailInfo);
                ((GroupHeaderViewHolder) holder).setOnBtnGroupClickListener(listener);
                ((GroupHeaderViewHolder) holder).setOnTimeFinishListner(timeFinishListener);
                // Cached on every header bind so getCapView and detachImg act on the most recently
                // bound header.
                capView = holder.itemView;
                iconView = ((GroupHeaderViewHolder) holder).getIconView();
                goodsImage = ((GroupHeaderViewHolder) holder).getGoodImg();
                tagLayout = ((GroupHeaderViewHolder) holder).getTagLayout();
            } else {
                ((BaseGoodsViewHolder) holder).setData(dataList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getItemCount()) {
            BaseGoodsDetailModel model = dataList.get(position);
            if (model != null) {
                return model.getUiTypeIndex();
            }
        }
        return 0;
    }

    /**
     * Stored only; it reaches the header holder on its next bind, not one already bound.
     */
    public void setOnBtnGroupClickListener(GroupHeaderViewHolder.OnBtnGroupClickListner listener) {
        this.listener = listener;
    }

    public void setOnTimeFinishListner(GroupHeaderViewHolder.OnTimeFinishListner timeFinishListener) {
        this.timeFinishListener = timeFinishListener;
    }


}
