/*
 * Drives the goods detail page as one RecyclerView of mixed rows. Each BaseGoodsDetailModel in the
 * list carries its own UI type index, which getItemViewType reports. onCreateViewHolder maps that
 * index to a layout and a matching view holder, and onBindViewHolder passes the model to the
 * holder through BaseGoodsViewHolder's setData. The page supplies a time listener that is stored
 * here and given to each TopActivityViewHolder at bind time, so it should be set before rows are
 * bound.
 */
package com.wellatra.jx.module.goodsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.DesignerViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.GoodsBannerHeaderViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.GoodsDesViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.GoodsDescriptViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.GroupRuleViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.ProductSpecViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.PromotionViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.RecommendVerViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.SeprateViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.TopActivityViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.UserComentsViewHolder;
import com.wellatra.jx.module.goodsdetail.adapter.viewholder.base.BaseGoodsViewHolder;
import com.wellatra.jx.module.goodsdetail.typeindex.UiTypeIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面适配
 */
public class GoodsDetailAdapter extends BaseRecyclerViewAdapter {
    private List<BaseGoodsDetailModel> dataList = new ArrayList<>();
    private Context context;

    public GoodsDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes a raw List and assigns it unchecked to the typed field, so any element that is not a
     * BaseGoodsDetailModel only fails later, when getItemViewType or onBindViewHolder reads it.
     * The list is neither copied nor followed by a notify call.
     */
    public void setData(List dataList) {
        this.dataList = dataList;

    }

    public List<BaseGoodsDetailModel> getData() {
        return dataList;
    }

    /**
     * Held until bind time, so a listener set after a TopActivityViewHolder was bound only reaches
     * that holder when the row is bound again.
     */
    private TopActivityViewHolder.OnTimeListener listener;

    public void setOnTimeListener(TopActivityViewHolder.OnTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false for every view type, so this adapter reports no row type to the base adapter
     * as pinned.
     */
    @Override
    public boolean isPinnedItem(int itemViewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type that matches none of the cases below. That includes the 0
        // that getItemViewType returns for a null or out-of-range row, unless one of the
        // UiTypeIndex constants equals 0. Every uiTypeIndex placed in the data must therefore
        // match one of these cases.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case UiTypeIndex.PROMOTION://促销
                view = LayoutInflater.from(context).inflate(R.layout.layout_promotion_item, viewGroup, false);
                viewHolder = new PromotionViewHolder(view, context);
                break;
            case UiTypeIndex.SEPRATE://分割线
                view = LayoutInflater.from(context).inflate(R.layout.layout_seprate, viewGroup, false);
                viewHolder = new SeprateViewHolder(view, context);
                break;
            case UiTypeIndex.HEADER_INFO://头部banner
                view = LayoutInflater.from(context).inflate(R.layout.layout_goods_detail_header, viewGroup, false);
                viewHolder = new GoodsBannerHeaderViewHolder(view, context);
                break;
            case UiTypeIndex.PRODUCTSPEC: //商品规格
                view = LayoutInflater.from(context).inflate(R.layout.layout_product_spec, viewGroup, false);
                viewHolder = new ProductSpecViewHolder(view, context);
                break;
            case UiTypeIndex.DESIGNER://设计师
                view = LayoutInflater.from(context).inflate(R.layout.layout_designer_item, viewGroup, false);
                viewHolder = new DesignerViewHolder(view, context);
                break;
            case UiTypeIndex.GROUP_RULE://成团规则
                view = LayoutInflater.from(context).inflate(R.layout.layout_group_rule, viewGroup, false);
                viewHolder = new GroupRuleViewHolder(view, context);
                break;
            case UiTypeIndex.COMMENTS://用户评论
                view = LayoutInflater.from(context).inflate(R.layout.layout_user_comment_item, viewGroup, false);
                viewHolder = new UserComentsViewHolder(view, context);
                break;
            case UiTypeIndex.GOODS_DESCRIPT: //商品描述
                view = LayoutInflater.from(context).inflate(R.layout.layout_goods_descript, viewGroup, false);
                viewHolder = new GoodsDescriptViewHolder(view, context);
                break;
            // DESCRIPT_INFO and GOODS_DESCRIPT share a label but are separate types, each with its
            // own layout and holder class.
            case UiTypeIndex.DESCRIPT_INFO: //商品描述
                view = LayoutInflater.from(context).inflate(R.layout.layout_goods_desc, viewGroup, false);
                viewHolder = new GoodsDesViewHolder(view, context);
                break;
            case UiTypeIndex.RECOMMEND: //垂直推荐
                view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_ver_item, viewGroup, false);
                viewHolder = new RecommendVerViewHolder(view, context);
                break;
            // The time listener is attached in onBindViewHolder rather than here, because a holder
            // created once can be rebound many times.
            case UiTypeIndex.TOP_ACTIVITY: //头部活动
                view = LayoutInflater.from(context).inflate(R.layout.layout_top_activity_item, viewGroup, false);
                viewHolder = new TopActivityViewHolder(view, context);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null model leaves the holder unbound, so a recycled holder keeps showing whatever it
        // was last bound to.
        BaseGoodsDetailModel model = dataList.get(position);
        if (model == null) {
            return;
        }
        // The listener is reattached on every bind so a recycled TopActivityViewHolder picks up
        // the current one. The cast that follows requires every holder type created above to
        // extend BaseGoodsViewHolder.
        if (viewHolder instanceof TopActivityViewHolder) {
            ((TopActivityViewHolder) viewHolder).setOnTimeListener(listener);
        }
        ((BaseGoodsViewHolder) viewHolder).setData(model);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The order and mix of sections come entirely from the data list. For example, if the first
     * model has HEADER_INFO and the second SEPRATE, the page shows the banner header followed by a
     * divider.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Guards against a negative or stale position; such calls, like null models, get type 0.
        if (position >= 0 && position < getItemCount()) {
            BaseGoodsDetailModel model = dataList.get(position);
            if (model != null) {
                type = model.getUiTypeIndex();
            }
        }
        return type;
    }
}
