package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.IMTransfer;

/**
 * 转接客服
 */
public class SimpleTransferCallBackListener implements ITransferCallBack {
    /**
     * 转接客服成功
     */
    public void onSuccess(IMTransfer transfer){

    }
    /**
     * 转接客服失败
     */
    public void onFailure() {

    }
}
