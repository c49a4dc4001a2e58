/*
 * Holds a jump flag, a target page id, button text and a segue string, with accessors that store
 * values unchanged. isJump is a primitive int that defaults to 0, while jumpPageId is a boxed Long
 * that stays null until set. PopRemindVO keeps similar values as Integer, so moving them between
 * the two types needs a conversion.
 */
package com.wellatra.jx.frame.pojo.coupons;

import com.wellatra.jx.frame.pojo.BaseObj;

public class ReceiveCouponVo extends BaseObj {

    private int isJump;
    private Long jumpPageId;

    private String buttonInfo;
    private String segue;

    public int getIsJump() {
        return isJump;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }

    public Long getJumpPageId() {
        return jumpPageId;
    }

    public void setJumpPageId(Long jumpPageId) {
        this.jumpPageId = jumpPageId;
    }

    public String getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(String buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }
}
