/*
 * Binds a banner component into a list row: it sizes the carousel from the screen width and the
 * component ratio, fills it with the component's images, and starts auto scrolling. A tap on an
 * image with a non-empty segue records two tap statistics and then navigates to that segue.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.BannerView;
import com.wellatra.jx.frame.view.ComponentTitleView;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;

import java.util.HashMap;
import java.util.Map;

public class BannerSingleHolder extends SingleLineRecyclerViewHolder {

    // 轮播图
    private BannerView mCycleViewpager;
    // 组件标题视图
    private ComponentTitleView mTitleView;

    public BannerSingleHolder(View itemView, Context context) {
        super(itemView, context);
        mCycleViewpager = (BannerView) itemView.findViewById(R.id.cvp_viewpager);
        mTitleView = (ComponentTitleView) itemView.findViewById(R.id.ctv_titleView);
    }

    /**
     * A null component leaves the row as it was, including its previous click listener and images.
     */
    public void setData(final ComponentInfoVO componentInfoVO, final int pageId) {
        if (componentInfoVO == null) {
            return;
        }

        mTitleView.setData(componentInfoVO.getTitleInfo(), 1, pageId);
        setComponentInfo(componentInfoVO);
        // The listener captures componentInfoVO and pageId, so each rebind replaces it with one
        // that reads the newly bound component.
        mCycleViewpager.setOnViewItemClickListener(new BannerView.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int position, Object data) {
                // position indexes straight into getImages(), so it relies on the carousel's
                // positions matching that list; images with an empty segue ignore taps.
                if (!Util.isEmpty(componentInfoVO.getImages().get(position).getSegue())) {

                    // Two events are sent per tap: a plain "component" event with just the
                    // component id, then a "picture_module" event with page, type and segue.
                    Map<String, String> paramMap2 = new HashMap<String, String>();
                    paramMap2.put("componentid", "" + componentInfoVO.getComponentId());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("componentid", "" + componentInfoVO.getComponentId());
                    paramMap.put("pageid", "" + pageId);
                    paramMap.put("type", "" + componentInfoVO.getComponentType());
                    paramMap.put("segue", componentInfoVO.getImages().get(position).getSegue());
                    StatisticsClient.getInstance().tapStatistic(JXApplication
                            .getInstance().getPageName(), "picture_module", paramMap);

                    // Navigation happens after both statistics calls, using the same image the
                    // segue check read.
                    ImageInfoVO imageInfo = componentInfoVO.getImages().get(position);
                    RouterUtil.navigation(context, imageInfo.getSegue());
                }
            }
        });
    }

    /**
     * @Title: setComponentInfo
     * @Description: 设置轮播图尺寸和图片并开始自动轮播
     */
    private void setComponentInfo(ComponentInfoVO componentInfoVO) {
        ViewGroup.LayoutParams layoutParams = mCycleViewpager.getLayoutParams();
        // The width leaves 40 dp of margin; with a 1080 px screen and 3 px per dp that gives 1080
        // - 120 = 960 px.
        layoutParams.width = Util.getScreenWidth(context) - Util.dp2px(context, 40);
        // Height follows the ratio, rounded by adding 0.5 before truncating: 960 px at ratio 0.5
        // gives 480 px.
        layoutParams.height = (int) ((layoutParams.width) * componentInfoVO.getRatio() + 0.5);
        mCycleViewpager.setLayoutParams(layoutParams);

        // The adapter is only replaced when there are images; for a null or empty list the
        // carousel keeps whatever adapter it had.
        if (componentInfoVO != null && componentInfoVO.getImages() != null && componentInfoVO.getImages().size() > 0) {
            mCycleViewpager.setDefaultAdapter(componentInfoVO.getImages());
        }
        // Auto scroll is enabled and started on every bind, whether or not a new adapter was set.
        mCycleViewpager.isEnabledAutoScroll(true);
        mCycleViewpager.startAutoScroll();
    }
}
