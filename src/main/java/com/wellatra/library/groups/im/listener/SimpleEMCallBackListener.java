/*
 * All three EMCallBack methods are empty, so a subclass overrides only the outcomes it handles.
 * msgId and msgBody are plain fields that stay null until set.
 */
package com.wellatra.library.groups.im.listener;

import com.hyphenate.EMCallBack;
import com.wellatra.library.groups.im.pojo.IMMessageBody;

/**
 * 消息发送状态回调，带着所发消息的ID和内容，便于回调时找到对应的消息
 */
public class SimpleEMCallBackListener implements EMCallBack {

    private String msgId;

    private IMMessageBody msgBody;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public IMMessageBody getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(IMMessageBody msgBody) {
        this.msgBody = msgBody;
    }

    /**
     * 发送成功
     */
    @Override
    public void onSuccess() {

    }

    /**
     * 发送失败
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    /**
     * Progress updates are ignored unless a subclass overrides this.
     */
    @Override
    public void onProgress(int progress, String status) {

    }
}
