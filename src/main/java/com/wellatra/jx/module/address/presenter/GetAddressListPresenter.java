/*
 * Loads and deletes addresses through the model, and the results come back through a
 * NetworkResponseSubscriber bound to mView. Loading hands the view the list, or a new empty
 * AddressList when the response has no data. Deleting reports only success, or the failure
 * message.
 */
package com.wellatra.jx.module.address.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.address.AddressList;
import com.wellatra.jx.module.address.contract.GetAddressListContract;
import com.wellatra.jx.module.address.model.AddressListModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * 地址列表: 加载与删除
 */
public class GetAddressListPresenter extends GetAddressListContract.Presenter {
    public GetAddressListPresenter() {
        // The model is created here and gets this presenter, so mModel is set before any request
        // method runs.
        mModel = new AddressListModel(this);
    }

    @Override
    public void doGetAddressList() {
        mModel.getAddressList().subscribe(new NetworkResponseSubscriber<BaseResponse<AddressList>>(mView) {
            @Override
            public void onSuccess(BaseResponse<AddressList> response) {
                // super runs first, so the subscriber's shared handling happens before the view
                // callback.
                super.onSuccess(response);
                // 没有数据时按空列表处理, 显示空页面
                mView.onAddressList(response.getData() != null ? response.getData() : new AddressList());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<AddressList> response, Object targetObj) {
                super.onFailure(code, message, response, targetObj);
                // Only the message is passed on; the code and response are dropped.
                mView.onGetListFailed(message);
            }
        });
    }

    @Override
    public void doDeletingAddress(String addressId) {
        mModel.delAddress(addressId).subscribe(new NetworkResponseSubscriber<BaseResponse<AddressList>>(mView) {
            @Override
            public void onSuccess(BaseResponse<AddressList> response) {
                super.onSuccess(response);
                // Only the outcome is used; the response data is not read.
                mView.onDeleted();
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<AddressList> response, Object targetObj) {
                super.onFailure(code, message, response, targetObj);
                mView.onDeleteFailed(message);
            }
        });
    }
}
