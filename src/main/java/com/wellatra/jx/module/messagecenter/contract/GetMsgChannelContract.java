/*
 * Defines the three roles for loading the message channel list: the Model returns a Flowable of
 * the wrapped response, the Presenter starts the load, and the View receives the unwrapped channel
 * list.
 */
package com.wellatra.jx.module.messagecenter.contract;

import com.wellatra.jx.frame.pojo.message.MsgChannelList;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Function: 获取消息channel
 */
public interface GetMsgChannelContract  {

  abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<MsgChannelList>> getMsgChannelList();

    }

    interface View extends IBaseView {
        /**
         * Receives only the data part of a successful response; unlike the message list contract,
         * this one declares no failure callback.
         */
        void onMsgChannelList(MsgChannelList chnList);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doGetMsgChannelList();
    }

}
