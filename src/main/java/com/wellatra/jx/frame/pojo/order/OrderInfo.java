/*
 * Gathers an order's number, status fields, express and package data, receiving and settlement
 * details, buttons, receipt data, a coupon dialog and routing strings into one object with
 * accessors. Each value is stored as given; no setter derives one field from another. The
 * receiving details can be set through either setOrderReceive or setOrderReceiveVo, which write
 * the same field, so the later call wins.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.order.detail.OrderSettleVo;
import com.wellatra.jx.frame.pojo.order.logistics.ExpressDetail;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.pojo.order.logistics.OrderReceiveVo;

import java.util.ArrayList;

/**
 * 订单基本信息
 */
public class OrderInfo extends BaseObj {

    private String orderNo;
    private String expressNo;
    /**
     * Status is a string paired with a message and an image URL; nothing here keeps the three in
     * step.
     */
    private String orderStatus;
    private String orderStatusMessage;
    private String orderStatusImgUrl;
    /**
     * Paired with expressNo; no check that both are set together.
     */
    private String deliveryCompanyCode;
    /**
     * Held as a string; this class parses no date or time, and neither orderAutoTime nor
     * extendTime is parsed either.
     */
    private String createTime;
    private String buyerRemark;
    private String grouponId;
    private String orderAutoTime;//确认收货时间
    private String preContext;//前缀
    private String afterContext;//后缀
    /**
     * Amounts are strings; orderPayAmount is not derived here from orderGoodsAmount or from
     * orderSettle.
     */
    private String orderGoodsAmount;
    private String orderPayAmount;

    private OrderReceiveVo orderReceive;
    private OrderSettleVo orderSettle;
    /**
     * ArrayList of packages, stored as given and null until set.
     */
    private ArrayList<OrderPackageVo> packageList;

    private ExpressDetail expressDetail;
    private String extendTime; //延长时间

    /**
     * ButtonVo is not imported, so it resolves to a type in this order package, separate from the
     * ButtonVO component class in the maps package.
     */
    private ArrayList<ButtonVo> buttonList;

    /**
     * ReceiptDetailVo is likewise resolved from this package; null until set.
     */
    private ReceiptDetailVo receiptDetail;

    /**
     * segue and segueType are two separate strings; setting one leaves the other as it was.
     */
    private String segue;
    private String segueType;

    public String getSegueType() {
        return segueType;
    }

    public void setSegueType(String segueType) {
        this.segueType = segueType;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderAutoTime() {
        return orderAutoTime;
    }

    public void setOrderAutoTime(String orderAutoTime) {
        this.orderAutoTime = orderAutoTime;
    }

    public String getPreContext() {
        return preContext;
    }

    public void setPreContext(String preContext) {
        this.preContext = preContext;
    }

    public String getAfterContext() {
        return afterContext;
    }

    public void setAfterContext(String afterContext) {
        this.afterContext = afterContext;
    }

    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }

    public void setOrderStatusMessage(String orderStatusMessage) {
        this.orderStatusMessage = orderStatusMessage;
    }

    /**
     * Declared among the accessors; null until set, like the other object fields.
     */
    private CouponDialogVo coupon;

    /**
     * Boxed Integer, so it may be null as well as any number; callers comparing it must handle
     * null before unboxing.
     */
    private Integer showCancelButton; //是否显示取消订单按钮

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getDeliveryCompanyCode() {
        return deliveryCompanyCode;
    }

    public void setDeliveryCompanyCode(String deliveryCompanyCode) {
        this.deliveryCompanyCode = deliveryCompanyCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public ArrayList<OrderPackageVo> getPackageList() {
        return packageList;
    }

    public void setPackageList(ArrayList<OrderPackageVo> packageList) {
        this.packageList = packageList;
    }

    public String getOrderStatusImgUrl() {
        return orderStatusImgUrl;
    }

    public void setOrderStatusImgUrl(String orderStatusImgUrl) {
        this.orderStatusImgUrl = orderStatusImgUrl;
    }

    public OrderReceiveVo getOrderReceive() {
        return orderReceive;
    }

    /**
     * Writes the same orderReceive field as setOrderReceive below; whichever is called last
     * decides the value.
     */
    public void setOrderReceiveVo(OrderReceiveVo orderReceive) {
        this.orderReceive = orderReceive;
    }

    public OrderSettleVo getOrderSettle() {
        return orderSettle;
    }

    public void setOrderSettle(OrderSettleVo orderSettle) {
        this.orderSettle = orderSettle;
    }

    /**
     * Second writer for orderReceive; its name matches getOrderReceive, unlike setOrderReceiveVo.
     */
    public void setOrderReceive(OrderReceiveVo orderReceive) {
        this.orderReceive = orderReceive;
    }

    public ExpressDetail getExpressDetail() {
        return expressDetail;
    }

    public void setExpressDetail(ExpressDetail expressDetail) {
        this.expressDetail = expressDetail;
    }

    public String getOrderGoodsAmount() {
        return orderGoodsAmount;
    }

    public void setOrderGoodsAmount(String orderGoodsAmount) {
        this.orderGoodsAmount = orderGoodsAmount;
    }

    public String getOrderPayAmount() {
        return orderPayAmount;
    }

    public void setOrderPayAmount(String orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }

    public ArrayList<ButtonVo> getButtonList() {
        return buttonList;
    }

    public void setButtonList(ArrayList<ButtonVo> buttonList) {
        this.buttonList = buttonList;
    }

    public String getExtendTime() {
        return extendTime;
    }

    public void setExtendTime(String extendTime) {
        this.extendTime = extendTime;
    }

    public ReceiptDetailVo getReceiptDetail() {
        return receiptDetail;
    }

    public void setReceiptDetail(ReceiptDetailVo receiptDetail) {
        this.receiptDetail = receiptDetail;
    }

    public CouponDialogVo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponDialogVo coupon) {
        this.coupon = coupon;
    }

    /**
     * Returns the boxed value; unboxing a null result into an int throws NullPointerException.
     */
    public Integer getShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(Integer showCancelButton) {
        this.showCancelButton = showCancelButton;
    }
    /**
     * Declared after the other accessors; a plain string, null until set.
     */
    private String paySource;
    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

}
