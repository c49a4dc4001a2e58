/*
 * Turns the page detail requests into parameter maps and sends them through HomeApi, which
 * NetworkClientManager builds and ties to the given lifecycle event.
 */
package com.wellatra.jx.module.Maps.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.module.Maps.contract.PageDetailContract;
import com.wellatra.jx.module.home.HomeApi;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class PageDetailModel extends PageDetailContract.Model {
    private HomeApi homeApi;

    /**
     * The lifecycle event may be null; it is passed on to NetworkClientManager without a check.
     */
    public PageDetailModel(LifecycleEvent lifecycleEvent) {
        homeApi  = NetworkClientManager.getInstance().create(HomeApi.class,lifecycleEvent);
    }

    /**
     * 获取页面组件信息
     *
     * @param pageId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @Override
    public Flowable<BaseResponse<HomePageInfoVO>> getPageInfo(int pageId,int pageSize,int  pageNum){

        // The keys "pageId", "pageSize" and "pageNum" are sent as request parameters, so they must
        // keep these exact spellings.
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageId",pageId);
        params.put("pageSize",pageSize);
        params.put("pageNum",pageNum);

        return homeApi.getHomePageInfo(params);
    }
    /**
     * 获取弹窗领券信息
     *
     * @param pageId
     * @return
     */
    @Override
    public Flowable<BaseResponse<PopReceiveVO>> getPopReceiveCouponDialog(int pageId){

        HashMap<String,Object> params = new HashMap<>();
        params.put("pageId",pageId);

        // Sends only the page id, in a new map made for each call.
        return homeApi.getPopReceive(params);
    }
}
