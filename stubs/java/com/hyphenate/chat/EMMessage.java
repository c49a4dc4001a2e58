package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage: one chat message
 * with its id, sender, receiver, time and body. Sent messages come from createTxtSendMessage;
 * received ones from EMChatManager's delivery methods.
 */
public class EMMessage {

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private final String msgId;
    private final String from;
    private final String to;
    private final long msgTime;
    private final EMMessageBody body;
    private EMCallBack statusCallback;

    EMMessage(String from, String to, EMMessageBody body) {
        this.msgId = String.valueOf(NEXT_ID.incrementAndGet());
        this.from = from;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
        this.body = body;
    }

    /**
     * A text message from the logged-in user to the given user.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Told by EMChatManager.sendMessage whether the message was sent.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
