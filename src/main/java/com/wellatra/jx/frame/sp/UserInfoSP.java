/*
 * Persists the signed-in user as Base64-encoded JSON under one key and rebuilds it on read.
 * getOnlineUser never returns null: a missing or unreadable entry yields an empty UserInfo.
 * hasSignIn then treats that empty UserInfo as signed out because its token is empty.
 */
package com.wellatra.jx.frame.sp;

import android.text.TextUtils;
import android.util.Base64;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.library.groups.wjson.WJSON;

/**
 * 持久化用户的登陆信息
 */

public class UserInfoSP extends BaseSP {

    private static final String USER_INFO_KEY = "userinfo";

    private UserInfoSP() {
    }

    public static UserInfoSP getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public boolean hasSignIn() {
        UserInfo userInfo = getOnlineUser();
        // Signed in means a non-empty token, so a missing or corrupt stored record counts as
        // signed out.
        return !TextUtils.isEmpty(userInfo.getToken());
    }

    public void saveUser(UserInfo userInfo) {
        if (userInfo != null) {
            // Clears the old record before storing the new one; a null argument leaves the current
            // record as it is.
            deleteUserInfo();
            String json = WJSON.toJSONString(userInfo);
            String encode = new String(Base64.encode(json.getBytes(), Base64.NO_WRAP));
            store(USER_INFO_KEY, encode);
        }
    }

    public UserInfo getOnlineUser() {
        UserInfo userInfo = null;
        String encode = getString(USER_INFO_KEY);
        if (encode != null && encode.length() > 0) {
            // Decode and parse failures are swallowed, so a corrupt record behaves the same as no
            // record.
            try {
                String json = new String(Base64.decode(encode.getBytes(), Base64.NO_WRAP));
                userInfo = WJSON.parseObject(json, UserInfo.class);
            } catch (Exception e) {
            }
        }
        userInfo = userInfo == null ? new UserInfo() : userInfo;
        return userInfo;
    }

    public String getOnlineUserJson(){
        // Always serializes some object, an empty UserInfo when nobody is stored.
        UserInfo userInfo = getOnlineUser();
        String json = WJSON.toJSONString(userInfo);
        return json;
    }

    /**
     * After removal, getOnlineUser returns an empty UserInfo and hasSignIn returns false.
     */
    public void deleteUserInfo() {
        remove(USER_INFO_KEY);
    }

    private enum Singleton {
        INSTANCE;
        private UserInfoSP singleton = new UserInfoSP();
        public UserInfoSP getInstance(){
            return singleton;
        }
    }
}
