/*
 * Wraps the list of message Channel entries; the getter and setter pass the same list reference
 * through.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 消息频道列表
 */
public class MsgChannelList extends BaseObj {
    //频道列表
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }
}
