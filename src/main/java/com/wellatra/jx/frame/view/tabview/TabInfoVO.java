/*
 * Holds one bottom tab's data: title, icon URLs and font colors for the normal and focused states,
 * a tabContain key, a badge flag, the fragment class to show and the tab's position. MainTabLayout
 * sets the position, fragment class and badge flag itself and reads the rest through the getters.
 */
package com.wellatra.jx.frame.view.tabview;

import android.support.v4.app.Fragment;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 首页底部tab信息
 */
public class TabInfoVO extends BaseObj{
	public Class<? extends Fragment> getTargetFragmentClz() {
		return targetFragmentClz;
	}
	public void setTargetFragmentClz(Class<? extends Fragment> targetFragmentClz) {
		this.targetFragmentClz = targetFragmentClz;
	}
	/**
	 * Position in the bar, set by MainTabLayout.setUpData and read back on click to select the
	 * tab.
	 */
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Color string passed to Color.parseColor while the tab is selected; fontColor is the
	 * unselected counterpart.
	 */
	public String getFocusFontColor() {
		return focusFontColor;
	}
	public void setFocusFontColor(String focusFontColor) {
		this.focusFontColor = focusFontColor;
	}
	public String getFocusTitleIconUrl() {
		return focusTitleIconUrl;
	}
	public void setFocusTitleIconUrl(String focusTitleIconUrl) {
		this.focusTitleIconUrl = focusTitleIconUrl;
	}
	public String getFontColor() {
		return fontColor;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	/**
	 * Matched exactly against "Home", "Category", "Cart" and "Mine" to pick the fragment class,
	 * and used to find a tab by page name.
	 */
	public String getTabContain() {
		return tabContain;
	}
	public void setTabContain(String tabContain) {
		this.tabContain = tabContain;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleIconUrl() {
		return titleIconUrl;
	}
	public void setTitleIconUrl(String titleIconUrl) {
		this.titleIconUrl = titleIconUrl;
	}
	public boolean isShowBadge() {
		return isShowBadge;
	}
	public void setShowBadge(boolean showBadge) {
		isShowBadge = showBadge;
	}
	
	private int index;
	private String fontColor;
	private String focusFontColor;
	private String tabContain;
	private String title;
	private String titleIconUrl;
	private String focusTitleIconUrl;
	private boolean isShowBadge;
	/**
	 * Set by MainTabLayout from tabContain; stays null for any other key.
	 */
	private Class< ? extends Fragment> targetFragmentClz;


	public void setFocusTitleIconUrlDefault(Integer focusTitleIconUrlDefault) {
		this.focusTitleIconUrlDefault = focusTitleIconUrlDefault;
	}

	public void setTitleIconUrlDefault(Integer titleIconUrlDefault) {
		this.titleIconUrlDefault = titleIconUrlDefault;
	}


	private Integer focusTitleIconUrlDefault;
	private Integer titleIconUrlDefault;

	public Integer getFocusTitleIconUrlDefault() {
		return focusTitleIconUrlDefault;
	}

	public Integer getTitleIconUrlDefault() {
		return titleIconUrlDefault;
	}



}
