/*
 * Bridges EMClient chat events to the app. init registers one EMMessageListener on the chat
 * manager, and each callback converts the EMMessage data with IMUtil and posts the result as a
 * ReceiveMsgEvent on ReceiveMsgBus. New messages also produce a short notification text for the
 * host's business listener. IMSDK.init calls init, and destory unregisters and drops the listener
 * so that a later init builds a fresh one.
 */
package com.wellatra.library.groups.im.core;

import android.text.TextUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.wellatra.library.groups.im.pojo.BaseMessageBody;
import com.wellatra.library.groups.im.pojo.BaseMsg;
import com.wellatra.library.groups.im.pojo.IMMessageBody;
import com.wellatra.library.groups.im.rxbus.ReceiveMsgBus;
import com.wellatra.library.groups.im.rxbus.ReceiveMsgEvent;
import com.wellatra.library.groups.im.util.IMUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IM消息管理器，初始化IM会话，通过MessageListener接收、通知IM消息
 */

final class MessageManager {

    /**
     * Created lazily by init and then reused, so repeated init calls pass the same object instead
     * of building new ones.
     */
    private EMMessageListener msgListener;

    private enum Singleton {
        INSTANCE;
        private MessageManager singleton;
        //JVM会保证此方法绝对只调用一次
        Singleton() {
            singleton = new MessageManager();
        }
        public MessageManager getInstance() {
            return singleton;
        }
    }

    public static MessageManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Reuses an existing listener but calls addMessageListener on every call.
     */
    public void init() {
        if (msgListener == null) {
            msgListener = new EMMessageListener() {

                @Override
                public void onMessageReceived(List<EMMessage> list) {
                    // Only the first converted item decides the notification: in a batch of
                    // several messages just msgList.get(0) is summarised, while the full list is
                    // still posted on the bus.
                    ArrayList<Object> msgList = IMUtil.getMsgList(list);
                    if (msgList != null) {
                        Object object = msgList.get(0);
                        if (object instanceof IMMessageBody) {

                            String messageContent = "";

                            IMMessageBody msg = (IMMessageBody)object;

                            // 按消息类型生成通知内容：0 文本，1 图片，5 商品，6 订单
                            switch (msg.getMessageType()) {
                                case BaseMessageBody.MSG_TYPE_TEXT:
                                    // Text messages show their own text; the casts assume the body
                                    // is a BaseMsg whose message is a String.
                                    messageContent = (String) ((BaseMsg)(msg.getMessage())).getMessage();
                                    break;
                                // Image, goods and order messages use a fixed label instead of
                                // their content.
                                case BaseMessageBody.MSG_TYPE_IMAGE:
                                    messageContent = "\u56fe\u7247\u6d88\u606f";
                                    break;
                                case BaseMessageBody.MSG_TYPE_GOODS:
                                    messageContent = "\u5546\u54c1\u6d88\u606f";
                                    break;
                                case BaseMessageBody.MSG_TYPE_ORDER:
                                    messageContent = "\u8ba2\u5355\u6d88\u606f";
                                    break;
                            }

                            // Any other type leaves the text empty, so no notification is sent,
                            // but the event below is still posted.
                            if (!TextUtils.isEmpty(messageContent)) {
                                IMSDK.getInstance().getImConfiguration().iBusinessListener.receiveNewMsg(1, messageContent);
                            }
                        }

                        ReceiveMsgEvent event = new ReceiveMsgEvent();
                        event.setMsgList(msgList);
                        ReceiveMsgBus.post(event);
                    }
                }

                /**
                 * 这个方法里面回调的消息对象是透传（CMD）消息对象，跟普通的消息对象不同。
                 */
                @Override
                public void onCmdMessageReceived(final List<EMMessage> list) {
                    // CMD messages use their own converter and skip the notification step.
                    ArrayList<Object> msgList = IMUtil.getCMDMsgList(list);
                    if (msgList != null) {
                        ReceiveMsgEvent event = new ReceiveMsgEvent();
                        event.setMsgList(msgList);
                        ReceiveMsgBus.post(event);
                    }
                }

                @Override
                public void onMessageRead(List<EMMessage> list) {
                    // Read receipts, delivery receipts and recalls reuse getMsgList and post the
                    // list exactly as new messages do; no kind is set on the event here, so
                    // subscribers must tell these cases apart from the messages themselves.
                    ArrayList<Object> msgList = IMUtil.getMsgList(list);
                    if (msgList != null) {
                        ReceiveMsgEvent event = new ReceiveMsgEvent();
                        event.setMsgList(msgList);
                        ReceiveMsgBus.post(event);
                    }
                }

                @Override
                public void onMessageDelivered(List<EMMessage> list) {
                    ArrayList<Object> msgList = IMUtil.getMsgList(list);
                    if (msgList != null) {
                        ReceiveMsgEvent event = new ReceiveMsgEvent();
                        event.setMsgList(msgList);
                        ReceiveMsgBus.post(event);
                    }
                }

                @Override
                public void onMessageRecalled(List<EMMessage> list) {
                    ArrayList<Object> msgList = IMUtil.getMsgList(list);
                    if (msgList != null) {
                        ReceiveMsgEvent event = new ReceiveMsgEvent();
                        event.setMsgList(msgList);
                        ReceiveMsgBus.post(event);
                    }
                }

                @Override
                public void onMessageChanged(EMMessage message, Object change) {
                    if (message != null) {
                        // A single changed message is converted with getTxtMessage and posted
                        // through setMsg instead of setMsgList.
                        IMMessageBody msg = IMUtil.getTxtMessage(message);

                        ReceiveMsgEvent event = new ReceiveMsgEvent();
                        event.setMsg(msg);
                        ReceiveMsgBus.post(event);
                    }
                }
            };
        }

        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * Removes the listener from the chat manager and clears the field, so the next init creates a
     * new listener.
     */
    public void destory() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        msgListener = null;
    }
}
