/*
 * Persists the bottom navigation configuration as Base64-encoded JSON under one key in the BaseSP
 * store and rebuilds it on read. Reading never returns null: a missing or unreadable entry yields
 * an empty BottomNaviCfgVO. Access goes through the single enum-held instance.
 */
package com.wellatra.jx.frame.sp;

import android.util.Base64;

import com.wellatra.jx.frame.pojo.main.BottomNaviCfgVO;
import com.wellatra.library.groups.wjson.WJSON;

/**
 * 持久化用户的底部导航信息
 */

public class BottomTabInfoSP extends BaseSP {
    private static final String TAB_INFO_KEY = "tabinfo";

    private BottomTabInfoSP() {
    }

    public static BottomTabInfoSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }


    public void seveTabInfo(BottomNaviCfgVO userInfo) {
        if (userInfo != null) {
            // The old entry is removed before the new one is stored; a null argument leaves the
            // stored value untouched.
            deleteTabInfo();
            String json = WJSON.toJSONString(userInfo);
            // NO_WRAP keeps the encoded text on one line, and getTabInfo decodes with the same
            // flag.
            String encode = new String(Base64.encode(json.getBytes(), Base64.NO_WRAP));
            store(TAB_INFO_KEY, encode);

        }
    }

    public BottomNaviCfgVO getTabInfo() {
        BottomNaviCfgVO userInfo = null;
        String encode = getString(TAB_INFO_KEY);
        if (encode != null && encode.length() > 0) {
            // Any Base64 or JSON failure is swallowed, leaving userInfo null so the empty default
            // below is returned.
            try {
                String json = new String(Base64.decode(encode.getBytes(), Base64.NO_WRAP));
                userInfo = WJSON.parseObject(json, BottomNaviCfgVO.class);
            } catch (Exception e) {
            }
        }
        if(userInfo == null) {
            userInfo = new BottomNaviCfgVO();
        }
        return userInfo;
    }

    private void deleteTabInfo() {
        remove(TAB_INFO_KEY);
    }

    private enum Singleton {
        INSTANCE;
        private BottomTabInfoSP singleton = new BottomTabInfoSP();

        public BottomTabInfoSP getInstance() {
            return singleton;
        }
    }
}
