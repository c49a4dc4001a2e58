/*
 * Sends address add, edit and reverse-location requests through ApiInterface, built by the shared
 * NetworkClientManager for the given lifecycle event. Add and edit both flatten an
 * AddressAdaptorVo into a map with the same twelve keys and differ only in the endpoint they call.
 * The location lookup sends a longitude and latitude pair and gets back a LocationVO. Every method
 * returns the service's Flowable unchanged, so subscribing, threading and error handling are left
 * to the caller.
 */
package com.wellatra.jx.module.address.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.pojo.order.pay.LocationVO;
import com.wellatra.jx.module.address.ApiInterface;
import com.wellatra.jx.module.address.contract.ModifyAddressContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class ModifyAddressModel extends ModifyAddressContract.Model {

    private ApiInterface apiInterface;
    public ModifyAddressModel(LifecycleEvent lifecycleEvent) {
        apiInterface = NetworkClientManager.getInstance().create(ApiInterface.class, lifecycleEvent);
    }


    @Override
    public Flowable<BaseResponse<AddressAdaptorVo>> addAddress(AddressAdaptorVo addressAdaptorVo) {
        // Copies the vo field by field under the request key names, and includes addressId with
        // whatever value the vo holds, even for a new address.
        Map<String, Object> param = new HashMap<>();
        param.put("address", addressAdaptorVo.getAddress());
        param.put("addressId", addressAdaptorVo.getAddressId());
        param.put("city", addressAdaptorVo.getCity());
        param.put("cityName", addressAdaptorVo.getCityName());
        // isChecked is always sent as false and is never read from the vo.
        param.put("isChecked", false);
        param.put("isDefault", addressAdaptorVo.getIsDefault());
        param.put("phone", addressAdaptorVo.getPhone());
        param.put("province", addressAdaptorVo.getProvince());
        param.put("provinceName", addressAdaptorVo.getProvinceName());
        param.put("receiver", addressAdaptorVo.getReceiver());
        param.put("zone", addressAdaptorVo.getZone());
        param.put("zoneName", addressAdaptorVo.getZoneName());
        return apiInterface.addAddresses(param);
    }
    @Override
    public Flowable<BaseResponse<AddressAdaptorVo>> editAddress(AddressAdaptorVo addressAdaptorVo) {
        // Builds the same twelve-key map as addAddress, so a key added or renamed in one method
        // must be matched in the other.
        Map<String, Object> param = new HashMap<>();
        param.put("address", addressAdaptorVo.getAddress());
        param.put("addressId", addressAdaptorVo.getAddressId());
        param.put("city", addressAdaptorVo.getCity());
        param.put("cityName", addressAdaptorVo.getCityName());
        param.put("isChecked", false);
        param.put("isDefault", addressAdaptorVo.getIsDefault());
        param.put("phone", addressAdaptorVo.getPhone());
        param.put("province", addressAdaptorVo.getProvince());
        param.put("provinceName", addressAdaptorVo.getProvinceName());
        param.put("receiver", addressAdaptorVo.getReceiver());
        param.put("zone", addressAdaptorVo.getZone());
        param.put("zoneName", addressAdaptorVo.getZoneName());
        return apiInterface.editAddresses(param);
    }

    /**
     * Longitude comes before latitude here, and callers must keep that order.
     */
    @Override
    public Flowable<BaseResponse<LocationVO>> getLocation(double longitude, double latitude){
        Map<String, Object> param = new HashMap<String, Object>();
        // The doubles are boxed into the map, so lng 120.15 and lat 30.28 are sent as {"lng":
        // 120.15, "lat": 30.28}.
        param.put("lng",longitude);
        param.put("lat",latitude);
        return apiInterface.getLocation(param);
    }
}
