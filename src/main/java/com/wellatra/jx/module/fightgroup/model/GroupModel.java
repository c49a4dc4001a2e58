/*
 * Turns the four identifiers of a group detail or share request into a request-body map and hands
 * it to a GroupApi proxy. It returns that proxy's Flowable without subscribing, so nothing is sent
 * until a caller such as the presenter subscribes.
 */
package com.wellatra.jx.module.fightgroup.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.module.fightgroup.GroupApi;
import com.wellatra.jx.module.fightgroup.contract.GroupContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class GroupModel extends GroupContract.Model {

    private GroupApi groupApi;

    // RXLifecycle控制请求生命周期 activity  or  fragment
    public GroupModel(LifecycleEvent presenter) {
        // The proxy is created once here and reused by both calls, so each model instance stays
        // bound to the one LifecycleEvent passed in.
        groupApi = NetworkClientManager.getInstance().create(GroupApi.class, presenter);
    }

    @Override
    public Flowable<BaseResponse<GroupDetailInfo>> getGroupDetailInfo(String grouponId, String activityId, String goodsId, String spuId) {

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("grouponId", grouponId);
        parameters.put("activityId", activityId);
        parameters.put("goodsId", goodsId);
        // The last argument is sent under the key skuId, not spuId; the share request below builds
        // the same four keys.
        parameters.put("skuId", spuId);


        return groupApi.getGroupDetailInfo(parameters);
    }

    @Override
    public Flowable<BaseResponse<ShareInfo>> getGrouponShareInfo(String grouponId, String activityId, String goodsId, String spuId) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("grouponId", grouponId);
        parameters.put("activityId", activityId);
        parameters.put("goodsId", goodsId);
        parameters.put("skuId", spuId);


        return groupApi.getGrouponShareInfo(parameters);

    }

}
