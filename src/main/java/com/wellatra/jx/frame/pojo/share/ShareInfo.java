/*
 * Holds two ShareData payloads, one for the chat-friend share and one for the timeline share, each
 * null until set.
 */
package com.wellatra.jx.frame.pojo.share;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 商品分享数据（微信好友 / 朋友圈）
 */

public class ShareInfo extends BaseObj{

    private ShareData weixin;
    private ShareData timeline;

    public ShareData getWeixin() {
        return weixin;
    }

    public void setWeixin(ShareData weixin) {
        this.weixin = weixin;
    }

    public ShareData getTimeline() {
        return timeline;
    }

    public void setTimeline(ShareData timeline) {
        this.timeline = timeline;
    }

}
