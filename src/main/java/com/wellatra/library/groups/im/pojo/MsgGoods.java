/*
 * Serializable payload of a goods message, the T of BaseMsg when its type is goods, holding an
 * image URL, title, description, price and route URL.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 商品消息内容
 */
public class MsgGoods implements Serializable {
    private String imgUrl;
    private String title;
    private String content;
    /**
     * The price is kept as a String, so its formatting is whatever the sender put in.
     */
    private String price;
    /**
     * 商品页的路由地址
     */
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
