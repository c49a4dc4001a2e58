/*
 * Binds a full-width picture component with a title bar above it. setData sets the title, sizes
 * the picture to the screen width with its height taken from the component's ratio, and loads the
 * first image in the component's image list. It also installs a tap handler that logs events and
 * opens that image's segue. The context used throughout comes from the
 * SingleLineRecyclerViewHolder base class.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ComponentTitleView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

public class SingleImageViewHolder extends SingleLineRecyclerViewHolder {
    private ImageDraweeView mSingleImageView;
    private ComponentTitleView mTitleView;

    public SingleImageViewHolder(View itemView, Context context) {
        super(itemView, context);
        mSingleImageView = (ImageDraweeView)itemView.findViewById(R.id.sdv_single_pic);
        mTitleView = (ComponentTitleView)itemView.findViewById(R.id.ctv_titleView);
    }

    /**
     * A null component leaves the holder showing its previous bind. The image list must hold at
     * least one entry, because only index 0 is read, both here and in the tap handler.
     */
    public void setData(final ComponentInfoVO componentInfoVO, final int pageId){
        if(componentInfoVO != null){
            mTitleView.setData(componentInfoVO.getTitleInfo(), 1, pageId);
            ViewGroup.LayoutParams layoutParams = mSingleImageView.getLayoutParams();
            layoutParams.width = Util.getScreenWidth(context);
            // Height is screen width × ratio, rounded by +0.5; e.g. 1080 px × 0.4 gives 432.5, so
            // 432 px.
            layoutParams.height = (int)(layoutParams.width * componentInfoVO.getRatio() + 0.5);
            mSingleImageView.setLayoutParams(layoutParams);

            // Image options are built anew on each bind, with FIT_XY scaling and no rounding.
            DisplayImageOptions builder = new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).build();
            ImageLoader.getInstance().displayImage(componentInfoVO.getImages().get(0).getPictureUrl(), mSingleImageView, builder);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing if the first image's segue is empty. Otherwise a
                    // "component" event is sent, then a "picture_module" event that carries no
                    // index, then navigation.
                    if(!Util.isEmpty(componentInfoVO.getImages().get(0).getSegue())){
                        Map<String, String> paramMap2 = new HashMap<>();
                        paramMap2.put("componentid",  "" + componentInfoVO.getComponentId());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                                "component", paramMap2);

                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("componentid",  "" + componentInfoVO.getComponentId());
                        paramMap.put("componentname",  Util.isEmpty(componentInfoVO.getComponentName()) ? "" : componentInfoVO.getComponentName());
                        paramMap.put("pageid", "" + pageId);
                        paramMap.put("type", "" + componentInfoVO.getComponentType());
                        paramMap.put("segue", componentInfoVO.getImages().get(0).getSegue());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),
                                "picture_module", paramMap);

                        RouterUtil.navigation(context, componentInfoVO.getImages().get(0).getSegue());
                    }
                }
            });
        }

    }

}
