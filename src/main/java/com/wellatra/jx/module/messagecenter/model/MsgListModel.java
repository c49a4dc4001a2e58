/*
 * Builds the paged message-list request: it turns the arguments into a string-keyed parameter map
 * and passes it to the ApiInterface created for the caller's lifecycle event.
 */
package com.wellatra.jx.module.messagecenter.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.message.MsgList;
import com.wellatra.jx.module.messagecenter.ApiInterface;
import com.wellatra.jx.module.messagecenter.contract.GetMsgListContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 获取消息list
 */
public class MsgListModel extends GetMsgListContract.Model {

    private ApiInterface apiInterface;

    public MsgListModel(LifecycleEvent lifecycleEvent) {
        apiInterface = NetworkClientManager.getInstance().create(ApiInterface.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<MsgList>> getMsgList(String parentChannelId, int pageNum, int pageSize) {
        // Numbers are sent as decimal strings, so pageNum 2 and pageSize 20 become "2" and "20"; a
        // null parentChannelId is stored as a null value, which HashMap permits.
        Map<String, String> params = new HashMap<>();
        params.put("parentChannelId", parentChannelId);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        return apiInterface.getMsgLists(params);
    }
}
