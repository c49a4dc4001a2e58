/*
 * Serializable payload carried by a BaseMsg of type order: order number, price, detail route,
 * image URL and creation time, all stored as Strings.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 订单消息内容
 */
public class MsgOrder implements Serializable {
    private String orderNo;
    private String price;
    /**
     * 订单详情的路由地址
     */
    private String url;
    private String imgUrl;
    /**
     * 下单时间，毫秒数或"yyyy-MM-dd HH:mm:ss"
     */
    private String createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stores the string unchanged with no parsing, so readers of getCreateTime must handle both
     * the milliseconds form and the formatted form.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
