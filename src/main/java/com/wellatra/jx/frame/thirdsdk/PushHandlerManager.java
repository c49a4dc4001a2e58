package com.wellatra.jx.frame.thirdsdk;

import android.content.Context;

import com.wellatra.jx.frame.pojo.message.PushRecive;
import com.wellatra.jx.frame.rxbus.event.unread.message.UnReadMsgBus;
import com.wellatra.jx.frame.sp.MessageSP;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.NotificationUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送的消息处理类
 */

public class PushHandlerManager {
    private UnReadMsgBus unReadMsgBus;
    /**
     * Holds IDs already notified, so duplicate pushes are dropped.
     */
    private Set<String> messageIds= new HashSet<>();//本地缓存的消息ID，用于判断推送的消息是否重复

    public static PushHandlerManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * The first call creates the bus; later calls trigger a refresh through onResume.
     */
    private void refreshUnreadCount() {
        if (unReadMsgBus == null) {
            unReadMsgBus = new UnReadMsgBus();
        } else {
            unReadMsgBus.onResume();
        }
    }

    /**
     * 接收ta的新消息 并发出通知
     */
    public void registerNewMessage(Context context, String msg) {
        L.v("GeTuiIntentService个推 接收到的新消息==========>  " + msg);
        if (!Util.isEmpty(msg)) {
            PushRecive pushRecive = null;
            try {
                pushRecive = WJSON.parseObject(msg, PushRecive.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushRecive == null) {
                return;
            }
            // Stays 0 when the type field is missing or not numeric.
            int msgType = 0;
            try {
                msgType = Integer.parseInt(pushRecive.getT());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When signed in, the cache is replaced by the user's persisted set so duplicates are
            // caught across restarts.
            if (UserInfoSP.getInstance().hasSignIn()) {
                messageIds = MessageSP.getInstance().getMessageID(UserInfoSP.getInstance().getOnlineUser().getWid());
                if (messageIds == null) {
                    messageIds = new HashSet<>();
                    MessageSP.getInstance().saveMessageID(UserInfoSP.getInstance().getOnlineUser().getWid(), messageIds);
                }
            }
            // Only an unseen message ID records the ID, refreshes the unread count and shows a
            // notification.
            if (!messageIds.contains(pushRecive.getMessageId())) {
                messageIds.add(pushRecive.getMessageId());
                MessageSP.getInstance().saveMessageID(UserInfoSP.getInstance().getOnlineUser().getWid(), messageIds);
                refreshUnreadCount();
                NotificationUtil.notify(context, msgType, pushRecive.getC(), pushRecive.getB(), pushRecive.getS().get("router").toString(), pushRecive.getMessageId());
            }
        }
    }

    private enum Singleton {
        INSTANCE;
        private PushHandlerManager manager = new PushHandlerManager();

        public PushHandlerManager getInstance() {
            return manager;
        }
    }

}
