/*
 * Implements the main screen's requests by forwarding each one to one of two API services and
 * returning the resulting Flowable unsubscribed, so the caller decides when the request runs. Both
 * services are created once in the constructor from NetworkClientManager and receive the same
 * LifecycleEvent.
 */
package com.wellatra.jx.module.main.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.ShopCarApi;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.main.BottomNaviCfgVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.jx.module.main.MainApi;
import com.wellatra.jx.module.main.contract.MainContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class MainModel extends MainContract.Model {

    private MainApi mainApi;
    private ShopCarApi shopApi;

    /**
     * The same event is handed to both create calls; MainPresenter supplies itself here.
     */
    public MainModel (LifecycleEvent event) {
        mainApi = NetworkClientManager.getInstance().create(MainApi.class, event);
        shopApi = NetworkClientManager.getInstance().create(ShopCarApi.class, event);
    }

    @Override
    public Flowable<BaseResponse<BottomNaviCfgVO>> getBottomNaviCfgList(int clientType) {

        // A fresh map is built on every call, so requests share no parameter state; the client
        // type goes under the key param1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("param1", clientType);
        return mainApi.getBottomNaviCfgList(params);
    }

    @Override
    public Flowable<BaseResponse<VersionInfoVO>> getCheckVersion() {
        HashMap<String, Object> params = new HashMap<>();
        // The version check is sent with an empty parameter map.
        return mainApi.getCheckVersion(params);
    }

    @Override
    public Flowable<BaseResponse<RecalculateInfo>> getCartTotalNum() {
        // Cart totals come from the shop-cart service rather than mainApi, and no parameters are
        // sent.
        return shopApi.cartTotalNum();
    }

    @Override
    public Flowable<BaseResponse<Object>> getIMAccount() {
        return null;
    }
}
