package com.wellatra.jx.frame.rxbus.event.unread.message;

import com.wellatra.jx.frame.net.MessageApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.rxbus.event.unread.BaseCommonUnReadMsgBus;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.frame.view.BadgeView;
import com.wellatra.library.groups.common.rxbus.RxBus;
import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgBus;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * 全部未读消息数的徽标：消息中心的未读数加上在线客服的未读数
 */
public class UnReadMsgBus extends BaseCommonUnReadMsgBus<UnReadMsgEvent> {

    private MessageApi messageApi;
    private NetworkResponseSubscriber networkResponseSubscriber;

    public UnReadMsgBus() {
        super();
    }

    public UnReadMsgBus(BadgeView badgeView, boolean isOnlyTip, BaseUnReadMsgBus.SimpleUnReadMsgCountListener onUnReadMsgCountListener) {
        super(badgeView, isOnlyTip, onUnReadMsgCountListener);
    }

    @Override
    protected Class<UnReadMsgEvent> getEventClass() {
        return UnReadMsgEvent.class;
    }

    @Override
    protected void requestUnReadMessageCount() {
        if (messageApi == null) {
            messageApi = NetworkClientManager.getInstance().create(MessageApi.class);
        }
        // 先取消上一次请求，避免旧结果覆盖新结果
        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Integer> baseResponse) {
                super.onSuccess(baseResponse);
                if (baseResponse.getData() != null) {
                    UnReadMsgBus.postSticky(baseResponse.getData() + IMUnreadCountSP.getInstance().getIMUnreadCount());
                }
            }
        };
        messageApi.getUnReadMsgCount().subscribe(networkResponseSubscriber);
    }

    private void disposeNetwork() {
        if (networkResponseSubscriber != null) {
            networkResponseSubscriber.dispose();
        }
        networkResponseSubscriber = null;
    }

    @Override
    public void dispose() {
        super.dispose();
        disposeNetwork();
    }

    /**
     * 直接发出已知的未读数
     */
    public static void postSticky(int value) {
        RxBus.getInstance().postSticky(new UnReadMsgEvent(value));
    }
}
