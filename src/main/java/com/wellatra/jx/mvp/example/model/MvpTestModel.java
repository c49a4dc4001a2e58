/*
 * Implements the contract's test request by packing its three arguments into a map and handing
 * that map to the TestApi service. The service is created once per model, in the constructor, with
 * the given lifecycle event.
 */
package com.wellatra.jx.mvp.example.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.TestApi;
import com.wellatra.jx.mvp.example.contract.MvpTestContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.uikit.model.motion.segue.component.GoodsDetail;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * mvp示例的model
 */
public class MvpTestModel extends MvpTestContract.Model {

    private TestApi testApi;

    public MvpTestModel(LifecycleEvent lifecycleEvent) {
        testApi = NetworkClientManager.getInstance().create(TestApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<GoodsDetail>> test(String param1, String param2, int param3) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("param1", param1);
        params.put("param2", param2);
        // param3 is autoboxed to Integer, which is why the map's value type is Object.
        params.put("param3", param3);
        return testApi.test(params);
    }
}
