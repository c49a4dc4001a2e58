/*
 * Shows a component as a title bar above a horizontally scrolling list of goods. The constructor
 * gives the inner RecyclerView a horizontal LinearLayoutManager and one ScrollGoodAdapter that
 * lives as long as the holder. setData refreshes the title, hands the whole component and page id
 * to that adapter, and then asks it to redraw.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.view.ComponentTitleView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.home.adapter.ScrollGoodAdapter;

public class HorizontalGoodsViewHolder extends SingleLineRecyclerViewHolder {
    private RecyclerView mRecyclerView;
    private ComponentTitleView mTitleView;
    private ScrollGoodAdapter mScrollGoodAdapter;

    public HorizontalGoodsViewHolder(View itemView, Context context) {
        super(itemView, context);
        mTitleView = (ComponentTitleView) itemView.findViewById(R.id.ctv_titleView);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        initRecyclerView();
    }

    private void initRecyclerView(){
        mScrollGoodAdapter = new ScrollGoodAdapter(context);
        mRecyclerView.setAdapter(mScrollGoodAdapter);
    }

    public void setData(final ComponentInfoVO componentInfoVO, int pageId) {
        if(componentInfoVO != null){
            mTitleView.setData(componentInfoVO.getTitleInfo(), 2, pageId);

            // With neither a goods list nor a link-more entry, only the title is refreshed and the
            // adapter keeps the component it was last given.
            if (componentInfoVO.getGoodsList() == null  && componentInfoVO.getLinkMore() == null ) {
                return;
            }

            mScrollGoodAdapter.setComponentInfo(componentInfoVO,pageId);
            mScrollGoodAdapter.notifyDataSetChanged();
        }
    }
}
