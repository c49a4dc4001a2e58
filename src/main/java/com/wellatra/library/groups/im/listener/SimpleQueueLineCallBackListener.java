package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.IMQueueLine;

/**
 * 进入排队
 */
public class SimpleQueueLineCallBackListener implements IQueueLineCallBack {
    /**
     * 进队列成功
     */
    public void onSuccess(IMQueueLine queueLine){

    }
    /**
     * 进队列失败
     */
    public void onFailure() {

    }
}
