/*
 * Retrofit service with one POST to a fixed page-info path, sending a map body and parsing the
 * result as GoodsDetail.
 */
package com.wellatra.jx.frame.net;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.uikit.model.motion.segue.component.GoodsDetail;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestApi {

    @POST("/mengdianApp/getPageInfo")
    Flowable<BaseResponse<GoodsDetail>> test(@Body Map<String,Object> parameters);

}
