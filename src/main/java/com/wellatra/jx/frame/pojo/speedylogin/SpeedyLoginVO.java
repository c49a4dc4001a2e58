/*
 * Carries two image references for the quick-login feature: one for the home page gift icon and
 * one for the login pop-up background.
 */
package com.wellatra.jx.frame.pojo.speedylogin;

import com.wellatra.jx.frame.pojo.BaseObj;

public class SpeedyLoginVO extends BaseObj {
    private String indexNewGiftImg;//首页未领取新人礼包icon
    private String loginPopBackgroundImg;//极速登录弹窗背景图

    public String getLoginPopBackgroundImg() {
        return loginPopBackgroundImg;
    }

    public void setLoginPopBackgroundImg(String loginPopBackgroundImg) {
        this.loginPopBackgroundImg = loginPopBackgroundImg;
    }

    public String getIndexNewGiftImg() {
        return indexNewGiftImg;
    }

    public void setIndexNewGiftImg(String indexNewGiftImg) {
        this.indexNewGiftImg = indexNewGiftImg;
    }
}
