/*
 * Wraps a single list of TabInfoVO entries, stored and returned as the same list reference and
 * null until set.
 */
package com.wellatra.jx.frame.pojo.main;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.view.tabview.TabInfoVO;

import java.util.List;

/**
 * 底部导航栏
 */
public class BottomNaviCfgVO extends BaseObj {

    private List<TabInfoVO> navList;

    public List<TabInfoVO> getNavList() {
        return navList;
    }

    public void setNavList(List<TabInfoVO> navList) {
        this.navList = navList;
    }
}
