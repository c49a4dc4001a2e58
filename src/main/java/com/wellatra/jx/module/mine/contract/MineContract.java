/*
 * Defines the Mine page's view, presenter and model. Each presenter do-method has a matching model
 * request and a matching view callback. A logged-in user is served through onMyInfo and a guest
 * through onMyGift. The model's getUserinfoExtra yields an ExtraGoodsInfoVo, while onUserinfoExtra
 * receives a ComponentInfoVO, so the two carry different types.
 */
package com.wellatra.jx.module.mine.contract;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.mine.BindWeChat;
import com.wellatra.jx.frame.pojo.mine.MyInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * 我的页面: 个人信息、新人礼、插页(图片与推荐商品)、绑定微信、第三方登录校验
 */
public interface MineContract {

    interface View extends IBaseView {
        /**
         * 个人信息(已登录)
         */
        void onMyInfo(MyInfo myInfo);

        /**
         * 新人礼信息(未登录)
         */
        void onMyGift(MyInfo myInfo);

        /**
         * 顶部图片组件(类型100)
         */
        void onUserinfoExtra(ComponentInfoVO infoVO);

        /**
         * 推荐商品, 失败时为 null
         */
        void onExtraGoodsInfo(ExtraGoodsInfoVo extraGoodsInfoVo);

        /**
         * 绑定微信的结果, 失败时带服务端提示
         */
        void onBindWechat(boolean result, String message);

        /**
         * 第三方登录校验的结果
         */
        void onGetSendCode(BaseResponse<UserInfo> response);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doMyInfo();

        public abstract void doMyGift();

        public abstract void doUserinfoExtra();

        /**
         * Page number and size travel as strings; MineFragment sends, for example, "1" and "10".
         */
        public abstract void doExtraGoodsInfo(String pageNum, String pageSize);

        /**
         * MineFragment passes the WeChat code carried by a bind MyHeadEvent.
         */
        public abstract void doBindWeChat(String code);

        /**
         * Takes the same four fields as the login module's third-party check.
         */
        public abstract void getCheckThirdLogin(String type, String uuid, String phone, String phoneRegion);
    }

    /**
     * Each request returns a Flowable of BaseResponse for the presenter to subscribe to.
     */
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<MyInfo>> getMyInfo();

        public abstract Flowable<BaseResponse<MyInfo>> getMyGift();

        public abstract Flowable<BaseResponse<ExtraGoodsInfoVo>> getUserinfoExtra();

        public abstract Flowable<BaseResponse<ExtraGoodsInfoVo>> getExtraGoodsInfo(String pageNum, String pageSize);

        public abstract Flowable<BaseResponse<BindWeChat>> BindWeChat(String code);

        public abstract Flowable<BaseResponse<UserInfo>> getCheckThirdLogin(String type, String uuid, String phone, String phoneRegion);
    }
}
