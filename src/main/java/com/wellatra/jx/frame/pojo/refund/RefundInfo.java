/*
 * Plain data holder for one after-sales request, linking a refund number to an order and an order
 * line. It holds the request's type, quantity, amount, reasons, remark, status, count, voucher,
 * image list and a button flag. Accessors assign and return fields directly, with no checks,
 * defaults or copying. Status and count are boxed Integers and may be null when never set. The
 * button flag is a primitive boolean and reads false until set.
 */
package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class RefundInfo extends BaseObj {

    private String refundNo;
    private String orderNo;
    private String orderDetailNo;
    private String refundOrderReason;
    private String refundType;
    /**
     * Quantity is kept as text, like the balance below, so no numeric format is enforced here.
     */
    private String refundNumber;
    private String refundBalance;
    private String refundReason;
    private String returnReason;
    private String refundRemark;
    /**
     * Boxed, so an unset status is null rather than 0; callers that unbox it must handle null.
     */
    private Integer refundStatus;
    /**
     * Primitive boolean, so an unset value reads as false.
     */
    private boolean hiddenBtn;//是否显示申请售后（支付按钮）
    private Integer refundCount;
    private String refundVoucher;

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDetailNo() {
        return orderDetailNo;
    }

    public void setOrderDetailNo(String orderDetailNo) {
        this.orderDetailNo = orderDetailNo;
    }

    public String getRefundOrderReason() {
        return refundOrderReason;
    }

    public void setRefundOrderReason(String refundOrderReason) {
        this.refundOrderReason = refundOrderReason;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(String refundNumber) {
        this.refundNumber = refundNumber;
    }

    public String getRefundBalance() {
        return refundBalance;
    }

    public void setRefundBalance(String refundBalance) {
        this.refundBalance = refundBalance;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    /**
     * Returns the stored list itself; changes made through it affect this object.
     */
    public List getRefundImageList() {
        return refundImageList;
    }

    public void setRefundImageList(List refundImageList) {
        this.refundImageList = refundImageList;
    }

    /**
     * Raw List, so its element type is not checked at compile time; it is declared below its
     * accessors but behaves like the other fields.
     */
    private List refundImageList;

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }
    /**
     * Boxed like refundStatus, so it may be null.
     */
    public Integer getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }
    public String getRefundVoucher() {
        return refundVoucher;
    }

    public void setRefundVoucher(String refundVoucher) {
        this.refundVoucher = refundVoucher;
    }
    public boolean isHiddenBtn() {
        return hiddenBtn;
    }

    public void setHiddenBtn(boolean hiddenBtn) {
        this.hiddenBtn = hiddenBtn;
    }
}
