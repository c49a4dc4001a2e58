/*
 * Turns the presenter's arguments into string-keyed parameter maps and hands them to
 * Retrofit-style API interfaces. Each method returns the resulting Flowable unsubscribed, so no
 * network call happens until the presenter subscribes. Login and send-code go through
 * SpeedyRegisterApi, while quick login goes through HomeApi.
 */
package com.wellatra.jx.module.home.popmanager.speedyregister.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.VerifyInfo;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.module.home.HomeApi;
import com.wellatra.jx.module.home.popmanager.speedyregister.SpeedyRegisterApi;
import com.wellatra.jx.module.home.popmanager.speedyregister.contract.SpeedyRegisterContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class SpeedyRegisterModel extends SpeedyRegisterContract.Model {

    /**
     * Both API clients are built once in the constructor and then reused by every request method.
     */
    private SpeedyRegisterApi speedyRegisterApi;
    private HomeApi homeApi;

    public SpeedyRegisterModel(LifecycleEvent lifecycleEvent) {
        // The presenter passes itself as the lifecycle event, so both clients are tied to the
        // presenter's lifecycle.
        speedyRegisterApi = NetworkClientManager.getInstance().create(SpeedyRegisterApi.class, lifecycleEvent);
        homeApi = NetworkClientManager.getInstance().create(HomeApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<UserInfo>> getLogin(String mode, String phone, String code, String phoneRegion) {
        // The keys are the request field names. A null argument is still stored, because HashMap
        // accepts null values, so the request receives whatever the serializer makes of a null
        // field.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mode", mode);
        params.put("phone", phone);
        params.put("code", code);
        params.put("phoneRegion", phoneRegion);
        return speedyRegisterApi.getLogin(params);
    }

    @Override
    public Flowable<BaseResponse<VerifyInfo>> getSendCode(String mode, String phone, String phoneRegion, String ticket, String randStr) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mode", mode);
        params.put("phone", phone);
        params.put("phoneRegion", phoneRegion);
        params.put("ticket", ticket);
        params.put("randStr", randStr);
        // The ticket and randStr values are passed through without being checked, exactly as the
        // presenter received them.
        return speedyRegisterApi.getSendCode(params);
    }

    @Override
    public Flowable<BaseResponse<SpeedyLoginVO>> getSpeedyLogin() {
        // The quick-login request sends an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        return homeApi.getSpeedyLogin(params);
    }
}
