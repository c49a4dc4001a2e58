/*
 * Holds three independent identifier strings, each null until set and read back unchanged through
 * its accessor.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

public class UserPushId extends BaseObj {
    private String xiaomi;
    private String huawei;
    /**
     * Kept separate from the other two; no logic here picks one over another.
     */
    private String pushid;

    public String getHuawei() {
        return huawei;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }
}
