/*
 * Builds the order list request: the constructor creates an OrderApi bound to the given lifecycle
 * event, and getOrderList puts status, paging and order number into a new map for
 * OrderApi.getOrderList.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.BuyerOrderListContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * Description :订单列表
 *
 */

public class BuyerOrderListModel extends BuyerOrderListContract.Model {

    private OrderApi orderApi;

    public BuyerOrderListModel(LifecycleEvent lifecycleEvent) {
        this.orderApi = NetworkClientManager.getInstance().create(OrderApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<OrderList>> getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo) {
        // All four values are strings and go in unchanged. A null argument is still put under its
        // key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderStatus", orderStatus);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("orderNo", orderNo);
        return orderApi.getOrderList(params);
    }

}
