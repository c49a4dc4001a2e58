package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager, reached
 * through EMClient.getInstance().chatManager(). There is no chat service here: sent messages are
 * kept in an in-memory conversation with their receiver, and a test delivers incoming messages
 * with deliverTextMessage / deliverCmdMessage, which reach the registered listeners as the
 * service's would. Each message sent or delivered is handed on to the app's server through
 * EMClient's callback, as the chat service's message callback does.
 */
public class EMChatManager {

    /** EMError.USER_NOT_LOGIN of the real SDK. */
    static final int USER_NOT_LOGIN = 201;

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * As in the SDK, a listener already added is not added again.
     */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends as the logged-in user: the message joins the conversation with its receiver and its
     * status callback hears onSuccess; without a login the callback hears error 201. As in the
     * SDK, the call returns at once and the status callback comes afterwards (posted to the main
     * thread here).
     */
    public void sendMessage(EMMessage message) {
        final EMCallBack callback = message.getMessageStatusCallback();
        final boolean loggedIn = client.getCurrentUser() != null;
        if (loggedIn) {
            getConversation(message.getTo()).appendMessage(message);
            handOn(message);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loggedIn) {
                        callback.onSuccess();
                    } else {
                        callback.onError(USER_NOT_LOGIN, "User is not logged in");
                    }
                }
            });
        }
    }

    /**
     * The conversation with the given user, created empty on first use.
     */
    public synchronized EMConversation getConversation(String username) {
        // Creates on first use; the SDK's getConversation(username) gives null for an unknown
        // conversation instead.
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Test entry: a text message from the given user to the logged-in user arrives from the
     * service. It joins the conversation with the sender and is passed to onMessageReceived.
     */
    public EMMessage deliverTextMessage(String from, String content) {
        EMMessage message = new EMMessage(from, client.getCurrentUser(), new EMTextMessageBody(content));
        getConversation(from).appendMessage(message);
        handOn(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
        return message;
    }

    /**
     * Test entry: a command message (not stored, as in the SDK) arrives and is passed to
     * onCmdMessageReceived.
     */
    public EMMessage deliverCmdMessage(String from, String action) {
        EMMessage message = new EMMessage(from, client.getCurrentUser(), new EMCmdMessageBody(action));
        for (EMMessageListener listener : listeners) {
            listener.onCmdMessageReceived(Collections.singletonList(message));
        }
        return message;
    }

    /**
     * The chat event of a text message: {eventType "chat", msg_id, from, to, timestamp, payload{msg}}.
     */
    private void handOn(EMMessage message) {
        JSONObject payload = new JSONObject();
        payload.put("msg", ((EMTextMessageBody) message.getBody()).getMessage());
        JSONObject event = new JSONObject();
        event.put("eventType", "chat");
        event.put("msg_id", message.getMsgId());
        event.put("from", message.getFrom());
        event.put("to", message.getTo());
        event.put("timestamp", message.getMsgTime());
        event.put("payload", payload);
        client.postCallback(event);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
