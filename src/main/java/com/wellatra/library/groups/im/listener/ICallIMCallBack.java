package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.CallIM;
import com.wellatra.library.groups.im.pojo.IMMessageBody;

/**
 * 工作人员调用接口
 */
public interface ICallIMCallBack {
    /**
     * 调用成功
     */
    public void onSuccess(CallIM callIM);
    /**
     * 调用成功
     */
    public void onSuccess(CallIM callIM,IMMessageBody msgBody);
    /**
     * 调用失败
     */
    public void onFailure();

    /**
     * 调用完成
     */
    public void onFinish();

}
