/*
 * Adds or edits an address by sending the AddressAdaptorVo through the model. On success the saved
 * address from the response goes back to the view; on error the failure message does. A separate
 * lookup turns a longitude and latitude into a LocationVO for the view.
 */
package com.wellatra.jx.module.address.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.pojo.order.pay.LocationVO;
import com.wellatra.jx.module.address.contract.ModifyAddressContract;
import com.wellatra.jx.module.address.model.ModifyAddressModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * 新增/编辑地址, 以及经纬度转省市区
 */
public class ModifyAddressPresenter extends ModifyAddressContract.Presenter {
    public ModifyAddressPresenter() {
        // The model is created here and gets this presenter, so mModel exists before any request.
        mModel = new ModifyAddressModel(this);
    }

    @Override
    public void doAddingAddress(AddressAdaptorVo addressAdaptorVo) {
        mModel.addAddress(addressAdaptorVo).subscribe(new NetworkResponseSubscriber<BaseResponse<AddressAdaptorVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<AddressAdaptorVo> response) {
                super.onSuccess(response);
                // The data is passed on as it came, so onAdded receives null when the response has
                // none.
                mView.onAdded(response.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<AddressAdaptorVo> response, Object targetObj) {
                super.onFailure(code, message, response, targetObj);
                // Only the message reaches the view; the code and response stay with the
                // subscriber's shared handling.
                mView.onAddFailed(message);
            }
        });
    }

    @Override
    public void doEditingAddress(AddressAdaptorVo addressAdaptorVo) {
        mModel.editAddress(addressAdaptorVo).subscribe(new NetworkResponseSubscriber<BaseResponse<AddressAdaptorVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<AddressAdaptorVo> response) {
                super.onSuccess(response);
                // As with adding, the response data may reach onEdited as null.
                mView.onEdited(response.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<AddressAdaptorVo> response, Object targetObj) {
                super.onFailure(code, message, response, targetObj);
                mView.onEditFailed(message);
            }
        });
    }

    @Override
    public void doGetLocation(double lng, double lat) {
        // Only onSuccess is overridden, so a failed lookup gets just the subscriber's shared
        // handling and the view is not told.
        mModel.getLocation(lng, lat).subscribe(new NetworkResponseSubscriber<BaseResponse<LocationVO>>(mView) {
            @Override
            public void onSuccess(BaseResponse<LocationVO> response) {
                super.onSuccess(response);
                // A response without data is ignored, so onLocating always receives a LocationVO.
                if (response.getData() != null) {
                    mView.onLocating(response.getData());
                }
            }
        });
    }
}
