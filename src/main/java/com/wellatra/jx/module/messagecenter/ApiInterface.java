package com.wellatra.jx.module.messagecenter;

import com.wellatra.jx.frame.pojo.message.MsgChannelList;
import com.wellatra.jx.frame.pojo.message.MsgList;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 功能：消息中心
 */
public interface ApiInterface {

    //消息频道及各频道未读数
    @POST("/userCenter/message/channelList")
    Flowable<BaseResponse<MsgChannelList>> getMsgChannels();

    //频道下的消息：parentChannelId、pageNum、pageSize
    @POST("/userCenter/message/msgList")
    Flowable<BaseResponse<MsgList>> getMsgLists(@Body Map<String, String> parameters);
}
