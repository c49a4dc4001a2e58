/*
 * Sets the MVP roles for the screen that adds or edits an address. Each presenter action calls the
 * model method of the same kind, which returns a Flowable of BaseResponse. Add and edit each
 * report back through a success and a failure callback on the view. A location lookup reports only
 * through onLocating, which has no matching failure callback in this contract.
 */
package com.wellatra.jx.module.address.contract;

import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.pojo.order.pay.LocationVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface ModifyAddressContract {

    interface View extends IBaseView {

        void onEditFailed(String error);

        void onEdited(AddressAdaptorVo addressAdaptorVo);

        void onAddFailed(String error);

        void onAdded(AddressAdaptorVo addressAdaptorVo);

        void onLocating(LocationVO locationVo);

    }

    abstract class Presenter extends AbsBasePresenter<ModifyAddressContract.Model, ModifyAddressContract.View> {
        public abstract void doEditingAddress(AddressAdaptorVo addressAdaptorVo);
        public abstract void doAddingAddress(AddressAdaptorVo addressAdaptorVo);
        /**
         * Takes longitude first and latitude second, the same order as the model's getLocation.
         */
        public abstract void doGetLocation(double lng, double lat);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<AddressAdaptorVo>> editAddress(AddressAdaptorVo addressAdaptorVo);
        public abstract Flowable<BaseResponse<AddressAdaptorVo>> addAddress(AddressAdaptorVo addressAdaptorVo);
        public abstract Flowable<BaseResponse<LocationVO>> getLocation(double lng, double lat);
    }
}
