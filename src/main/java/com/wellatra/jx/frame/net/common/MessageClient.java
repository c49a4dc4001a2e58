/*
 * Reports messages as read, either a whole channel or a single message id, and refreshes the
 * unread badge after a successful report. Both report methods post the same map shape to
 * MessageApi.reportMsg and differ only in the reportType value. The badge helper is kept in a
 * field and shared across calls on one instance.
 */
package com.wellatra.jx.frame.net.common;

import com.wellatra.jx.frame.net.MessageApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.rxbus.event.unread.message.UnReadMsgBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载消息专用的请求
 */

public class MessageClient {

    private MessageApi messageApi;
    /**
     * Created lazily by refreshBadge, and only after a user is signed in.
     */
    private UnReadMsgBus unReadMsgBus = null;

    public MessageClient(LifecycleEvent lifecycleEvent) {
        messageApi = NetworkClientManager.getInstance().create(MessageApi.class, lifecycleEvent);
    }

    public MessageClient() {
        this(null);
    }

    /**
     * 上报该频道的所有消息为已读
     *
     * @param channel 频道
     */
    public void reportMsgByChannel(String channel) {
        // An empty channel sends no request.
        if (!(Util.isEmpty(channel))) {

            Map<String, String> param = new HashMap<>();
            param.put("channel", channel);
            // reportType tells which key, channel or msgId, holds the target.
            param.put("reportType", "channel");

            Flowable<BaseResponse<Object>> flowable = messageApi.reportMsg(param);
            flowable.subscribe(new NetworkResponseSubscriber<BaseResponse<Object>>() {
                @Override
                public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                    super.onSuccess(objectBaseResponse);
                    // The badge is refreshed only on success; a failed report leaves it unchanged.
                    refreshBadge();
                }
            });
        }

    }

    /**
     * 根据消息id上报该消息已读
     */
    public void reportMsgByMsgId(String msgId) {

        if (!Util.isEmpty(msgId)) {

            Map<String, String> param = new HashMap<>();
            param.put("msgId", msgId);
            param.put("reportType", "msgId");

            Flowable<BaseResponse<Object>> flowable = messageApi.reportMsg(param);
            flowable.subscribe(new NetworkResponseSubscriber<BaseResponse<Object>>() {
                @Override
                public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                    super.onSuccess(objectBaseResponse);
                    refreshBadge();
                }
            });
        }

    }

    /**
     * 消息上报，刷新未读徽标
     */
    private void refreshBadge() {
        // The first success while signed in only creates the bus and does not call onResume; each
        // later success calls onResume. While no user is signed in the field stays null, and the
        // next call checks again.
        if (null == unReadMsgBus) {
            if (UserInfoSP.getInstance().hasSignIn()) {
                unReadMsgBus = new UnReadMsgBus();
            }
        } else
            unReadMsgBus.onResume(); // 刷新未读消息的徽标
    }

}
