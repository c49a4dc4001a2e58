/*
 * Shows a component as a title bar and a background picture, with a horizontally scrolling goods
 * list. The constructor attaches a horizontal LinearLayoutManager, builds default image options
 * once, and creates one BgScrollGoodAdapter for the holder's lifetime. setData refreshes the
 * title, loads the background picture when a URL is present, and passes the component and page id
 * on to the adapter.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ComponentTitleView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.home.adapter.BgScrollGoodAdapter;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

public class HorizontalGoodsWithBgViewHolder extends SingleLineRecyclerViewHolder {
    private ComponentTitleView mTitleView;
    private RecyclerView mRecyclerView;
    private ImageDraweeView mBgPic;
    private BgScrollGoodAdapter scrollGoodAdapter;
    /**
     * Default display options built once in the constructor and reused for every background load.
     */
    private DisplayImageOptions mBuilder;

    public HorizontalGoodsWithBgViewHolder(View itemView, Context context) {
        super(itemView, context);
        mTitleView = (ComponentTitleView)itemView.findViewById(R.id.ctv_titleView);
        mRecyclerView = (RecyclerView)itemView.findViewById(R.id.rv_bg_product_list);
        mBgPic = (ImageDraweeView)itemView.findViewById(R.id.sdv_product_bg);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        mBuilder =new DisplayImageOptions.Builder(context).build();
        init();
    }

    private void init() {
        initRecyclerView();
    }

    private void initRecyclerView(){
        scrollGoodAdapter = new BgScrollGoodAdapter(context);
        mRecyclerView.setAdapter(scrollGoodAdapter);
    }


    public void setData(ComponentInfoVO componentInfoVO, int pageId) {
        if(componentInfoVO != null){
            mTitleView.setData(componentInfoVO.getTitleInfo(),2, pageId);

            // With an empty URL no load is started, so the picture view is left untouched by this
            // bind.
            if (!Util.isEmpty(componentInfoVO.getPictureUrl())) {
                ImageLoader.getInstance().displayImage(componentInfoVO.getPictureUrl(), mBgPic, mBuilder);
            }

            // With neither a goods list nor a link-more entry, the adapter is not updated and
            // keeps its previous component.
            if (componentInfoVO.getGoodsList() == null  && componentInfoVO.getLinkMore() == null ) {
                return;
            }

            scrollGoodAdapter.setComponentInfo(componentInfoVO, pageId);
        }
    }
}
