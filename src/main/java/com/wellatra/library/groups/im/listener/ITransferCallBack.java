package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.IMTransfer;

/**
 * 转接客服
 */
public interface ITransferCallBack {
    /**
     * 转接客服成功
     */
    void onSuccess(IMTransfer transfer);
    /**
     * 转接客服失败
     */
    void onFailure();
}
