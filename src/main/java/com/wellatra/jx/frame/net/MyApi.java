/*
 * Retrofit service for user-centre and page-info endpoints. Each is a POST whose result arrives as
 * a Flowable of BaseResponse wrapping the listed type. Most take a String-keyed map as the body,
 * while logout and shareApp declare no body parameter. Leading-slash paths resolve from the host
 * of the client's base URL.
 */
package com.wellatra.jx.frame.net;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.mine.BindWeChat;
import com.wellatra.jx.frame.pojo.mine.MyInfo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *
 * 功能：我的
 */
public interface MyApi {

    @POST("/userCenter/user/checkThirdLogin")
    Flowable<BaseResponse<UserInfo>> getCheckThirdLogin(@Body Map<String, Object> parameters);

    @POST("/userCenter/user/logout")
    Flowable<BaseResponse<BaseObj>> logout();

    @POST("/userCenter/user/personalInfo")
    Flowable<BaseResponse<MyInfo>> myInfo(@Body Map<String, Object> parameters);

    @POST("/userCenter/user/gift")
    Flowable<BaseResponse<MyInfo>> myGift(@Body Map<String, Object> parameters);

    @POST("/userCenter/user/getShareH5Url")
    Flowable<BaseResponse<ShareInfo>> shareApp();

    @POST("/userCenter/user/bindUserWechat")
    Flowable<BaseResponse<BindWeChat>> bindWeChat(@Body Map<String, Object> parameters);

    @POST("/operation/pageInfo/extraGoodsInfo")
    Flowable<BaseResponse<ExtraGoodsInfoVo>> extraGoodsInfo(@Body Map<String, Object> parameters);

    /**
     * Parses into ExtraGoodsInfoVo just as extraGoodsInfo does, so both endpoints' responses must
     * fit that one type.
     */
    @POST("/operation/pageInfo/extraImageInfo")
    Flowable<BaseResponse<ExtraGoodsInfoVo>> userinfoExtra(@Body Map<String, Object> parameters);

}
