/*
 * Holds a buyer's list of orders together with an order amount kept as text.
 */
package com.wellatra.jx.frame.pojo.order.detail;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.order.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends BaseObj {

    private List<OrderInfo> buyerOrderList;
    private String orderAmount;

    public List<OrderInfo> getBuyerOrderList() {
        return buyerOrderList;
    }

    /**
     * The setter requires an ArrayList while the getter returns List, so a caller holding some
     * other List must copy it into an ArrayList first.
     */
    public void setBuyerOrderList(ArrayList<OrderInfo> buyerOrderList) {
        this.buyerOrderList = buyerOrderList;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
