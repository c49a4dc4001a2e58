/*
 * Runs an endlessly looping image pager. setDefaultAdapter builds a BannerAdapter, which creates
 * one SimpleDraweeView per image and loads it through FrescoUtil. setAdapter wraps that adapter in
 * InnerPagerAdapter, which reports a huge count and maps every position back into the list by
 * modulo. setFirstPos then starts from a multiple of the list size, so the user can swipe either
 * way. Every page-change listener is wrapped in InnerPageChangeListener. Page clicks reach the
 * item-click listener with the list index and the image string.
 */
package com.wellatra.jx.frame.view.maskbanner;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播代码
 */
public class MaskViewPager extends ViewPager implements View.OnTouchListener {

	private List<String> images = new ArrayList<String>();
	private int width, height;
	private ScalingUtils.ScaleType scaleType = null;
	private Context context = null;
	private InnerPagerAdapter innerPagerAdapter = null;
	private boolean running = false;
	/**
	 * Not read by any code in this class.
	 */
	private int miliseconds = 2000;
	private OnViewItemClickListener listener = null;
	private int measureHeight = 0;
	private boolean isPause = true;

	public MaskViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Installs a wrapper around null, so the pager always holds a non-null listener until
		// MaskBannerView replaces it.
		this.setOnPageChangeListener(null);
		this.setOnTouchListener(this);
		// Starting value is 44% of the screen width in pixels.
		measureHeight = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.44F);
	}

	public void setImageScalType(ScalingUtils.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public MaskViewPager(Context context) {
		this(context, null);
	}

	public MaskViewPager setOnViewItenClickListener(OnViewItemClickListener itemClickListener) {
		this.listener = itemClickListener;
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureHeight = this.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		// Each listener, even null, is wrapped, and the wrapper checks for null before forwarding.
		super.setOnPageChangeListener(new InnerPageChangeListener(listener));
	}

	public void setPicWidthAndHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// 包装原始的adapter
		this.innerPagerAdapter = new InnerPagerAdapter(adapter);
		// The pager only ever sees the wrapper, so all counts and positions it uses are virtual.
		super.setAdapter(this.innerPagerAdapter);
		// 起始位置
		this.setFirstPos();
	}

	public int getRealPosition(int position) {
		return this.innerPagerAdapter.getRealPosition(position);
	}

	private void setFirstPos() {
		// Only looping adapters (more than one image) get a shifted start: with 3 images the pager
		// starts at item 60, which maps to list index 0.
		if (this.innerPagerAdapter.getCount() == Integer.MAX_VALUE) {
			this.setCurrentItem(this.innerPagerAdapter.getRealCount() * 20, false);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
	}

	@Override
	public void onStartTemporaryDetach() {
		super.onStartTemporaryDetach();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		}
		return false;
	}

	/**
	 * 设置轮播图片
	 * 
	 * @param images
	 * @return MaskViewPager
	 */
	public MaskViewPager setDefaultAdapter(List<String> images) {
		// The caller's list is kept by reference in both this class and the adapter.
		this.images = images;
		BannerAdapter adapter = new BannerAdapter(this.context);
		adapter.setImages(images);
		this.setAdapter(adapter);
		return this;
	}

	/**
	 * One page per image string; positions it receives are already reduced to list indexes by
	 * InnerPagerAdapter.
	 */
	private class BannerAdapter extends PagerAdapter {
		private Context context = null;
		private List<String> images = null;

		public BannerAdapter(Context context) {
			this.context = context;
		}

		/**
		 * 设置轮播图片::由外部类控制
		 */
		public void setImages(List<String> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return this.images == null ? 0 : this.images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			SimpleDraweeView iv = new SimpleDraweeView(this.context);
			iv.setImageBitmap(null);

			// Height comes from the carousel's own layout height if fixed, else from the pager's
			// measured height, else -1 (MATCH_PARENT).
			View parentView = (View) container.getParent();
			ViewGroup.LayoutParams parentLayoutParms = parentView.getLayoutParams();
			int height = -1;
			if (parentLayoutParms != null && parentLayoutParms.height > 0) { // 有定义全屏问题
				height = parentLayoutParms.height;
			} else if (container.getMeasuredHeight() > 0) { // 设置了实际高度(非全屏情况)
				height = container.getMeasuredHeight();
			} else {
				height = -1;
			}

			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			// -1 is MATCH_PARENT, so each page spans the pager's width.
			layoutParams.width = -1;
			layoutParams.height = height;

			iv.setLayoutParams(layoutParams);
			container.addView(iv);
			// The tag stores the list index and image string, which the click handler reads back
			// and passes to the listener.
			final String image = this.images.get(position);
			iv.setTag(new Object[] {
					position, image
			});
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MaskViewPager.this.listener != null) {
						Object[] obj = (Object[]) v.getTag();
						MaskViewPager.this.listener.onViewItemClick((Integer) obj[0], obj[1]);
					}
				}
			});
			// The scale type is read when each page is built, so changing it later affects only
			// pages created afterwards.
			if (MaskViewPager.this.scaleType != null) {
				FrescoUtil.display(this.context, iv, image, MaskViewPager.this.scaleType);
			} else {
				FrescoUtil.display(this.context, iv, image);
			}

			if (MaskViewPager.this.width != 0 && height != 0) {
			}

			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Makes the pager loop by reporting Integer.MAX_VALUE pages whenever the wrapped adapter has
	 * more than one.
	 */
	public class InnerPagerAdapter extends PagerAdapter {
		private PagerAdapter adapter = null;

		public InnerPagerAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			// Forwards change notices from the wrapped adapter, so the pager refreshes when the
			// inner data changes.
			this.adapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					InnerPagerAdapter.this.notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					InnerPagerAdapter.this.notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// 0 or 1 page passes through unchanged, so a single image does not loop.
			return this.adapter.getCount() <= 1 ? this.adapter.getCount() : Integer.MAX_VALUE;
		}

		public int getRealCount() {
			return this.adapter.getCount();
		}

		public int getRealPosition(int position) {
			// With 4 images, virtual position 83 maps to 83 % 4 = 3; with one image the position
			// is returned as is.
			return this.adapter.getCount() > 1 ? position % this.adapter.getCount() : position;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The wrapped adapter always receives an index within its own list.
			int realPosition = position % this.adapter.getCount();
			return this.adapter.instantiateItem(container, realPosition);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			this.adapter.destroyItem(container, position, object);
		}
	}

	/**
	 * Forwards every page-change callback to the wrapped listener, skipping the call when that
	 * listener is null.
	 */
	public class InnerPageChangeListener implements ViewPager.OnPageChangeListener {

		private ViewPager.OnPageChangeListener listener = null;

		public InnerPageChangeListener(ViewPager.OnPageChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (this.listener != null) {
				this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (this.listener != null) {
				this.listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (this.listener != null) {
				this.listener.onPageScrollStateChanged(state);
			}
		}
	}

	public interface OnViewItemClickListener {
		public void onViewItemClick(int pos, Object obj);
	}
}
