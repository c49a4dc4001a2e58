/*
 * Binds a carousel component into a list row: the title view and the alpha carousel get the
 * component data, and a tap on an image with a non-empty segue records two tap statistics and then
 * navigates to that segue. Sizing and image loading are left to the carousel's own
 * setComponentInfo.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.AlphaCycleViewPager;
import com.wellatra.jx.frame.view.ComponentTitleView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

import java.util.HashMap;
import java.util.Map;

public class CyclerViewHolder extends SingleLineRecyclerViewHolder {
    // 轮播图
    private AlphaCycleViewPager mAcViewpager;
    // 组件标题视图
    private ComponentTitleView mTitleView;

    public CyclerViewHolder(View itemView, Context context) {
        super(itemView, context);
        mAcViewpager = (AlphaCycleViewPager) itemView.findViewById(R.id.ac_viewpager);
        mTitleView = (ComponentTitleView) itemView.findViewById(R.id.ctv_titleView);
    }

    public void setData(final ComponentInfoVO componentInfoVO, final int pageId) {
        if (componentInfoVO == null) {
            return;
        }
        mTitleView.setData(componentInfoVO.getTitleInfo(), 1, pageId);
        // Unlike the banner holder, this holder sets no layout size and does not start scrolling;
        // all of that is delegated to the carousel.
        mAcViewpager.setComponentInfo(componentInfoVO);
        // The new listener captures this bind's component and pageId, replacing any listener left
        // from an earlier bind.
        mAcViewpager.setOnViewItemClickListener(new AlphaCycleViewPager.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int index, Object data) {
                // index reads straight from getImages(), so it must match the carousel's image
                // order; images with an empty segue do not react to taps.
                if (!Util.isEmpty(componentInfoVO.getImages().get(index).getSegue())) {

                    Map<String, String> paramMap2 = new HashMap<String, String>();
                    paramMap2.put("componentid", "" + componentInfoVO.getComponentId());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("componentid", "" + componentInfoVO.getComponentId());
                    // A missing component name is sent as an empty string, so the key is always
                    // present in the map.
                    paramMap.put("componentname", Util.isEmpty(componentInfoVO.getComponentName()) ? "" : componentInfoVO.getComponentName());
                    paramMap.put("pageid", "" + pageId);
                    paramMap.put("type", "" + componentInfoVO.getComponentType());
                    paramMap.put("segue", componentInfoVO.getImages().get(index).getSegue());
                    StatisticsClient.getInstance().tapStatistic(JXApplication
                            .getInstance().getPageName(), "picture_module", paramMap);

                    // The image is looked up again at the same index, so navigation uses the same
                    // segue that was checked and reported.
                    ImageInfoVO imageInfo = componentInfoVO.getImages().get(index);
                    RouterUtil.navigation(context, imageInfo.getSegue());
                }
            }
        });
    }
}
