/*
 * Backs a horizontal strip of goods drawn on a background. setComponentInfo flattens one component
 * into a list of its goods, followed by an optional link-more entry, and then refreshes the whole
 * list. getItemViewType picks a row type from the runtime class of each entry, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder gives each holder the
 * component's column and ratio, the page id, the item count and the item's position.
 * setComponentInfo must run before any bind, because binding reads mComponentInfo.
 */
package com.wellatra.jx.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.pojo.maps.LinkMoreVO;
import com.wellatra.jx.module.home.viewholder.BgLinkMoreViewHolder;
import com.wellatra.jx.module.home.viewholder.SingleBgGoodViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 带背景的横向滚动商品组件适配器
 */
public class BgScrollGoodAdapter extends RecyclerView.Adapter {
    /**
     * Row types that getItemViewType returns and that create and bind switch on; only the fact
     * that they differ matters.
     */
    private static final int PRODUCT = 1;
    private static final int LINK_MORE = 2;

    /**
     * Holds GoodsInfoVO entries in server order, followed by at most one LinkMoreVO at the end; it
     * is rebuilt on every setComponentInfo call.
     */
    private List<Object> mData = new ArrayList<>();
    private ComponentInfoVO mComponentInfo;
    private final Context mContext;
    private int mPageId;

    public BgScrollGoodAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setComponentInfo(ComponentInfoVO componentInfo, int pageId) {
        mComponentInfo = componentInfo;
        mPageId = pageId;

        // Clearing first means a repeated call replaces the rows instead of appending. For
        // example, 4 goods plus a link-more always give 5 rows, however often this runs.
        mData.clear();
        // 加载商品
        if (componentInfo.getGoodsList().size() > 0) {
            List<GoodsInfoVO> goodsInfos = componentInfo.getGoodsList();
            for (GoodsInfoVO goodsInfo : goodsInfos) {
                // Writes the component's id and type into the caller's own goods objects, so each
                // item carries them into its holder.
                goodsInfo.setComponentId(componentInfo.getComponentId());
                goodsInfo.setComponentType(componentInfo.getComponentType());
            }

            mData.addAll(goodsInfos);
        }
        // linkMore
        if (componentInfo.getLinkMore() != null) {
            mData.add(componentInfo.getLinkMore());
        }
        notifyDataSetChanged();
    }

    /**
     * 根据不同的viewType，创建不同的ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case PRODUCT:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_bg_single_good, parent, false);
                holder = new SingleBgGoodViewHolder(view, mContext);
                break;
            case LINK_MORE:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_bg_link_more, parent, false);
                holder = new BgLinkMoreViewHolder(view, mContext);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * 根据返回的viewType,更新View
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case PRODUCT:
                SingleBgGoodViewHolder singleGoodsViewHolder = (SingleBgGoodViewHolder) holder;
                singleGoodsViewHolder.setData((GoodsInfoVO) mData.get(position),
                        mComponentInfo.getColumn(), mComponentInfo.getRatio(), mPageId, getItemCount(), position);
                break;
            case LINK_MORE:
                BgLinkMoreViewHolder linkMoreViewHolder = (BgLinkMoreViewHolder) holder;
                linkMoreViewHolder.setData((LinkMoreVO) mData.get(position), mComponentInfo.getColumn(),
                        getItemCount(), position);
                break;
            default:
                break;
        }
    }

    /**
     * item数据类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        Object object = mData.get(position);
        // Entries that are neither goods nor link-more fall back to the product type.
        int type = PRODUCT;
        if (object instanceof GoodsInfoVO) {
            type = PRODUCT;
        } else if (object instanceof LinkMoreVO) {
            type = LINK_MORE;
        }
        return type;
    }


    /**
     * item数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }
}
