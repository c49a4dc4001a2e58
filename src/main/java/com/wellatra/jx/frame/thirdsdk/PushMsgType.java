package com.wellatra.jx.frame.thirdsdk;

/**
 * 推送消息类型
 */
public class PushMsgType {

    /**
     * 推送消息类型-订单相关
     */
    public static final int TYPE_ORDER = 1;
    /** 推送消息类型：商品相关 */
    public static final int TYPE_GOODS = 2;
    /**
     * 推送消息类型-现金余额变动相关
     */
    public static final int TYPE_CASH = 3;
    /**
     * 推送消息类型-微店相关
     */
    public static final int TYPE_VSHOP = 4;
    /**
     * 推送消息类型-学院消息
     */
    public static final int TYPE_COLLEGE = 5;
    /**
     * 推送消息类型-无跳转
     */
    public static final int TYPE_NORMAL = 6;
    /**
     * 推送消息类型-购物车数量
     */
    public static final int TYPE_SHOP_CART_COUNT = 100;
    /**
     * 推送消息类型-每日精推
     */
    public static final int TYPE_DAILY_RECOMMAND = 106;
    /**
     * 推送消息类型-管理员订阅
     */
    public static final int TYPE_SUBSCRIPTION = 107;
    /**
     * 推送消息类型-Global Buy
     */
    public static final int TYPE_GLOBAL_BUY = 108;

}
