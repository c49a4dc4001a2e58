package com.wellatra.jx.module.fightgroup;

import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 拼团接口
 */
public interface GroupApi {

    //拼团详情
    @POST("/goods/groupon/getGroupDetailInfo")
    Flowable<BaseResponse<GroupDetailInfo>> getGroupDetailInfo(@Body HashMap<String, Object> params);

    //拼团分享信息
    @POST("/goods/groupon/getGrouponShareInfo")
    Flowable<BaseResponse<ShareInfo>> getGrouponShareInfo(@Body HashMap<String, Object> params);
}
