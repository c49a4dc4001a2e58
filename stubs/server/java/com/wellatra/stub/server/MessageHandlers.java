/*
 * Stand-in for the app's back-end (stubs/server): the message centre (/userCenter/message/*): the seed's
 * channels with the user's unread counts, each channel's messages newest first, read reports by channel
 * or by message, the unread total; and push, which adds a message and hands back the push payload
 * (PushRecive) that GeTui, Xiaomi or Huawei would deliver to the app.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MessageHandlers {
    private MessageHandlers() {
    }

    static void register(StubServer server) {
        server.post("/userCenter/message/channelList", MessageHandlers::channelList);
        server.post("/userCenter/message/msgList", MessageHandlers::msgList);
        server.post("/userCenter/message/reportMsg", MessageHandlers::reportMsg);
        server.post("/userCenter/message/unReadCount", call -> call.user().unreadMessages());
    }

    /** MsgChannelList{channelList:[Channel{channelId, channelName, unReadCount}]}. */
    private static Object channelList(Call call) {
        User user = call.user();
        JSONArray channels = new JSONArray();
        for (Object item : call.state.seed.getJSONArray("channels")) {
            JSONObject channel = State.copy((JSONObject) item);
            int unread = 0;
            for (User.Message message : user.messages) {
                if (!message.read && channel.getString("channelId").equals(message.channelId)) {
                    unread++;
                }
            }
            channel.put("unReadCount", unread);
            channels.add(channel);
        }
        JSONObject list = new JSONObject(true);
        list.put("channelList", channels);
        return list;
    }

    /** MsgList{msgList:[Message{msgId, ctime, showTime, msgBody}]}: parentChannelId's messages, newest first. */
    private static Object msgList(Call call) {
        User user = call.user();
        String channelId = call.str("parentChannelId");
        List<JSONObject> newestFirst = new ArrayList<>();
        for (int i = user.messages.size() - 1; i >= 0; i--) {
            User.Message message = user.messages.get(i);
            if (channelId.equals(message.channelId)) {
                JSONObject one = new JSONObject(true);
                one.put("msgId", message.msgId);
                one.put("ctime", message.ctime);
                one.put("showTime", "");
                one.put("msgBody", State.copy(message.msgBody));
                newestFirst.add(one);
            }
        }
        JSONObject list = new JSONObject(true);
        list.put("msgList", State.slice(newestFirst, call.num("pageNum", 1), call.num("pageSize", 20)));
        return list;
    }

    /** Marks read every message of channel (reportType "channel") or the one msgId (reportType "msgId"). */
    private static Object reportMsg(Call call) {
        User user = call.user();
        String type = call.str("reportType");
        String key = "channel".equals(type) ? call.str("channel") : "msgId".equals(type) ? call.str("msgId") : null;
        if (key == null || key.isEmpty()) {
            throw Call.fail(1400, "上报参数错误");
        }
        for (User.Message message : user.messages) {
            if (key.equals("channel".equals(type) ? message.channelId : message.msgId)) {
                message.read = true;
            }
        }
        return null;
    }

    /**
     * Adds an unread message to the channel of phone's account and returns the push payload for it:
     * PushRecive{messageId, t (PushMsgType: 1 order, 3 asset, 6 other), c (title), b (text), s{router}}.
     */
    public static JSONObject push(StubServer server, String phone, String channelId, JSONObject msgBody) {
        State state = server.state();
        synchronized (state) {
            User.Message message = new User.Message();
            message.msgId = state.nextId("m");
            message.channelId = channelId;
            message.ctime = System.currentTimeMillis();
            message.msgBody = State.copy(msgBody);
            state.userOf(phone).messages.add(message);
            JSONObject router = msgBody.getJSONObject("router");
            JSONObject extra = new JSONObject(true);
            extra.put("router", router == null || router.getString("action") == null ? "" : router.getString("action"));
            JSONObject payload = new JSONObject(true);
            payload.put("messageId", message.msgId);
            payload.put("t", "order".equals(channelId) ? "1" : "asset".equals(channelId) ? "3" : "6");
            payload.put("c", msgBody.getString("title"));
            payload.put("b", msgBody.getString("footer"));
            payload.put("s", extra);
            return payload;
        }
    }
}
