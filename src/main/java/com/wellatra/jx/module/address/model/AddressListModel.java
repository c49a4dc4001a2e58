/*
 * Fetches and deletes saved addresses through ApiInterface, the service built by the shared
 * NetworkClientManager for the lifecycle event given to the constructor. The list fetch passes the
 * service call straight through. Deletion wraps the single id in a request map.
 */
package com.wellatra.jx.module.address.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.address.AddressList;
import com.wellatra.jx.module.address.ApiInterface;
import com.wellatra.jx.module.address.contract.GetAddressListContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListModel extends GetAddressListContract.Model {

    private ApiInterface apiInterface;

    public AddressListModel(LifecycleEvent lifecycleEvent) {
        // The service is created once for each model, bound to the lifecycle event passed in by
        // the caller.
        apiInterface = NetworkClientManager.getInstance().create(ApiInterface.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<AddressList>> getAddressList() {
        return apiInterface.getAllAddresses();
    }

    @Override
    public Flowable<BaseResponse<AddressList>> delAddress(String addressId) {
        // The endpoint takes a list of ids, so one id "a1" becomes the request {"addressIds":
        // ["a1"]}.
        List<String> addressIds = new ArrayList<String>();
        addressIds.add(addressId);
        Map param = new HashMap<>();
        param.put("addressIds", addressIds);
        // the delete endpoint's response type differs from the contract's, so it is cast through the raw type
        return (Flowable<BaseResponse<AddressList>>) (Flowable) apiInterface.deleteAddresses(param);
    }
}
