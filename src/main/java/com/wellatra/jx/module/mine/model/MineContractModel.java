/*
 * Builds the request parameters for the mine screen and sends them through MyApi, returning each
 * call as an RxJava Flowable of BaseResponse without subscribing to it. The MyApi instance is
 * created once in the constructor, tied to the given LifecycleEvent, and every method shares it.
 * Each method fills a fresh HashMap with its own keys and hands it to one MyApi call. Nothing is
 * kept between calls, and the caller decides when a request runs by subscribing.
 */
package com.wellatra.jx.module.mine.model;

import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.MyApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.mine.BindWeChat;
import com.wellatra.jx.frame.pojo.mine.MyInfo;
import com.wellatra.jx.module.mine.contract.MineContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class MineContractModel extends MineContract.Model {

    private MyApi mineApi;

    public MineContractModel(LifecycleEvent lifecycleEvent) {
        this.mineApi = NetworkClientManager.getInstance().create(MyApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<MyInfo>> getMyInfo() {
        // The map goes out empty, so the client adds no parameters to this request; getMyGift does
        // the same.
        HashMap<String, Object> map = new HashMap<>();
        return mineApi.myInfo(map);
    }

    @Override
    public Flowable<BaseResponse<MyInfo>> getMyGift() {

        HashMap<String, Object> map = new HashMap<>();
        return mineApi.myGift(map);
    }

    @Override
    public Flowable<BaseResponse<ExtraGoodsInfoVo>> getUserinfoExtra() {
        HashMap<String, Object> map = new HashMap<>();
        // pageId selects which server page config to load; MINE_TOP_PAGE_ID (7) is used here and
        // MINE_BOTTOM_PAGE_ID (8) by getExtraGoodsInfo, so changing either reads a different page.
        map.put("pageId", Constants.PAGE_ID.MINE_TOP_PAGE_ID);
        return mineApi.userinfoExtra(map);
    }

    @Override
    public Flowable<BaseResponse<ExtraGoodsInfoVo>> getExtraGoodsInfo(String pageNum, String pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("pageId", Constants.PAGE_ID.MINE_BOTTOM_PAGE_ID);
        return mineApi.extraGoodsInfo(map);
    }

    @Override
    public Flowable<BaseResponse<BindWeChat>> BindWeChat(String code) {
        // The incoming code is sent under the key uuid, not under code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uuid", code);
        return mineApi.bindWeChat(map);
    }

    @Override
    public Flowable<BaseResponse<UserInfo>> getCheckThirdLogin(String type,String uuid,String phone,String phoneRegion) {
        // All four values go in unchecked, so a null phone or phoneRegion is stored as a null map
        // value; the presenter checks only type and uuid before calling.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("uuid", uuid);
        map.put("phone", phone);
        map.put("phoneRegion", phoneRegion);
        return mineApi.getCheckThirdLogin(map);
    }
}
