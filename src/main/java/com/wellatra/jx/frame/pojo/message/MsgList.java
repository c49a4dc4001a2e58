/*
 * Wraps a list of Message objects; the getter and setter pass the same list reference through.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 消息列表
 */
public class MsgList extends BaseObj {
    //消息列表
    private List<Message> msgList;

    public List<Message> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<Message> msgList) {
        this.msgList = msgList;
    }
}
