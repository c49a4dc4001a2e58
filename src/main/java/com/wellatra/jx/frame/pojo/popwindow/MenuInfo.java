/*
 * Describes one entry of a pop-up menu: an icon resource id, a name, an optional count text and
 * whether tapping it needs a login.
 */
package com.wellatra.jx.frame.pojo.popwindow;

import java.io.Serializable;

public class MenuInfo implements Serializable {

    /**
     * count is text, and no constructor sets it, so it stays null until setCount runs.
     */
    private String count;
    /**
     * Starts true, and both the no-argument and two-argument constructors leave it that way. Only
     * the three-argument constructor or setNeedLoginClick can turn it off.
     */
    private boolean isNeedLoginClick = true;
    private int menuIconResId;
    private String menuName;

    public MenuInfo() {
    }

    public MenuInfo(int menuIconResId, String menuName) {
        this.menuIconResId = menuIconResId;
        this.menuName = menuName;
    }

    public MenuInfo(int menuIconResId, String menuName, boolean isNeedLoginClick) {
        this.menuIconResId = menuIconResId;
        this.menuName = menuName;
        this.isNeedLoginClick = isNeedLoginClick;
    }

    public int getMenuIconResId() {
        return menuIconResId;
    }

    public void setMenuIconResId(int menuIconResId) {
        this.menuIconResId = menuIconResId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isNeedLoginClick() {
        return isNeedLoginClick;
    }

    public void setNeedLoginClick(boolean needLoginClick) {
        isNeedLoginClick = needLoginClick;
    }
}
