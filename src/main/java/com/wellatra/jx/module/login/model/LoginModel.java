/*
 * Sends the third-party (WeChat) account check. Its four arguments go into a request map under
 * their own names, and the result is MyApi's Flowable, which the caller subscribes to.
 */
package com.wellatra.jx.module.login.model;

import com.wellatra.jx.frame.net.MyApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.module.login.contract.LoginContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * 登录: 第三方(微信)账号校验
 */
public class LoginModel extends LoginContract.Model {
    private MyApi myApi;

    public LoginModel(LifecycleEvent lifecycleEvent) {
        // The API instance is built once for each model, from the caller's LifecycleEvent and the
        // MyApi service class.
        myApi = NetworkClientManager.getInstance().create(MyApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<UserInfo>> getCheckThirdLogin(String type, String uuid, String phone, String phoneRegion) {
        // Keys must match the server's field names. A null argument is still put in, because
        // HashMap accepts null values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("uuid", uuid);
        map.put("phone", phone);
        map.put("phoneRegion", phoneRegion);
        return myApi.getCheckThirdLogin(map);
    }
}
