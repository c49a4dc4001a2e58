package com.wellatra.jx.module.address;

import com.wellatra.jx.frame.pojo.address.AddressList;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.pojo.order.pay.LocationVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *
 * 功能：收货地址
 */
public interface ApiInterface {

    //地址列表
    @POST("/userCenter/address/getAllAddresses")
    Flowable<BaseResponse<AddressList>> getAllAddresses();

    //删除地址, addressIds 为地址id列表
    @POST("/userCenter/address/deleteAddresses")
    Flowable<BaseResponse<Object>> deleteAddresses(@Body Map parameters);

    //新增地址
    @POST("/userCenter/address/addAddresses")
    Flowable<BaseResponse<AddressAdaptorVo>> addAddresses(@Body Map<String, Object> parameters);

    //编辑地址
    @POST("/userCenter/address/editAddresses")
    Flowable<BaseResponse<AddressAdaptorVo>> editAddresses(@Body Map<String, Object> parameters);

    //经纬度(lng, lat)转省市区
    @POST("/userCenter/address/getLocation")
    Flowable<BaseResponse<LocationVO>> getLocation(@Body Map<String, Object> parameters);
}
