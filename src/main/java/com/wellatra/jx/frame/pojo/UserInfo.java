/*
 * Login result holding the user's token, wid and phone, plus the first-login marker.
 */
package com.wellatra.jx.frame.pojo;

/**
 * 登录用户 (/userCenter/user/login); UserInfoSP 保存整个对象, token为空表示未登录
 */
public class UserInfo extends BaseObj {
    private String token;
    private String wid;
    private String phone;
    //1 本次为注册, 其他为登录
    private Integer firstLogin;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Boxed, so it is null when unset; use Integer.valueOf(1).equals(...) instead of unboxing,
     * which throws on null.
     */
    public Integer getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Integer firstLogin) {
        this.firstLogin = firstLogin;
    }
}
