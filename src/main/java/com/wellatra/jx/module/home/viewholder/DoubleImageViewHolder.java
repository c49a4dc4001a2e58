/*
 * Binds one cell of a two-per-row image grid. setData sizes the picture to half the screen minus a
 * gap, scales its height by the ratio, pads the cell according to whether its index is on the left
 * or the right, and then either loads the picture with a click that records statistics and
 * navigates, or hides the picture and clears the click.
 */
package com.wellatra.jx.module.home.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.DynamicRecyclerViewHolder;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

public class DoubleImageViewHolder extends DynamicRecyclerViewHolder {
    private ImageDraweeView mPic;
    /**
     * Options are built once per holder and reused on every bind: stretch to the box and round
     * corners by 6 dp.
     */
    private DisplayImageOptions mBuilder;

    public DoubleImageViewHolder(View itemView, Context context) {
        super(itemView, context);
        mBuilder = new DisplayImageOptions.Builder(context)
                .actualImageScaleType(ImageScaleType.FIT_XY)
                .cornersRadius(Util.dp2px(context, 6))
                .build();
        initView(itemView);
    }

    private void initView(View convertView) {
        mPic = (ImageDraweeView) convertView.findViewById(R.id.idv_single_pic);
    }

    /**
     * A null item returns early, leaving size, padding, picture and click listener from the
     * previous bind in place.
     */
    public void setData(final ImageInfoVO componentInfoVO, final int pageId) {
        if (componentInfoVO == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mPic.getLayoutParams();
        // The half is taken with integer division before the gap is subtracted: with a 1080 px
        // screen and 3 px per dp, 540 - 84 = 456 px.
        layoutParams.width = Util.getScreenWidth(context) / 2 - Util.dp2px(context, 28);
        // The height is rounded: 456 px at ratio 1.25 gives 570.5, truncated to 570 px.
        layoutParams.height = (int) ((layoutParams.width) * componentInfoVO.getRatio() + 0.5);
        // An even index gets 20 dp on the outer left and 8 dp toward its partner; an odd index
        // mirrors this with 20 dp on the right. A negative odd index gives -1 and falls into the
        // right-hand branch.
        if (getIndexInLine(componentInfoVO.getIndex()) == 0) {
            //左边元素
            layout.setPadding(Util.dp2px(context, 20), Util.dp2px(context, 8), Util.dp2px(context, 8), Util.dp2px(context, 8));
        } else {
            //右边元素
            layout.setPadding(Util.dp2px(context, 8), Util.dp2px(context, 8), Util.dp2px(context, 20), Util.dp2px(context, 8));
        }
        mPic.setLayoutParams(layoutParams);
        // The listener is attached only when there is a URL, so an empty cell cannot be tapped.
        if (!Util.isEmpty(componentInfoVO.getPictureUrl())) {
            mPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(componentInfoVO.getPictureUrl(), mPic, mBuilder);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap sends the "component" event before the "picture_module" event and
                    // navigates after both; unlike the other holders, the segue is not checked for
                    // emptiness here.
                    Map<String, String> paramMap2 = new HashMap<String, String>();
                    paramMap2.put("componentid", "" + componentInfoVO.getComponentId());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("componentid", "" + componentInfoVO.getComponentId());
                    paramMap.put("componentname", Util.isEmpty(componentInfoVO.getComponentName()) ? "" : componentInfoVO.getComponentName());
                    paramMap.put("pageid", "" + pageId);
                    paramMap.put("type", "" + componentInfoVO.getComponentType());
                    paramMap.put("segue", componentInfoVO.getSegue());
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "picture_module", paramMap);
                    
                    RouterUtil.navigation(context, componentInfoVO.getSegue());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the cell's space, so the row keeps its two-column
            // layout.
            mPic.setVisibility(View.INVISIBLE);
            // Clearing the listener matters because a recycled holder would otherwise keep the
            // click from its earlier item.
            layout.setOnClickListener(null);
        }
    }

    /**
     * @param index
     * @return 索引所在行中的位置，0左，1右
     * @Title: getIndexInLine
     * @Description: 获取index所在行中的位置
     */
    private int getIndexInLine(int index) {
        // Even indexes give 0 (left) and odd ones give 1 (right), so consecutive indexes alternate
        // sides whatever row they are on.
        return index % 2;
    }
}
