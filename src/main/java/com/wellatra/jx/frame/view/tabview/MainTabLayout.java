/*
 * Lays out a horizontal bottom tab bar from TabInfoVO records, one equal-width TabView per record,
 * and tracks which tab is selected. setUpData must run first: it maps each record's tabContain to
 * a fragment class, stores the record's position in it and tags the view with the record. Clicks
 * and page names resolve to an index and go through setTabSelected, which restyles the old and new
 * tab and notifies the listener; a tab whose log is 1 needs a signed-in user first.
 * restoreSaveInstanceState only restyles, and clearRxBus and detachImgs release per-tab resources.
 */
package com.wellatra.jx.frame.view.tabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.unread.shoppingcart.ShoppingCartUnReadMsgBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.BadgeView;
import com.wellatra.jx.module.category.fragment.CategoryFragment;
import com.wellatra.jx.module.home.Fragment.HomeFragment;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.mine.fragment.MineFragment;
import com.wellatra.jx.module.shopcar.fragment.CartFragment;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 签约app(主平台) 首页底部tab主布局
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener{
	/**
	 * One tab cell: an icon loaded through ImageLoader with FIT_XY scaling, a label and, for the
	 * cart tab, a badge handed to a ShoppingCartUnReadMsgBus.
	 */
	public static class TabView extends LinearLayout {
		private ImageView iv_tabImg_select;
		private ImageDraweeView iv_tabImg;
		private TextView tv_tabLabel;
		private RelativeLayout fl_img;
		private Drawable unFocusDrawable;
		private Drawable focusDrawable;
		private ShoppingCartUnReadMsgBus shoppingCartUnReadMsgBus;
		private Context mContext;
	    private DisplayImageOptions displayImageOptions;

		public TabView(Context context) {
			this(context, null);
		}

		/**
		 * 底部tab的构造函数 TabView
		 */
		public TabView(Context context, AttributeSet attr) {
			this(context, attr, -1);
		}
		
		public TabView(Context context, AttributeSet attr, int defStyle) {
			super(context, attr, defStyle);
			mContext = context;
	        displayImageOptions = new DisplayImageOptions.Builder(context)
					.actualImageScaleType(ImageScaleType.FIT_XY)
	                .build();
			setUpView();
		}
		
		private void setUpView() {
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			LayoutInflater.from(getContext()).inflate(R.layout.widget_tab, this, true);
			fl_img = (RelativeLayout) findViewById(R.id.fl_img);
			iv_tabImg = (ImageDraweeView) findViewById(R.id.iv_tabImg);
			tv_tabLabel = (TextView) findViewById(R.id.tv_tabLabel);
		}
		
		public void setUpData(TabInfoVO tab) {
			tv_tabLabel.setText(tab.getTitle());
			// Auto-detach is off here; detachImgs calls detach on this view explicitly.
			iv_tabImg.setAutoDetach(false);
			ImageLoader.getInstance().displayImage(tab.getTitleIconUrl(),iv_tabImg,displayImageOptions);
			// The badge is built only for a badge-flagged record whose tabContain is "Cart";
			// initFragmentInfo sets that flag.
			if(tab.isShowBadge()&&"Cart".equals(tab.getTabContain())){
				initCartBadgeView();
			}
		}

        public void detachImgs() {
            iv_tabImg.detach();
        }
		
		/**
		 * The badge sits at the top right of the icon container fl_img.
		 */
		private void initCartBadgeView(){
			//购物车显示数量
			BadgeView badgeView = new BadgeView(mContext, fl_img);
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.setBadgeMargin(0, 0);
			badgeView.setLrPaddingDip(0, 0);
			badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			badgeView.setBackgroundResource(R.drawable.bg_circle_purple_round);
			badgeView.setGravity(Gravity.CENTER);
			shoppingCartUnReadMsgBus = new ShoppingCartUnReadMsgBus(badgeView,false,null);
		}
		/**
		 * Color and icon change only when the record supplies them, otherwise the previous look
		 * stays; Color.parseColor throws on a string it cannot parse.
		 */
		public void setSelected(TabInfoVO tab,boolean isSelected) {
			if(isSelected) {
				if(!Util.isEmpty(tab.getFocusFontColor())) {
					tv_tabLabel.setTextColor(Color.parseColor(tab.getFocusFontColor()));
				}
				if(!Util.isEmpty(tab.getFocusTitleIconUrl())) {
					ImageLoader.getInstance().displayImage(tab.getFocusTitleIconUrl(),iv_tabImg,displayImageOptions);
				}
			}else {
				if(!Util.isEmpty(tab.getFontColor())) {
					tv_tabLabel.setTextColor(Color.parseColor(tab.getFontColor()));
				}
				if(!Util.isEmpty(tab.getTitleIconUrl())) {
					ImageLoader.getInstance().displayImage(tab.getTitleIconUrl(),iv_tabImg,displayImageOptions);
				}
			}
		}
		/**
		 * Null when no badge was built, so non-cart tabs do nothing here.
		 */
		public void clearRxBus() {
            if (shoppingCartUnReadMsgBus != null) {
                shoppingCartUnReadMsgBus.dispose();
            }
		}
	}
	
	/**
	 * -1 means nothing selected yet, so the first setTabSelected call for a real index goes
	 * through.
	 */
	private int currentIndex = -1;
	private TabView selectedView;
	private List<TabInfoVO> tabInfos;
	private List<TabView> tabViews = new ArrayList<>();
	private Context mContext;

	public MainTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.color.white);
	}
	
	public MainTabLayout(Context context) {
		this(context, null);
	}
	
	public MainTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public interface OnTabClickListener {
		void onTabClick(TabInfoVO tabVo);
	}
	
	private OnTabClickListener tabClickListener;
	
	/**
	 * 根据每个tab的对象信息(tabVo)创建底部tab
	 */
	public void setUpData(List<TabInfoVO> tabs, OnTabClickListener onTabClickListener) {
		// Clearing the selection state means the next setTabSelected restyles and notifies instead
		// of returning early.
		removeAllViews();
		tabViews.clear();
		currentIndex = -1;
		selectedView = null;
		this.tabInfos = tabs;
		this.tabClickListener = onTabClickListener;
		for(int i=0;i<tabs.size();i++) {
			TabView tabView = new TabView(getContext());
			// Must run before tabView.setUpData, which reads the badge flag this sets for the cart
			// tab.
			initFragmentInfo(tabs.get(i));//初始化tab对应的Fragment
			// onClick hands this index to setTabSelected; it equals the child position because
			// children are added in list order after removeAllViews.
			tabs.get(i).setIndex(i);  //设置tab位置
			tabView.setTag(tabs.get(i)); //标记保存每个tab信息
			tabView.setUpData(tabs.get(i));//设置tab显示内容
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each tab gets an equal share of the screen width, e.g. 1080 px over 4 tabs gives 270
			// px; integer division drops any remainder.
			params.width = Util.getScreenWidth(mContext)/tabs.size();
			tabView.setOnClickListener(this);
			addView(tabView, params);
			tabViews.add(tabView);
		}
		
	}

	/**
	 * Other tabContain values leave targetFragmentClz unset; only Cart turns the badge on.
	 */
	private void initFragmentInfo(TabInfoVO tabInfoVO) {
		if("Home".equals(tabInfoVO.getTabContain())) {
			tabInfoVO.setTargetFragmentClz(HomeFragment.class);
		} else if ("Category".equals(tabInfoVO.getTabContain())) {
			tabInfoVO.setTargetFragmentClz(CategoryFragment.class);
		} else if ("Cart".equals(tabInfoVO.getTabContain())) {
			tabInfoVO.setTargetFragmentClz(CartFragment.class);
			tabInfoVO.setShowBadge(true);
		} else if ("Mine".equals(tabInfoVO.getTabContain())) {
			tabInfoVO.setTargetFragmentClz(MineFragment.class);
		}
	}
	
	/**
	 * Returns false and does nothing when index is already current. The index is used both as a
	 * child position and as a tabInfos position, which line up as setUpData leaves them.
	 */
	public boolean setTabSelected(int index) {
		if(currentIndex == index) {
			return false;
		}
		if (selectedView != null) {
			// selectedView carries its own TabInfoVO as its tag, which also holds after a restore.
			selectedView.setSelected((TabInfoVO) selectedView.getTag(),false);
		}
		selectedView = (TabView) getChildAt(index);
		selectedView.setSelected(tabInfos.get(index),true);
		currentIndex = index;
		if(tabClickListener != null) {
			// The view tag is the same record as tabInfos.get(index) after setUpData.
			tabClickListener.onTabClick((TabInfoVO) selectedView.getTag());
		}
		return true;
	}

	public TabInfoVO getTabInfo(String tabContain){
		int tabIndex = getTabInfoByTabContain(tabContain);
		return tabIndex != -1 ? tabInfos.get(tabIndex) : null;
	}

	/**
	 * 根据tabContain 获取底部标签位置
	 * @param tabContain
	 * @return
	 */
	private int getTabInfoByTabContain(String tabContain) {
		if(tabInfos != null && tabInfos.size() > 0) {
			for(int i=0;i<tabInfos.size();i++) {
				// Case-sensitive match returning the first tab with that tabContain; the argument
				// must not be null.
				if(tabContain.equals(tabInfos.get(i).getTabContain())) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override//需要登录的tab，已经登录点击才有用，未登录弹出登录页
	public void onClick(View v) {
		TabInfoVO tab = (TabInfoVO) v.getTag();
		// With log 1 and no signed-in user the login screen opens, only when the context is
		// MainActivity, and the tab stays unselected.
		if(tab.getLog() == 1) {//需要登录
			if(!UserInfoSP.getInstance().hasSignIn()) {//未登录 弹出登录页
				if (mContext instanceof MainActivity){
					RouterUtil.navigation((MainActivity)mContext, -1, LoginActivity.class, null, null);
				}
				return;
			}
		}
		setTabSelected(tab.getIndex());
	}

	public void setTabSelected(String pageName){
		if(!Util.isEmpty(pageName)) {
			int tabIndex = getTabInfoByTabContain(pageName);
			if(tabIndex != -1) {
				setTabSelected(tabIndex);
			}
		}
	}

	/**
	 * Only restyles the saved tab and sets selectedView; currentIndex is not updated and the
	 * listener is not called.
	 */
	public void restoreSaveInstanceState(String mSaveCurrentTabContain) {
		if(!Util.isEmpty(mSaveCurrentTabContain)) {
			int tabIndex = getTabInfoByTabContain(mSaveCurrentTabContain);
			if(tabIndex != -1) {
				selectedView = (TabView) getChildAt(tabIndex);
				selectedView.setSelected(tabInfos.get(tabIndex),true);
			}
		}
	}

	public void clearRxBus() {
		if(tabViews != null) {
			for(TabView tabView : tabViews) {
				tabView.clearRxBus();
			}
		}
	}

    /**
     * Detaches every tab icon, the counterpart of setAutoDetach(false) in TabView.setUpData.
     */
    public void detachImgs() {
        if(tabViews != null) {
            for(TabView tabView : tabViews) {
                tabView.detachImgs();
            }
        }
    }
}
