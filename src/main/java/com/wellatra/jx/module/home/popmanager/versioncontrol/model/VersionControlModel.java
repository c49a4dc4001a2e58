/*
 * Supplies the version-check request as a Flowable through a VersionControlApi proxy that is built
 * once in the constructor and reused by every getCheckVersion call.
 */
package com.wellatra.jx.module.home.popmanager.versioncontrol.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.module.home.popmanager.versioncontrol.VersionControlApi;
import com.wellatra.jx.module.home.popmanager.versioncontrol.contract.VersionControlContarct;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class VersionControlModel extends VersionControlContarct.Model {

    private VersionControlApi versionControlApi;

    public VersionControlModel(LifecycleEvent lifecycleProvider){
        // The proxy is created with the given lifecycle provider, so requests made through it are
        // tied to that provider's lifecycle events.
        versionControlApi = NetworkClientManager.getInstance().create(VersionControlApi.class,lifecycleProvider);
    }
    @Override
    public Flowable<BaseResponse<UserInfo>> getCheckVersion() {
        // No entries are put into the map, so the request is sent with an empty parameter set from
        // this side.
        HashMap<String, Object> params = new HashMap<>();
        return versionControlApi.getCheckVersion(params);
    }
}
