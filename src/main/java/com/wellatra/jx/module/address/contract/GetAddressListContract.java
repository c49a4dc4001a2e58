/*
 * Sets the MVP roles for the address list screen. The presenter's doGetAddressList and
 * doDeletingAddress call the model, whose methods return Flowable streams of BaseResponse. Results
 * go back to the view through onAddressList or onGetListFailed, and through onDeleted or
 * onDeleteFailed.
 */
package com.wellatra.jx.module.address.contract;

import com.wellatra.jx.frame.pojo.address.AddressList;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface GetAddressListContract {

    interface View extends IBaseView {
        void onDeleteFailed(String message);

        void onDeleted();

        void onGetListFailed(String message);

        void onAddressList(AddressList addressList);
    }

    abstract class Presenter extends AbsBasePresenter<Model, GetAddressListContract.View> {
        public abstract void doDeletingAddress(String addressId);
        public abstract void doGetAddressList();
    }

    abstract class Model extends AbsBaseModel {
        /**
         * Deletion is typed with the same AddressList response as the list fetch.
         */
        public abstract Flowable<BaseResponse<AddressList>> delAddress(String addressId);
        public abstract Flowable<BaseResponse<AddressList>> getAddressList();
    }
}
