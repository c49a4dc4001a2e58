/*
 * Holds an order's receiver name, phone and address as three Strings. Unlike AddressAdaptorVo, the
 * whole address is one field, with no separate province, city or zone codes.
 */
package com.wellatra.jx.frame.pojo.order.logistics;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 订单收货信息
 */
public class OrderReceiveVo extends BaseObj {
    //收货人
    private String receiveName;
    //电话
    private String receivePhone;
    //地址
    private String receiveAddress;

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }
}
