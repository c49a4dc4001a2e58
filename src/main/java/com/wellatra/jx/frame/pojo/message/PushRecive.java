/*
 * Holds a pass-through push payload: a message id, three String fields and a Map from String keys
 * to Object values. Plain accessors store and return every value unchanged.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.Map;

/**
 * 推送透传消息
 */
public class PushRecive extends BaseObj {
    //消息id
    private String messageId;
    //消息类型
    private String t;
    //标题
    private String c;
    //内容
    private String b;
    //扩展信息, 含 router
    private Map<String, Object> s;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    /**
     * Values are typed Object, so each entry read from the map needs a cast or type check before
     * use. The map itself is returned, not copied.
     */
    public Map<String, Object> getS() {
        return s;
    }

    public void setS(Map<String, Object> s) {
        this.s = s;
    }
}
