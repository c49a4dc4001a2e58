/*
 * Wraps a CycleViewPager in a FrameLayout that turns off child clipping, so neighbouring pages
 * stay visible beside the current one. Every constructor ends in init, which builds the pager,
 * adds it with a right margin and forwards its item clicks to the listener set here.
 * setComponentInfo sizes the pager to the screen width less 50dp and loads the images.
 * setImageComponentInfo instead re-adds the pager centred with no margin, at the full screen
 * width. In both, the height is the width times the component's ratio, rounded to the nearest
 * pixel.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.util.Util;

public class AlphaCycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Null until setOnViewItemClickListener is called; clicks from the pager are dropped while it
     * is null.
     */
    private OnViewItemClickListener listener = null;

    public AlphaCycleViewPager setOnViewItemClickListener(OnViewItemClickListener ls) {
        listener = ls;
        return this;
    }

    public interface OnViewItemClickListener {
        void onViewItemClick(int pos, Object view);
    }

    private int DEFAULT_LEFT_MARGIN = 20;
    private int DEFAULT_RIGHT_MARGIN = 20;
    private int DEFAULT_TOP_AND_BOTTOM = 10;


    private Context mContext;

    private CycleViewPager mViewPager;

    private void init(Context context) {
        mContext = context;
        // Both this frame and the pager must stop clipping, or pages drawn outside the pager's
        // bounds would be cut off.
        setClipChildren(false);
        mViewPager = new CycleViewPager(context);
        mViewPager.setPageMargin(Util.dp2px(context, 15));
        // Keeps three pages on each side of the current one attached, so the neighbours that peek
        // in are already laid out.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setClipChildren(false);
        mViewPager.setOnPageChangeListener(this);

        mViewPager.setOnViewItenClickListener(new CycleViewPager.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int pos, Object view) {
                if (listener != null)
                    listener.onViewItemClick(pos, view);
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.setMargins(0, 0, Util.dp2px(context, DEFAULT_RIGHT_MARGIN), 0);
        addView(mViewPager, lp);
    }


    public void setComponentInfo(ComponentInfoVO componentInfoVO) {

        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        // Example: on a 1080px screen where dp2px(50) yields 150, the width is 930px; with ratio
        // 0.5 the height below is (int)(465 + 0.5) = 465.
        layoutParams.width = Util.getScreenWidth(mContext) - Util.dp2px(mContext, 50);

        layoutParams.height = (int) (layoutParams.width * componentInfoVO.getRatio() + 0.5);
        mViewPager.setLayoutParams(layoutParams);

        if (componentInfoVO != null && componentInfoVO.getImages() != null && componentInfoVO.getImages().size() > 0) {
            mViewPager.setDefaultAdapter(componentInfoVO.getImages());
        }
    }

	
	public AlphaCycleViewPager(Context context) {
        this(context, null);
    }

    public AlphaCycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaCycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AlphaCycleViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
	
	
	
	public void setImageComponentInfo(ComponentInfoVO componentInfoVO) {
        //去除viewpager的margin值，居中显示
        OtherInit();

        // These params are read after OtherInit, so they are the fresh MATCH_PARENT params it
        // attached, now given the full screen width.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width = Util.getScreenWidth(mContext);

        layoutParams.height = (int) (layoutParams.width * componentInfoVO.getRatio() + 0.5);
        mViewPager.setLayoutParams(layoutParams);


        mViewPager.setDefaultAdapter(componentInfoVO.getImages());
    }

    private void OtherInit() {
        // The pager already has this frame as its parent, so it must be removed before addView can
        // attach it again with the centred, margin-free params.
        removeAllViewsInLayout();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        addView(mViewPager, lp);
    }
}
