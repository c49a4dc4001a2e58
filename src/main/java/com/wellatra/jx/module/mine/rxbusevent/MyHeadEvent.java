/*
 * RxBus event naming which mine-screen header entry was chosen, with a WeChat code carried
 * alongside it.
 */
package com.wellatra.jx.module.mine.rxbusevent;

import com.wellatra.library.groups.common.rxbus.IRxBusEvent;

public class MyHeadEvent implements IRxBusEvent {
    private String WeChatCode;
    public enum MyHead {
        ENUM_MSG_CENTER,
        ENUM_COUPON,
        ENUM_ADDRESS_MANAGER,
        ENUM_SERVICE,
        ENUM_BIND_WECHAT,
        ENUM_SETTING
    }

    private MyHead headType;
    /**
     * Both fields are set from the arguments as given, and the code is stored whatever the header
     * type.
     */
    public MyHeadEvent(MyHead headType,String code) {
        this.headType = headType;
        this.WeChatCode = code;
    }

    public MyHead getHeadType() {
        return headType;
    }

    public void setHeadType(MyHead headType) {
        this.headType = headType;
    }

    public String getWeChatCode() {
        return WeChatCode;
    }

    public void setWeChatCode(String weChatCode) {
        WeChatCode = weChatCode;
    }
}
