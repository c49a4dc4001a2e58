/*
 * Builds the pay-success requests on OrderApi. Each method packs its arguments into a parameter
 * map and returns OrderApi's Flowable for the caller to subscribe to.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.PaySuccessContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 支付成功: the pay-gift coupon window of the paid orders and the goods recommended on the
 * pay-gift page.
 */
public class PaySuccessModel extends PaySuccessContract.Model {

    private OrderApi orderApi;

    public PaySuccessModel(LifecycleEvent lifecycleEvent) {
        // Built once for each model, from the caller's LifecycleEvent and the OrderApi service
        // class.
        this.orderApi = NetworkClientManager.getInstance().create(OrderApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<CouponTipDialogVO>> getCouponDialogInfo(List<String> orderNoList) {
        HashMap<String, Object> params = new HashMap<>();
        // All order numbers go in one request as a single list value. An empty list is sent
        // unchanged.
        params.put("orderNoList", orderNoList);
        return orderApi.couponDialogInfo(params);
    }

    @Override
    public Flowable<BaseResponse<ExtraGoodsInfoVo>> getExtraGoodsInfo(String pageNum, String pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // pageId is fixed to the pay page; callers choose only the page number and size, both as
        // strings.
        params.put("pageId", Constants.PAGE_ID.PAY_PAGE_ID);
        return orderApi.extraGoodsInfo(params);
    }
}
