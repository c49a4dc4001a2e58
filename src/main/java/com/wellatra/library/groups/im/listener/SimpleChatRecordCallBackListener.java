package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.GetChatRecord;

/**
 * 调取聊天记录接口
 */
public class SimpleChatRecordCallBackListener implements IChatRecordCallBack {
    /**
     * 获取聊天记录成功
     */
    public void onSuccess(GetChatRecord getChatRecord){

    }
    /**
     * 获取聊天记录失败
     */
    @Override
    public void onFailure() {

    }
}
