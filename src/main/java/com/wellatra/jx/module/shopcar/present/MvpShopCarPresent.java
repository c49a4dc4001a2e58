/*
 * Presenter for the shopping-cart screen: each do method starts a request on mModel, subscribes
 * right away, and passes the result to mView, with both fields inherited from
 * ShopCarContract.Presenter. The constructor hands the presenter itself to the model as the
 * lifecycle provider for its API clients. Every callback calls its super method first, then
 * updates the view. Failure handling differs by call: the list calls send null, the edit call
 * sends the response as on success, the delete call only logs, and the rest leave failure to the
 * base subscriber.
 */
package com.wellatra.jx.module.shopcar.present;

import android.util.Log;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.car.CartEditVo;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.car.EndorsementInfo;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.shopcar.contract.ShopCarContract;
import com.wellatra.jx.module.shopcar.model.ShopCarContractModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.List;

public class MvpShopCarPresent extends ShopCarContract.Presenter {

    public MvpShopCarPresent() {
        // Passing this works because the presenter is the LifecycleEvent the model's API clients
        // are created with.
        mModel = new ShopCarContractModel(this);
    }

    @Override
    public void doShopCarList(String pageName) {
        // Each subscriber is built with mView, and the request starts as soon as this method is
        // called.
        mModel.getShopCarList(pageName).subscribe(new NetworkResponseSubscriber<BaseResponse<CartListInfo>>(mView){
            @Override
            public void onSuccess(BaseResponse<CartListInfo> cartListInfoBaseResponse) {
                // The base subscriber's handling runs before the view sees the data, and each
                // callback below keeps this order.
                super.onSuccess(cartListInfoBaseResponse);
                mView.onShopCarList(cartListInfoBaseResponse.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<CartListInfo> cartListInfoBaseResponse, Object targetObj) {
                super.onFailure(code, message, cartListInfoBaseResponse, targetObj);
                // On failure the view receives null instead of a list, so onShopCarList must
                // accept null.
                mView.onShopCarList(null);
            }
        });
    }

    @Override
    public void doExtraGoodsInfo(String pageNum, String pageSize) {
        mModel.getExtraGoodsInfo(pageNum, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<ExtraGoodsInfoVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<ExtraGoodsInfoVo> componentInfoVOBaseResponse) {
                super.onSuccess(componentInfoVOBaseResponse);
                mView.onExtraGoodsInfo(componentInfoVOBaseResponse.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<ExtraGoodsInfoVo> extraGoodsInfoVoBaseResponse, Object targetObj) {
                super.onFailure(code, message, extraGoodsInfoVoBaseResponse, targetObj);
                // As with the cart list, null tells the view that the extra goods could not be
                // loaded.
                mView.onExtraGoodsInfo(null);
            }
        });
    }

    @Override
    public void doRecalculate(List<String> cartItemIds, Integer type) {
        mModel.getRecalculate(cartItemIds, type).subscribe(new NetworkResponseSubscriber<BaseResponse<RecalculateInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<RecalculateInfo> recalculateInfoBaseResponse) {
                super.onSuccess(recalculateInfoBaseResponse);
                mView.onRecalculate(recalculateInfoBaseResponse.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<RecalculateInfo> recalculateInfoBaseResponse, Object targetObj) {
                // Only the base handling runs on failure, so onRecalculate is never called and the
                // view keeps its old totals.
                super.onFailure(code, message, recalculateInfoBaseResponse, targetObj);
            }
        });
    }

    @Override
    public void doDeleteCart(List<String> cartItemIds, Integer type) {
        mModel.getDeleteCart(cartItemIds, type).subscribe(new NetworkResponseSubscriber<BaseResponse<BaseObj>>(mView) {
            @Override
            public void onSuccess(BaseResponse<BaseObj> baseObjBaseResponse) {
                super.onSuccess(baseObjBaseResponse);
                mView.onDeleteCart(baseObjBaseResponse.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<BaseObj> baseObjBaseResponse, Object targetObj) {
                super.onFailure(code, message, baseObjBaseResponse, targetObj);
                // On failure the view is not notified at all; only this log line is written.
                Log.d("RxNetwork deleteCart", "删除购物车商品失败");
            }
        });
    }

    @Override
    public void doEditCarInfo(String cartItemId, String skuId, int number, String goodsId) {
        mModel.getEditCarInfo(cartItemId, skuId, number, goodsId).subscribe(new NetworkResponseSubscriber<BaseResponse<CartEditVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CartEditVo> cartListInfoBaseResponse) {
                super.onSuccess(cartListInfoBaseResponse);
                // The view gets the whole response plus the cartItemId and number from this call,
                // so it knows which line and quantity were requested.
                mView.onEditCart(cartListInfoBaseResponse, cartItemId, number);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<CartEditVo> cartListInfoBaseResponse, Object targetObj) {
                super.onFailure(code, message, cartListInfoBaseResponse, targetObj);
                // Failure calls the same view method as success, so onEditCart must check the
                // response to tell the two apart.
                mView.onEditCart(cartListInfoBaseResponse, cartItemId, number);
            }
        });
    }

    @Override
    public void doGoodsSkuInfo(String cartItermId, String skuId, String goodsId, String activityId) {
        mModel.getGoodsSkuInfo(cartItermId, skuId, goodsId, activityId).subscribe(new NetworkResponseSubscriber<BaseResponse<GoodSkuInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<GoodSkuInfo> goodSkuInfoBaseResponse) {
                super.onSuccess(goodSkuInfoBaseResponse);
                // If the data is empty, the view is never called.
                if (!Util.isEmpty(goodSkuInfoBaseResponse.getData())) {
                    GoodSkuInfo infos = goodSkuInfoBaseResponse.getData();
                    if (!Util.isEmpty(infos.getSkuInfo())){
                        // The request's cartItermId and goodsId are written onto the returned SKU
                        // info, so the view receives them with the SKU.
                        infos.getSkuInfo().setCartItemId(cartItermId);
                        infos.getSkuInfo().setGoodsId(goodsId);
                    }
                    mView.onGoodsSkuInfo(infos);
                }
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<GoodSkuInfo> skuInfoBaseResponse, Object targetObj) {
                // Failure gets only the base handling, and onGoodsSkuInfo is not called.
                super.onFailure(code, message, skuInfoBaseResponse, targetObj);
            }
        });
    }

    /**
     * 获取购物车商品数
     */
    @Override
    public void doCartTotalNum() {
        // There is no onFailure override, so failures are handled by NetworkResponseSubscriber
        // alone.
        mModel.getCartTotalNum().subscribe(new NetworkResponseSubscriber<BaseResponse<RecalculateInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<RecalculateInfo> recalculateInfoBaseResponse) {
                super.onSuccess(recalculateInfoBaseResponse);
                // Only totalNum is taken from the RecalculateInfo and passed to the view.
                mView.onCartTotalNum(recalculateInfoBaseResponse.getData().getTotalNum());
            }
        });
    }

    /**
     * 获取购物车初始化内容
     */
    @Override
    public void doCartInit() {
        mModel.getCartInit().subscribe(new NetworkResponseSubscriber<BaseResponse<EndorsementInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<EndorsementInfo> endorsementInfoBaseResponse) {
                super.onSuccess(endorsementInfoBaseResponse);
                // When the init data is empty, onEndorsement is skipped and the view gets nothing.
                if (!Util.isEmpty(endorsementInfoBaseResponse.getData())) {
                    mView.onEndorsement(endorsementInfoBaseResponse.getData());
                }
            }
        });
    }
}
