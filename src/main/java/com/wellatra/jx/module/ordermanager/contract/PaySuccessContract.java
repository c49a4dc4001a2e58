/*
 * Declares the roles for the payment success screen: loading coupon popup data for a list of order
 * numbers, and loading goods for the extra goods section.
 */
package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;

public interface PaySuccessContract {
    /**
     * getExtraGoodsInfo receives the unwrapped ExtraGoodsInfoVo, unlike the coupon callback, so
     * the BaseResponse from the Model has to be unpacked before the View is called.
     */
    interface View extends IBaseView {
        /**
         * 优惠券弹窗数据
         */
        void getCouponDialogInfo(BaseResponse<CouponTipDialogVO> baseResponse);
        //获取看了又看商品信息
        void getExtraGoodsInfo(ExtraGoodsInfoVo goodsInfoVo);
    }

    /**
     * getExtraGoodsInfo takes pageNum before pageSize, the reverse of the order used by the list
     * contracts in this package.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getCouponDialogInfo(List<String> orderNoList);
        //获取看了又看商品信息
        public abstract void getExtraGoodsInfo(String pageNum,String pageSize);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<CouponTipDialogVO>> getCouponDialogInfo(List<String> orderNoList);
        //获取看了又看商品信息
        public abstract Flowable<BaseResponse<ExtraGoodsInfoVo>> getExtraGoodsInfo(String pageNum,String pageSize);
    }
}
