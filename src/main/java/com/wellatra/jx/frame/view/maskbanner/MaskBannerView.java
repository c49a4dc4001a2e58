/*
 * Builds an image carousel by stacking three children in one RelativeLayout: a MaskViewPager that
 * fills the layout, a 100dp mask image along the bottom edge, and a MaskPageIndicator in the
 * bottom-right corner. Callers pass a list of image strings to setDefaultAdapter. That call fills
 * the pager and shows the page counter only when there is more than one image. The pager reports
 * page selection back here. onPageSelected turns the pager's position into an index within the
 * list, then passes it to the page listener and to the counter. Item clicks from the pager are
 * passed on to the click listener set on this view.
 */
package com.wellatra.jx.frame.view.maskbanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.Util;

import java.util.List;

/**
 * 使用RelativeLayout封装MaskViewPager
 */
public class MaskBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Created in init; this view registers itself as its page-change listener, so every selection
	 * event reaches onPageSelected below.
	 */
	private MaskViewPager maskViewPager = null;
	private ImageView maskView;
	private MaskPageIndicator maskPageIndicator = null;

	private OnViewItemClickListener listener = null;
	/**
	 * Last selected index within the image list, not the pager's own item position.
	 */
	private int pageIndex = 0;
	private OnPageSelectListener onPageSelectListener;

	@TargetApi(21)
	public MaskBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// Every public constructor ends up here or in the four-argument one, so init runs exactly
		// once per instance.
		this.init(context);
	}

	public MaskBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init(context);
	}

	public MaskBannerView(Context context) {
		this(context, null);
	}

	public MaskBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public MaskBannerView setOnViewItemClickListener(OnViewItemClickListener itemClickListener) {
		this.listener = itemClickListener;
		return this;
	}

	/**
	 * Children are added in the order pager, mask, indicator, so each later one draws above the
	 * earlier ones.
	 */
	private void init(Context context) {
		// 初始化view
		this.maskViewPager = new MaskViewPager(context);
		this.maskViewPager.setOnPageChangeListener(this);
		this.maskPageIndicator = new MaskPageIndicator(context);
		// 添加到RelativeLayout的容器中
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(this.maskViewPager, params);
		// 设置
		this.maskViewPager.setOnViewItenClickListener(new MaskViewPager.OnViewItemClickListener() {

			@Override
			public void onViewItemClick(int pos, Object t) {
				// The listener field is read at click time, so a listener set after init still
				// receives clicks.
				if (MaskBannerView.this.listener != null) {
					MaskBannerView.this.listener.onViewItemClick(pos, t);
				}
			}
		});
		//添加蒙版
		maskView = new ImageView(context);
		// Fixed 100dp height; ALIGN_PARENT_BOTTOM pins the mask to the lower edge of the pager.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dp2px(context, 100));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		maskView.setScaleType(ImageView.ScaleType.FIT_XY);
		maskView.setLayoutParams(layoutParams);

		maskView.setImageResource(R.drawable.mask);
		// Returning false means this listener consumes no touch events.
		maskView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		this.addView(maskView);
		// 设置indicatorView
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Places the counter 14dp from the right edge and 19dp from the bottom.
		lp.setMargins(0, 0, Util.dp2px(context, 14), Util.dp2px(context, 19));
		this.addView(this.maskPageIndicator, lp);
	}

	/**
	 * The given view is added after init's children, so it draws above them; the built-in counter
	 * stays in place.
	 */
	public MaskBannerView setIndicatorView(View view, RelativeLayout.LayoutParams lp) {
		this.addView(view, lp);
		return this;
	}

	/**
	 * 设置轮播图片
	 * 
	 * @param images
	 * @return MaskBannerView
	 */
	public MaskBannerView setDefaultAdapter(List<String> images, ScalingUtils.ScaleType scaleType) {
		// The scale type is stored before the adapter is set, so pages built from the new adapter
		// already see it.
		this.maskViewPager.setImageScalType(scaleType);
		this.maskViewPager.setDefaultAdapter(images);
		// images must be non-null here, since size() is called on it directly.
		this.initUIIndicator(images.size());
		return this;
	}

	/**
	 * 设置轮播图片
	 * 
	 * @param images
	 * @return MaskBannerView
	 */
	public MaskBannerView setDefaultAdapter(List<String> images) {
		this.maskViewPager.setDefaultAdapter(images);
		this.initUIIndicator(images.size());
		return this;
	}

	/**
	 * @param width
	 * @param height
	 * @return MaskBannerView
	 */
	public MaskBannerView setWidthAndHeight(int width, int height) {
		this.maskViewPager.setPicWidthAndHeight(width, height);
		return this;
	}

	/**
	 * With 0 or 1 image the counter is hidden; with 3 images it is shown and its total reads 3.
	 */
	private void initUIIndicator(int number) {
		if (number > 1) {
			this.maskPageIndicator.setVisibility(View.VISIBLE);
			this.maskPageIndicator.sePagetNumber(number);
		} else {
			this.maskPageIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The pager uses a very large virtual range, so its position is mapped back to the list, e.g.
	 * position 61 with 3 images gives 61 % 3 = 1, shown by the counter as 2.
	 */
	@Override
	public void onPageSelected(int position) {

		// 原始position
		this.pageIndex = this.maskViewPager.getRealPosition(position);
		if (this.onPageSelectListener != null) {
			this.onPageSelectListener.onPageSelected(pageIndex);
		}

		// A hidden counter is not updated, so it keeps its old text until it is shown again and
		// the next page is selected.
		if (this.maskPageIndicator.getVisibility() == View.VISIBLE) {
			this.maskPageIndicator.setPageIndex(this.pageIndex);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public interface OnViewItemClickListener {
		public void onViewItemClick(int pos, Object obj);
	}

	public MaskBannerView setIndicatorVisble(boolean isVisble) {
		if (this.maskPageIndicator != null) {
			if (isVisble) {
				this.maskPageIndicator.setVisibility(View.VISIBLE);
			} else {
				this.maskPageIndicator.setVisibility(View.GONE);
			}
		}
		return this;
	}

	public MaskBannerView setMaskViewVisble(boolean isVisble) {
		if (this.maskView != null) {
			if (isVisble) {
				this.maskView.setVisibility(View.VISIBLE);
			} else {
				this.maskView.setVisibility(View.GONE);
			}
		}
		return this;
	}
	
	
	public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
		this.onPageSelectListener = onPageSelectListener;
	}
	
	public interface OnPageSelectListener{
		void onPageSelected(int position);
	}

	/**
	 * pageIndex is passed to the pager unchanged, as the pager's own item position, and is not
	 * mapped through getRealPosition.
	 */
	public MaskBannerView setCurrentPage(int pageIndex){
		if(this.maskViewPager != null){
			this.maskViewPager.setCurrentItem(pageIndex);
		}
		return this;
	}
}
