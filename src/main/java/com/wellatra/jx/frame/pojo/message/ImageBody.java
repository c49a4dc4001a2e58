/*
 * Holds one image in a message body, a URL with its title; Message.MsgBody keeps a list of these
 * in its img field.
 */
package com.wellatra.jx.frame.pojo.message;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 消息中的图片
 */
public class ImageBody extends BaseObj {
    //图片
    private String url;
    //标题
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
