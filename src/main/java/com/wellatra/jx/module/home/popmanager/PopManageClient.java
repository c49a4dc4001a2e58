/*
 * Runs the four popup fetches through one shared Retrofit api. Each outcome goes onto
 * DialogStateBus as a sticky event that carries the slot index, the dialog class to open and the
 * response, or null on failure. Every request method follows the same steps: create the api on
 * first use, put a new subscriber in the single shared field, build the body, then subscribe. Only
 * the speedy-login request can cancel anything, and what disposeNetwork cancels is whichever
 * request was started last, of any kind.
 */
package com.wellatra.jx.module.home.popmanager;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.PopRemind.PopRemindVO;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.jx.frame.rxbus.event.dialog.DialogStateBus;
import com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog;
import com.wellatra.jx.module.home.popmanager.homecouponlist.PopRemindCouponDialog;
import com.wellatra.jx.module.home.popmanager.speedyregister.SpeedyRegisterDialog;
import com.wellatra.jx.module.home.popmanager.versioncontrol.VersionControlDialog;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class PopManageClient {
    /**
     * Created by the first request of any kind and shared by all four.
     */
    private PopManagerApi popManagerApi;
    /**
     * Holds only the latest subscriber; replacing it does not cancel earlier requests, which then
     * can no longer be disposed from here.
     */
    private NetworkResponseSubscriber networkResponseSubscriber;
    /**
     * The enum's single constant is built once, when the enum class is first initialised, and the
     * JVM does this only once even when the first calls happen concurrently.
     */
    private enum Singleton {
        INSTANCE;
        private PopManageClient singleton;
        Singleton() {
            this.singleton = new PopManageClient();
        }

        public PopManageClient getInstance() {
            return singleton;
        }
    }

    public static PopManageClient getInstance() {
        return PopManageClient.Singleton.INSTANCE.getInstance();
    }

    public void requestPopReceiveCouponDialog(int pageId, final int pageIndex){
        if(popManagerApi == null){
            popManagerApi = NetworkClientManager.getInstance().create(PopManagerApi.class);
        }
        // Both callbacks post to the same slot and dialog class. The null sent on failure is what
        // PopActivityManager treats as an empty slot.
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<PopReceiveVO>>(){
            @Override
            public void onSuccess(BaseResponse<PopReceiveVO> baseResponse) {
                super.onSuccess(baseResponse);
                DialogStateBus.postSticky(pageIndex, PopReceiveCouponDialog.class,baseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<PopReceiveVO> response, Object note) {
                super.onFailure(code, message, response, note);
                DialogStateBus.postSticky(pageIndex,PopReceiveCouponDialog.class,null);
            }

        };
        HashMap<String,Object> hs = new HashMap<>();
        // The page id is the only body field.
        hs.put("pageId",pageId);
        Flowable<BaseResponse<PopReceiveVO>> flowable = popManagerApi.getPopReceive(hs);
        flowable.subscribe(networkResponseSubscriber);
    }

    public void requestPopRemindCouponDialog(int pageId,final int pageIndex){
        if(popManagerApi == null){
            popManagerApi = NetworkClientManager.getInstance().create(PopManagerApi.class);
        }
        // Same steps as the coupon request, against the coupon-list endpoint and dialog.
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<PopRemindVO>>(){
            @Override
            public void onSuccess(BaseResponse<PopRemindVO> baseResponse) {
                super.onSuccess(baseResponse);
                DialogStateBus.postSticky(pageIndex, PopRemindCouponDialog.class,baseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<PopRemindVO> response, Object note) {
                super.onFailure(code, message, response, note);
                DialogStateBus.postSticky(pageIndex,PopRemindCouponDialog.class,null);
            }

        };
        HashMap<String,Object> hs = new HashMap<>();
        hs.put("pageId",pageId);
        Flowable<BaseResponse<PopRemindVO>> flowable = popManagerApi.getPopRemind(hs);
        flowable.subscribe(networkResponseSubscriber);
    }


    public void requestSpeedyLoginDialog(final int pageIndex, boolean isDisposeNetwork ){
        if(popManagerApi == null){
            popManagerApi = NetworkClientManager.getInstance().create(PopManagerApi.class);
        }
        // With true, the previous subscriber is disposed and the field is left null until the new
        // one is assigned just below.
        if(isDisposeNetwork) {
            disposeNetwork();
        }
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<SpeedyLoginVO>>(){
            @Override
            public void onSuccess(BaseResponse<SpeedyLoginVO> baseResponse) {
                super.onSuccess(baseResponse);
                DialogStateBus.postSticky(pageIndex, SpeedyRegisterDialog.class,baseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<SpeedyLoginVO> response, Object note) {
                super.onFailure(code, message, response, note);
                DialogStateBus.postSticky(pageIndex,SpeedyRegisterDialog.class,null);
            }

        };
        Flowable<BaseResponse<SpeedyLoginVO>> flowable = popManagerApi.getSpeedyLogin(null);
        flowable.subscribe(networkResponseSubscriber);
    }

    public void requestVersionDialog(final int pageIndex){
        if(popManagerApi == null){
            popManagerApi = NetworkClientManager.getInstance().create(PopManagerApi.class);
        }
        // Same steps again for slot 0, with the version dialog class.
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<VersionInfoVO>>(){
            @Override
            public void onSuccess(BaseResponse<VersionInfoVO> baseResponse) {
                super.onSuccess(baseResponse);
                DialogStateBus.postSticky(pageIndex, VersionControlDialog.class,baseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<VersionInfoVO> response, Object note) {
                super.onFailure(code, message, response, note);
                DialogStateBus.postSticky(pageIndex,VersionControlDialog.class,null);
            }

        };
        Flowable<BaseResponse<VersionInfoVO>> flowable = popManagerApi.getCheckVersion(null);
        flowable.subscribe(networkResponseSubscriber);
    }

    /** 结束当前的网络请求 */
    private void disposeNetwork() {
        if (networkResponseSubscriber != null) {
            networkResponseSubscriber.dispose();
        }
        // Clearing the field keeps a second call from disposing the same subscriber again.
        networkResponseSubscriber = null;
    }
}
