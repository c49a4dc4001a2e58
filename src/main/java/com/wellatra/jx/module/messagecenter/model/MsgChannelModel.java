/*
 * Supplies the channel-list request by delegating to an ApiInterface built by the shared
 * NetworkClientManager; the lifecycle event given to the constructor is passed to that factory
 * along with the interface type.
 */
package com.wellatra.jx.module.messagecenter.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.message.MsgChannelList;
import com.wellatra.jx.module.messagecenter.ApiInterface;
import com.wellatra.jx.module.messagecenter.contract.GetMsgChannelContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Function: 获取消息channel
 */
public class MsgChannelModel extends GetMsgChannelContract.Model {

    private ApiInterface apiInterface;

    public MsgChannelModel(LifecycleEvent lifecycleEvent) {
        apiInterface = NetworkClientManager.getInstance().create(ApiInterface.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<MsgChannelList>> getMsgChannelList() {
        return apiInterface.getMsgChannels();
    }

}
