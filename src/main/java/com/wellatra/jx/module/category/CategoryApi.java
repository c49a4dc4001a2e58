/*
 * A Retrofit service that declares two POST calls to the category endpoints. Each call sends its
 * parameter map as the request body and returns a Flowable of the wrapped response.
 */
package com.wellatra.jx.module.category;

import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.category.DisplayCates;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The callers choose the map's keys; none are fixed here.
 */
public interface CategoryApi {

    /**
     * 分类
     * @param paramMap
     * @return
     */
    @POST("/operation/displaycate/displayCates")
    Flowable<BaseResponse<DisplayCates>> categoryMenu(@Body Map<String, Object> paramMap);


    /**
     * 分类-列表
     * @param paramMap
     * @return
     */
    @POST("/operation/displaycate/displayCateGoods")
    Flowable<BaseResponse<CategoryGoodsList>> categoryGoodsList(@Body Map<String, Object> paramMap);
}
