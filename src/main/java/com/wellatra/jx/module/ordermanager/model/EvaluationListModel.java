/*
 * Turns the evaluation list and header-image requests into calls on one OrderApi created with the
 * given lifecycle event. getEvaluationOrderList sends type as a number but the paging values as
 * strings, in the form callers supply them; getExtraImageInfo sends only the page id.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.EvaluationListContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * @Description 待评价
 */
public class EvaluationListModel extends EvaluationListContract.Model {

    private OrderApi orderApi;

    public EvaluationListModel(LifecycleEvent lifecycleEvent) {
        this.orderApi = NetworkClientManager.getInstance().create(OrderApi.class, lifecycleEvent);
    }

    /**
     * 评价列表
     */
    @Override
    public Flowable<BaseResponse<OrderPackageVo>> getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        // type goes in boxed as an Integer, while the paging values are strings.
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // orderNo is put in the map even when it is null.
        params.put("orderNo", orderNo);
        return orderApi.getEvaluationList(params);
    }

    /**
     * 评价页
     */
    @Override
    public Flowable<BaseResponse<HomePageInfoVO>> getExtraImageInfo(int mPageId) {
        HashMap<String, Object> params = new HashMap<>();
        // The key is pageId, whatever name the caller gives the value.
        params.put("pageId", mPageId);
        return orderApi.getExtraImageInfo(params);
    }

}
