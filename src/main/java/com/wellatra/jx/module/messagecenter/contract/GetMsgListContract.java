/*
 * Defines the roles for paging through messages under a parent channel: the Presenter takes the
 * channel id, page number and page size, the Model turns them into a Flowable request, and the
 * View gets either the list or a failure message.
 */
package com.wellatra.jx.module.messagecenter.contract;

import com.wellatra.jx.frame.pojo.message.MsgList;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Function: 获取消息list
 */
public interface GetMsgListContract {

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<MsgList>> getMsgList(String parentChannelId, int pageNum, int pageSize);
    }

    interface View extends IBaseView {
        void onMsgList(MsgList chnList);

        void onMsgListFailed(String msg);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doGetMsgList(String parentChannelId, int pageNum, int pageSize);
    }

}
