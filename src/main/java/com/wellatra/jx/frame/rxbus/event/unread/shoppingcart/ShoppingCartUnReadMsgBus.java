/*
 * Keeps a shopping-cart count behind a badge by plugging ShoppingUnReadMsgEvent into the shared
 * unread-message base class. When the base asks for a fresh count, it queries the cart total over
 * the network and republishes it as a sticky event on RxBus. Only one request subscriber is held
 * at a time, and a new request or dispose() drops the previous one. The static postSticky lets any
 * caller push a count without a network call.
 */
package com.wellatra.jx.frame.rxbus.event.unread.shoppingcart;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.car.CartCountResponse;
import com.wellatra.jx.frame.rxbus.event.unread.BaseCommonUnReadMsgBus;
import com.wellatra.jx.frame.view.BadgeView;
import com.wellatra.jx.module.goodsdetail.GoodsDetailApi;
import com.wellatra.library.groups.common.rxbus.RxBus;
import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgBus;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public class ShoppingCartUnReadMsgBus extends BaseCommonUnReadMsgBus<ShoppingUnReadMsgEvent> {

    /**
     * Created lazily on the first request and reused for later ones.
     */
    private GoodsDetailApi goodsDetailApi;
    /**
     * Subscriber of the pending cart request, kept so it can be disposed; null when nothing is
     * tracked.
     */
    private NetworkResponseSubscriber networkResponseSubscriber;

    public ShoppingCartUnReadMsgBus() {
        super();
    }

    public ShoppingCartUnReadMsgBus(BadgeView badgeView, boolean isOnlyTip, BaseUnReadMsgBus.SimpleUnReadMsgCountListener onUnReadMsgCountListener) {
        super(badgeView, isOnlyTip, onUnReadMsgCountListener);
    }

    @Override
    protected Class<ShoppingUnReadMsgEvent> getEventClass() {
        return ShoppingUnReadMsgEvent.class;
    }

    @Override
    protected void requestUnReadMessageCount() {
        if (goodsDetailApi == null) {
            goodsDetailApi = NetworkClientManager.getInstance().create(GoodsDetailApi.class);
        }
        // Drops the previous subscriber before creating a new one, so at most one request is
        // tracked at a time.
        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<CartCountResponse>>() {
            @Override
            public void onSuccess(BaseResponse<CartCountResponse> baseResponse) {
                super.onSuccess(baseResponse);
                // A response without data posts nothing, so subscribers keep the last count they
                // received.
                if (baseResponse.getData() != null) {
                    ShoppingCartUnReadMsgBus.postSticky(baseResponse.getData().getTotalNum());
                }
            }
        };
        Flowable<BaseResponse<CartCountResponse>> flowable =  goodsDetailApi.queryCartCount(null);
        flowable.subscribe(networkResponseSubscriber);
    }

    private void disposeNetwork() {
        if (networkResponseSubscriber != null) {
            networkResponseSubscriber.dispose();
        }
        networkResponseSubscriber = null;
    }

    @Override
    public void dispose() {
        // Base teardown runs first, then the pending cart request's subscriber is disposed.
        super.dispose();
        disposeNetwork();
    }

    /**
     * Static so any code can publish a cart count without a bus instance; it is posted as sticky,
     * the same path the network result takes.
     */
    public static void postSticky(int value) {
        RxBus.getInstance().postSticky(new ShoppingUnReadMsgEvent(value));
    }
}
