/*
 * Adapter with empty bodies for every ICallIMCallBack method, so a subclass overrides only the
 * outcomes it cares about, and it can also carry one message body.
 */
package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.CallIM;
import com.wellatra.library.groups.im.pojo.IMMessageBody;

/**
 * 工作人员调用接口
 */
public class SimpleCallIMCallBackListener implements ICallIMCallBack {
    /**
     * Holds whatever body was last passed to setMsg; nothing in this class reads it, so it stays
     * null until set.
     */
    private IMMessageBody msg;

    public void setMsg(IMMessageBody msg) {
        this.msg = msg;
    }

    public IMMessageBody getMsg() {
        return msg;
    }

    /**
     * 调用成功
     */
    public void onSuccess(CallIM callIM) {

    }

    public void onSuccess(CallIM callIM, IMMessageBody msgBody) {

    }

    /**
     * 调用失败
     */
    public void onFailure() {

    }

    /**
     * 调用完成
     */
    public void onFinish() {

    }
}
