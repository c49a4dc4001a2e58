package com.wellatra.jx.frame.net;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 功能：消息已读上报、未读消息数
 */
public interface MessageApi {

    //上报消息已读：channel + reportType=channel 或 msgId + reportType=msgId
    @POST("/userCenter/message/reportMsg")
    Flowable<BaseResponse<Object>> reportMsg(@Body Map<String, String> parameters);

    //全部未读消息数
    @POST("/userCenter/message/unReadCount")
    Flowable<BaseResponse<Integer>> getUnReadMsgCount();
}
