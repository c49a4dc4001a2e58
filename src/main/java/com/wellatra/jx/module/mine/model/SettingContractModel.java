/*
 * Supplies the settings screen's two server calls, logout and app sharing, as unsubscribed
 * Flowables. They come from a MyApi created once per instance and bound to the given
 * LifecycleEvent. Neither call takes parameters, so each method just forwards to MyApi.
 */
package com.wellatra.jx.module.mine.model;

import com.wellatra.jx.frame.net.MyApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.module.mine.contract.SettingContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public class SettingContractModel extends SettingContract.Model {

    private MyApi mineApi;

    public SettingContractModel(LifecycleEvent lifecycleEvent) {
        this.mineApi = NetworkClientManager.getInstance().create(MyApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<BaseObj>> getLogout() {
        return mineApi.logout();
    }

    @Override
    public Flowable<BaseResponse<ShareInfo>> shareApp() {
        return mineApi.shareApp();
    }
}
