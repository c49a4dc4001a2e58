package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient, which is not
 * served by any registry here. One instance per process; login opens an in-memory session (any
 * non-empty user name and password), and callbacks run on the calling thread. As the chat service
 * tells the app's server through the callback URL set in its console, the stand-in posts each sent
 * and delivered text message, and a logout (the user going offline), as JSON to the URL the system
 * property hyphenate.callback_url names (none set: nothing is posted).
 */
public class EMClient {

    /** Error codes of the real SDK's EMError. */
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;
    private static final int USER_ALREADY_LOGIN = 200;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    /**
     * The user logged in, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Opens the session for the user and tells the connection listeners it is connected.
     */
    public void login(String username, String password, EMCallBack callback) {
        // Checks and callbacks all finish before login returns; the real SDK logs in
        // asynchronously and calls back from its own thread.
        if (TextUtils.isEmpty(username)) {
            callback.onError(INVALID_USER_NAME, "Invalid user name");
        } else if (TextUtils.isEmpty(password)) {
            callback.onError(INVALID_PASSWORD, "Invalid password");
        } else if (currentUser != null) {
            callback.onError(USER_ALREADY_LOGIN, "User is already login");
        } else {
            currentUser = username;
            callback.onSuccess();
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        }
    }

    /**
     * Closes the session (the service tells the app's server the user went offline) and drops its
     * conversations. unbindToken has no device token to unbind here.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (currentUser != null) {
            JSONObject status = new JSONObject();
            status.put("user", currentUser);
            status.put("status", "offline");
            postCallback(status);
        }
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Test entry: the service drops the connection with the given error code (206 logged in on
     * another device, 207 user removed, ...); the connection listeners hear it.
     */
    public void deliverDisconnected(int error) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    /**
     * Posts an event to the chat service's callback URL and waits for the answer; a server that
     * can't be reached changes nothing for the client.
     */
    void postCallback(JSONObject event) {
        String url = System.getProperty("hyphenate.callback_url");
        if (url == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(event.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
