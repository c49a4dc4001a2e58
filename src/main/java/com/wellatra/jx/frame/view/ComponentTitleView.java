/*
 * Shows a floor title as either a full-width picture or a bold text line, and opens a route when
 * tapped. The constructors call init, which creates the text and picture children with the default
 * size, colour and padding and records the screen width. setData shows the picture when a picture
 * URL is set, with its height taken from the screen width and the ratio. Otherwise it falls back
 * to the title text, and it hides the whole view for null data. The click handler is replaced on
 * each setData call; it sends tap statistics and then navigates to the segue.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.TitleInfoVO;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 楼层标题View
 */

public class ComponentTitleView extends LinearLayout {

    private ImageDraweeView mPicView;
    private TextView mTitleView;
    private Context mContext;
    private int mWidth;

    public ComponentTitleView(Context context) {
        this(context, null);
    }

    public ComponentTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument LinearLayout constructor exists only from API level 21.
     */
    public ComponentTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 声明标题，图片控件
     */
    private void init(Context context) {
        mContext = context;
        mTitleView = new TextView(context);
        // Text size is given in sp, while the padding below is converted from dp.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFULT_TEXT_SIZE);
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setTextColor(mContext.getResources().getColor(DEFULT_TEXT_COLOR));
        mTitleView.setPadding(Util.dp2px(mContext, DEFULT_PADDING), Util.dp2px(mContext,
                DEFULT_PADDING), Util.dp2px(mContext, DEFULT_PADDING), Util.dp2px(mContext,
                DEFULT_PADDING));
        mPicView = new ImageDraweeView(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTitleView, layoutParams);
        addView(mPicView, layoutParams);
        // Width is captured once at construction, and the picture height in setData is taken from
        // it rather than from this view's measured width.
        mWidth = Util.getScreenWidth(context);
    }

    public void setData(final TitleInfoVO titleInfoVO, final int type, final int pageId) {
        if (titleInfoVO != null) {
            setVisibility(VISIBLE);
            if (!Util.isEmpty(titleInfoVO.getPictureUrl())) {
                mPicView.setVisibility(VISIBLE);
                mTitleView.setVisibility(GONE);
                ViewGroup.LayoutParams layoutParams = mPicView.getLayoutParams();
                // Height is screen width times ratio, rounded to the nearest pixel; for example a
                // width of 1080 and a ratio of 0.3 give 324.5, which the cast turns into 324.
                layoutParams.height = (int) (mWidth * titleInfoVO.getRatio() + 0.5);
                mPicView.setLayoutParams(layoutParams);
                // A new options object with FIT_XY scaling is built on each call.
                ImageLoader.getInstance().displayImage(titleInfoVO.getPictureUrl(), mPicView, new DisplayImageOptions.Builder(mContext)
                        .actualImageScaleType(ImageScaleType.FIT_XY).build());
            } else {
                mPicView.setVisibility(GONE);
                // With neither picture nor title, both children are hidden but this view stays
                // visible and clickable.
                if (!Util.isEmpty(titleInfoVO.getTitle())) {
                    mTitleView.setVisibility(VISIBLE);
                    mTitleView.setText(titleInfoVO.getTitle());
                } else {
                    mTitleView.setVisibility(GONE);
                }
            }

            // The handler captures this call's titleInfoVO, type and pageId; an empty segue makes
            // taps do nothing.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isEmpty(titleInfoVO.getSegue())) {
                        Map<String, String> paramMap2 = new HashMap<>();
                        paramMap2.put("componentid", titleInfoVO.getComponentId() + "");
                        // This tap record is sent on every tap that has a segue, before the
                        // type-specific record.
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component", paramMap2);

                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("componentid", titleInfoVO.getComponentId() + "");
                        paramMap.put("componentname", Util.isEmpty(titleInfoVO.getComponentName()) ? "" : titleInfoVO.getComponentName());
                        paramMap.put("pageid", pageId + "");
                        paramMap.put("type", titleInfoVO.getComponentType() + "");
                        paramMap.put("segue", titleInfoVO.getSegue());
                        // Types 1 and 2 add a second, detailed record under different event names;
                        // any other type sends only the first record.
                        if (1 == type) {
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "picture_module", paramMap);
                        } else if (2 == type) {
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "component_goods", paramMap);
                        }

                        // Navigation runs only after both statistics calls.
                        RouterUtil.navigation(mContext, titleInfoVO.getSegue());
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Padding in dp, applied on all four sides of the title text.
     */
    private static final int DEFULT_PADDING = 20;

    private static final int DEFULT_TEXT_SIZE = 20;

    /**
     * A colour resource id, resolved through getResources in init.
     */
    private static final int DEFULT_TEXT_COLOR = R.color.black6;
}
