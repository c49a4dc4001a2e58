/*
 * Runs the channel-list request and forwards the result to the view. The constructor creates the
 * model with the presenter itself as its lifecycle event. Each call to doGetMsgChannelList
 * subscribes a new NetworkResponseSubscriber, which logs the response data and passes it to the
 * view on success.
 */
package com.wellatra.jx.module.messagecenter.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.message.MsgChannelList;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.messagecenter.contract.GetMsgChannelContract;
import com.wellatra.jx.module.messagecenter.model.MsgChannelModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * Function: 获取消息channel
 */
public class GetMsgChannelPresenter extends GetMsgChannelContract.Presenter {

    public GetMsgChannelPresenter() {
        mModel = new MsgChannelModel(this);
    }

    @Override
    public void doGetMsgChannelList() {

        // mView must be set before this runs, since the success callback calls it directly.
        mModel.getMsgChannelList().subscribe(new NetworkResponseSubscriber<BaseResponse<MsgChannelList>>(mView) {

            @Override
            public void onSuccess(BaseResponse<MsgChannelList> objectBaseResponse) {
                L.v("请求成功=========>" + objectBaseResponse.getData());
                mView.onMsgChannelList(objectBaseResponse.getData());
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }


            @Override
            public void onFailure(String code, String message, BaseResponse<MsgChannelList> objectBaseResponse) {
                // A failure goes only to the base subscriber's handling and the log, because the
                // view has no failure callback for channels.
                super.onFailure(code, message, objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

}
