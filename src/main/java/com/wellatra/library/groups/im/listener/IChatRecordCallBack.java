package com.wellatra.library.groups.im.listener;

import com.wellatra.library.groups.im.pojo.GetChatRecord;

/**
 * 调取聊天记录接口
 */
public interface IChatRecordCallBack {
    /**
     * 获取聊天记录成功
     */
    void onSuccess(GetChatRecord getChatRecord);
    /**
     * 获取聊天记录失败
     */
    void onFailure();
}
