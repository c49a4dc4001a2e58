/*
 * Builds request parameter maps for two paged order queries and hands them to an OrderApi that is
 * obtained once in the constructor. The resulting Flowable is returned untouched, so the caller
 * decides when to subscribe and how to handle the BaseResponse.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.TradeSuccessContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class TradeSuccessModel extends TradeSuccessContract.Model {

    /**
     * Set only in the constructor, which gets it from the shared NetworkClientManager with the
     * given lifecycle event; both query methods depend on it.
     */
    private OrderApi orderApi;

    public TradeSuccessModel(LifecycleEvent event) {
        orderApi = NetworkClientManager.getInstance().create(OrderApi.class, event);
    }

    @Override
    public Flowable<BaseResponse<OrderList>> getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo) {
        // Keys are the exact field names sent to getOrderList. Values, including null ones, go in
        // unchanged because HashMap accepts nulls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderStatus", orderStatus);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("orderNo", orderNo);

        return orderApi.getOrderList(params);

    }

    @Override
    public Flowable<BaseResponse<OrderPackageVo>> getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        // type is autoboxed to Integer here, while the paging values stay strings.
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("orderNo", orderNo);
        return orderApi.getEvaluationList(params);
    }
}
