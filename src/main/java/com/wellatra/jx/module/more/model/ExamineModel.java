/*
 * Model that builds an ExamineApi client from NetworkClientManager, bound to the given lifecycle
 * event. It packs the five arguments into a HashMap under fixed keys and returns the API's
 * Flowable without subscribing to it.
 */
package com.wellatra.jx.module.more.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.more.MoreInfoVO;
import com.wellatra.jx.module.more.ExamineApi;
import com.wellatra.jx.module.more.contract.ExamineContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class ExamineModel extends ExamineContract.Model {
    private ExamineApi examineApi;



    public ExamineModel(LifecycleEvent lifecycleEvent) {
        // The client is tied to the lifecycle event passed in, which is the presenter.
        examineApi = NetworkClientManager.getInstance().create(ExamineApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<MoreInfoVO  >> getComponentMoreGoods(int pageId, int componentId, int pageSize, int pageNum, String secne) {

        // The key strings, including "secne", are sent exactly as written as the request body's
        // field names.
        HashMap<String,Object> params=new HashMap<>();
        params.put("pageId",pageId);
        params.put("componentId",componentId);
        params.put("pageSize",pageSize);
        params.put("pageNum",pageNum);
        params.put("secne",secne);
        return examineApi.getComponentMoreGoods(params);
    }
}
