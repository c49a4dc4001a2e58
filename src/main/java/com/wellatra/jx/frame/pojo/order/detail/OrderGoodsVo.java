/*
 * Describes one goods line inside an order. To the fields inherited from BasicGoods it adds
 * order-side details: price label type, activity type and message, refund status, refund number
 * and messages, the order detail number, action buttons, quota, stock and a first-item flag. All
 * members are plain accessors, with no checks or derived values.
 */
package com.wellatra.jx.frame.pojo.order.detail;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.pojo.order.ButtonVo;

import java.util.ArrayList;

public class OrderGoodsVo extends BasicGoods {

    //商品的零售价，注意，是零售价市场价
    private String marketPriceType;
    //商品的促销类型（秒杀、拼团）

    //判断是否是拼团商品
    private String activityType;
    //拼团失败的label
    private String activityTypeMessage;

    //退款标示
    private String refundStatus;
    /**
     * Paired with refundStatus above. The two are set separately, and nothing here keeps them
     * consistent.
     */
    private String refundStatusMessage;
    //退货单号
    private String refundNo;
    //退款标记
    private String refundMarkedMessage;
    //订单详情编号（退换货需求）
    private String orderDetailNo;
    //多操作(退换勾、换换货、退款)
    private ArrayList<ButtonVo> buttonList;

    /**
     * quota and stockNum are Integer rather than int, so they stay null until set. Unboxing either
     * into an int before it is set throws NullPointerException.
     */
    private Integer quota;
    private Integer stockNum;
    //是否是首个商品
    private boolean IsFrsitItem;
    private String permissionHit;

    public String getPermissionHit() {
        return permissionHit;
    }

    public void setPermissionHit(String permissionHit) {
        this.permissionHit = permissionHit;
    }

    public String getRefundMarkedMessage() {
        return refundMarkedMessage;
    }

    public void setRefundMarkedMessage(String refundMarkedMessage) {
        this.refundMarkedMessage = refundMarkedMessage;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getMarketPriceType() {
        return marketPriceType;
    }

    public void setMarketPriceType(String marketPriceType) {
        this.marketPriceType = marketPriceType;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityTypeMessage() {
        return activityTypeMessage;
    }

    public void setActivityTypeMessage(String activityTypeMessage) {
        this.activityTypeMessage = activityTypeMessage;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusMessage() {
        return refundStatusMessage;
    }

    public void setRefundStatusMessage(String refundStatusMessage) {
        this.refundStatusMessage = refundStatusMessage;
    }

    public String getOrderDetailNo() {
        return orderDetailNo;
    }

    public void setOrderDetailNo(String orderDetailNo) {
        this.orderDetailNo = orderDetailNo;
    }

    /**
     * Returns the stored ArrayList itself, so adding or removing buttons through the result
     * changes this object's list. It is null until setButtonList runs.
     */
    public ArrayList<ButtonVo> getButtonList() {
        return buttonList;
    }

    public void setButtonList(ArrayList<ButtonVo> buttonList) {
        this.buttonList = buttonList;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public Integer getStockNum() {
        return stockNum;
    }

    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }

    /**
     * Reads the IsFrsitItem field. As a primitive boolean it reads false until setFrsitItem(true)
     * is called.
     */
    public boolean isFrsitItem() {
        return IsFrsitItem;
    }

    public void setFrsitItem(boolean frsitItem) {
        IsFrsitItem = frsitItem;
    }
}
