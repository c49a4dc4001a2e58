package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.IMQueueLine;

/**
 * 进入排队
 */
public interface IQueueLineCallBack {
    /**
     * 进入排队成功
     */
    void onSuccess(IMQueueLine queueLine);
    /**
     * 进入排队失败
     */
    void onFailure();
}
