/*
 * Serializable bean of one IM participant's account ID, nickname and avatar address, exposed
 * through plain getters and setters with no checks.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * IM用户信息（客服、门店或用户本人）
 */
public class IMUserInfo implements Serializable {
    /**
     * IM账号ID
     */
    private String imId;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 头像地址
     */
    private String headImg;

    /**
     * All three fields stay null until set, and the setters accept null.
     */
    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
