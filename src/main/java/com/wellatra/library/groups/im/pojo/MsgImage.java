/*
 * Serializable payload of an image-type BaseMsg, holding only the picture's URL.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 图片消息内容
 */
public class MsgImage implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
