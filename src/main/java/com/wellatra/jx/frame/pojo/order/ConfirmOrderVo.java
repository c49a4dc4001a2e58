/*
 * Carries the totals, coupon list, per-order breakdown, address, invoice data, payment mode and
 * remark for an order confirmation as plain fields behind accessors. Money and count totals are
 * strings, so any sum or comparison happens outside this class. Nothing here checks that
 * totalOrderBalance agrees with the goods, coupon and freight totals. Nothing checks that
 * selectedCouponId appears in orderCouponList either.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;

import java.util.ArrayList;

/**
 * 生成订单后返回的VO
 */

public class ConfirmOrderVo extends BaseObj {
    /**
     * Address data for the order; null until set, with no check in this class.
     */
    private AddressAdaptorVo addressVo;

    //优惠券列表
    private ArrayList<UserCouponsInfo> orderCouponList;
    //商品订单适配对象列表
    private ArrayList<OrderAdaptorVo> orderVoAdaptorList;
    //商品总金额
    private String totalGoodsBalance;
    //商品订单使用的总优惠
    private String totalCouponBalance;
    //商品全部一共花费钱
    private String totalOrderBalance;
    //优惠券标题
    private String CouponTitle;

    /**
     * A count held as a string, like the balances, so it is not parsed or checked as a number
     * here.
     */
    private String totalGoodsNumber;

    /**
     * Freight total as a string, kept apart from totalGoodsBalance and totalCouponBalance; this
     * class does not combine them.
     */
    private String totalFreightBalance;

    /**
     * Identifier string for the placed order; no format is checked.
     */
    private String placeOrderId;
    //备注
    private String remark;

    /**
     * Invoice details for the order; null when never set.
     */
    private CreateOrderInvoiceDto createOrderInvoiceDto;

    //支付方式
    private PaymentModeVo paymentModeVo;

    //当前选中的优惠券id
    private String selectedCouponId;

    public PaymentModeVo getPaymentModeVo() {
        return paymentModeVo;
    }

    public void setPaymentModeVo(PaymentModeVo paymentModeVo) {
        this.paymentModeVo = paymentModeVo;
    }

    public CreateOrderInvoiceDto getCreateOrderInvoiceDto() {
        return createOrderInvoiceDto;
    }

    public void setCreateOrderInvoiceDto(CreateOrderInvoiceDto createOrderInvoiceDto) {
        this.createOrderInvoiceDto = createOrderInvoiceDto;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPlaceOrderId() {
        return placeOrderId;
    }

    public void setPlaceOrderId(String placeOrderId) {
        this.placeOrderId = placeOrderId;
    }

    public String getTotalCouponBalance() {
        return totalCouponBalance;
    }

    public void setTotalCouponBalance(String totalCouponBalance) {
        this.totalCouponBalance = totalCouponBalance;
    }

    public String getCouponTitle() {
        return CouponTitle;
    }

    /**
     * The field is named CouponTitle with a capital C, so the setter assigns it without this.,
     * since the parameter name differs in case.
     */
    public void setCouponTitle(String couponTitle) {
        CouponTitle = couponTitle;
    }

    public String getTotalOrderBalance() {
        return totalOrderBalance;
    }

    public void setTotalOrderBalance(String totalOrderBalance) {
        this.totalOrderBalance = totalOrderBalance;
    }

    public String getTotalGoodsBalance() {
        return totalGoodsBalance;
    }

    public void setTotalGoodsBalance(String totalGoodsBalance) {
        this.totalGoodsBalance = totalGoodsBalance;
    }

    public ArrayList<UserCouponsInfo> getOrderCouponList() {
        return orderCouponList;
    }

    /**
     * Declared as ArrayList rather than List, so callers must pass an ArrayList; the reference is
     * stored as given.
     */
    public void setOrderCouponList(ArrayList<UserCouponsInfo> orderCouponList) {
        this.orderCouponList = orderCouponList;
    }

    public AddressAdaptorVo getAddressVo() {
        return addressVo;
    }

    public void setAddressVo(AddressAdaptorVo addressVo) {
        this.addressVo = addressVo;
    }


    public ArrayList<OrderAdaptorVo> getOrderVoAdaptorList() {
        return orderVoAdaptorList;
    }

    /**
     * Each OrderAdaptorVo carries its own goods, coupon and freight balances; this list is stored
     * as given and not summed into the totals above.
     */
    public void setOrderVoAdaptorList(ArrayList<OrderAdaptorVo> orderVoAdaptorList) {
        this.orderVoAdaptorList = orderVoAdaptorList;
    }

    public String getTotalGoodsNumber() {
        return totalGoodsNumber;
    }

    public void setTotalGoodsNumber(String totalGoodsNumber) {
        this.totalGoodsNumber = totalGoodsNumber;
    }

    public String getTotalFreightBalance() {
        return totalFreightBalance;
    }

    public void setTotalFreightBalance(String totalFreightBalance) {
        this.totalFreightBalance = totalFreightBalance;
    }

    public String getSelectedCouponId() {
        return selectedCouponId;
    }

    /**
     * Stored as a plain string; setting it does not update totalCouponBalance or CouponTitle.
     */
    public void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }
}
