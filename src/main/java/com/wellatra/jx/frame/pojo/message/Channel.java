/*
 * Describes one message channel by id and name, with its unread count; MsgChannelList holds a list
 * of these.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 消息频道
 */
public class Channel extends BaseObj {
    //频道id
    private String channelId;
    //频道名称
    private String channelName;
    //未读数
    private int unReadCount;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * A primitive int, so a missing value reads as 0, which cannot be told apart from a channel
     * with no unread messages.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
