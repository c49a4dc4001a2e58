/*
 * Runs one page of the message-list request and reports the outcome to the view. The model is
 * built with this presenter as its lifecycle event. Each doGetMsgList call subscribes a new
 * NetworkResponseSubscriber, which hands the response data to onMsgList on success.
 */
package com.wellatra.jx.module.messagecenter.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.message.MsgList;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.messagecenter.contract.GetMsgListContract;
import com.wellatra.jx.module.messagecenter.model.MsgListModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * Function: 获取消息list
 */
public class GetMsgListPresenter extends GetMsgListContract.Presenter {

    public GetMsgListPresenter() {
        mModel = new MsgListModel(this);
    }

    @Override
    public void doGetMsgList(String parentChannelId, int pageNum, int pageSize) {

        // The arguments pass unchanged to the model, so paging state such as the next page number
        // is kept by the caller.
        mModel.getMsgList(parentChannelId, pageNum, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<MsgList>>(mView) {

            @Override
            public void onSuccess(BaseResponse<MsgList> objectBaseResponse) {
                L.v("请求成功=========>" + objectBaseResponse.getData());
                mView.onMsgList(objectBaseResponse.getData());
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }


            @Override
            public void onFailure(String code, String message, BaseResponse<MsgList> objectBaseResponse) {
                super.onFailure(code, message, objectBaseResponse);
                L.v("请求失败=========>");
                // After the base handling runs, the view gets the server's message text so it can
                // react to the failed page.
                mView.onMsgListFailed(message);
            }
        });
    }

}
