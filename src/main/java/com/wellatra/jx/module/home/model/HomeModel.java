/*
 * Wraps the home-page request for the presenter. The constructor builds a HomeApi bound to the
 * given lifecycle event, and each getHomePageInfo call packs its three ints into a map and returns
 * the api's Flowable unsubscribed, so the caller decides when the request runs.
 */
package com.wellatra.jx.module.home.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.module.home.HomeApi;
import com.wellatra.jx.module.home.contract.HomeContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * Title: HomeModel
 * <p>
 * Description: 首页数据模型对象
 * </p>
 */

public class HomeModel extends HomeContract.Model {
    
    private HomeApi homeApi;
    
    public HomeModel(LifecycleEvent lifecycleEvent) {
        // 通过网络客户端管理器创建api
        this.homeApi = NetworkClientManager.getInstance().create(HomeApi.class, lifecycleEvent);
    }
    
    @Override
    public Flowable<BaseResponse<HomePageInfoVO>> getHomePageInfo(int pageId, int pageSize, int pageNum) {
        // The keys pageId, pageSize and pageNum become the request field names; the ints are boxed
        // to Integer values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        return homeApi.getHomePageInfo(params);
    }
}
