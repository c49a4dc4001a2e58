package com.wellatra.jx.module.fightgroup;

/**
 * Group detail button types (BtnInfo.btnType) the app handles itself.
 */
public enum GroupBtnTypeInfo {
    /**
     * 邀请好友参团: without a segue the page shares the group
     */
    INVITE_FRIEND(3);

    private final int type;

    GroupBtnTypeInfo(int type) {
        this.type = type;
    }

    /**
     * This is the number compared with the clicked button's type in
     * GroupDetailActivity.onBtnGroupClick.
     */
    public int getType() {
        return type;
    }
}
