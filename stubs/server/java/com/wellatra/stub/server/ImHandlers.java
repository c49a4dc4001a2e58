/*
 * Stand-in for the app's back-end (stubs/server): the HTTP side of the customer-service chat
 * (jxIm/api-client/*). The chat itself runs over Hyphenate; this hands out the user's Hyphenate account,
 * gives the user a free agent of the seed's (each serves up to its "sessions" at once) or a place in line,
 * and answers history, queue and transfer queries. The history is what Hyphenate's callback hands on
 * (jxIm/hyphenate/callback, posted by the chat stand-in): every chat message of the user, sent or received.
 * Texts typed while waiting in line or being handed over arrive with the queue or transfer query and join it too.
 * A session ends when the user goes offline (Hyphenate logout) or the agent closes it (close); the first
 * in line then takes the freed place.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImHandlers {
    /** IMMessageBody.messageType of a chat message's "type" (as IMUtil.getTxtMessage reads it). */
    private static final Map<String, Integer> MESSAGE_TYPES = new HashMap<>();

    static {
        MESSAGE_TYPES.put("text", 0);
        MESSAGE_TYPES.put("image", 1);
        MESSAGE_TYPES.put("goods", 5);
        MESSAGE_TYPES.put("order", 6);
    }

    private ImHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.post("/jxIm/api-client/getImUserInfo", ImHandlers::imUserInfo);
        server.post("/jxIm/api-client/appCallIm", call -> callIm(call.state, call.user(), call.num("scence", 0)));
        server.post("/jxIm/api-client/getImUserMessage", ImHandlers::history);
        server.post("/jxIm/api-client/queryTransferStatus", ImHandlers::transferStatus);
        server.post("/jxIm/api-client/queryLineQueueStatus", ImHandlers::queueStatus);
        server.raw("/jxIm/hyphenate/callback", (exchange, body) -> callback(state, exchange, body));
    }

    /** The user's Hyphenate account, made on first use. */
    private static void ensureAccount(State state, User user) {
        if (user.imId == null) {
            user.imId = "jx_" + user.wid;
            user.imPassword = state.nextId("im") + Long.toHexString(System.nanoTime());
        }
    }

    /** CallIM{cusImId, imucPassword}; empty (never null, the client needs data) for a visitor. */
    private static Object imUserInfo(Call call) {
        JSONObject callIm = new JSONObject(true);
        if (call.user != null) {
            ensureAccount(call.state, call.user);
            callIm.put("cusImId", call.user.imId);
            callIm.put("imucPassword", call.user.imPassword);
        }
        return callIm;
    }

    /** The seed's agent serving the user, or null. */
    private static JSONObject agentOf(State state, User user) {
        for (Object agent : state.seed.getJSONObject("im").getJSONArray("agents")) {
            if (((JSONObject) agent).getString("imId").equals(user.imAgent)) {
                return (JSONObject) agent;
            }
        }
        return null;
    }

    /** The first agent serving fewer sessions than its "sessions", or null. */
    private static JSONObject freeAgent(State state) {
        for (Object item : state.seed.getJSONObject("im").getJSONArray("agents")) {
            JSONObject agent = (JSONObject) item;
            int serving = 0;
            for (User user : state.usersByPhone.values()) {
                if (agent.getString("imId").equals(user.imAgent)) {
                    serving++;
                }
            }
            if (serving < agent.getIntValue("sessions")) {
                return agent;
            }
        }
        return null;
    }

    /**
     * CallIM: a user with a session keeps its agent (tag 2 when the session came from the line); else a free
     * agent serves the user (resultType 0), or the user waits in line (resultType 2, queueLineId, the count
     * ahead in waitHintTxt); a user already in line keeps the place.
     */
    private static JSONObject callIm(State state, User user, int scence) {
        ensureAccount(state, user);
        if (user.imAgent == null && !state.imLine.contains(user)) {
            JSONObject agent = freeAgent(state);
            if (agent != null) {
                user.imAgent = agent.getString("imId");
                user.imLineId = null;
            } else {
                user.imLineId = state.nextId("q");
                state.imLine.add(user);
            }
        }
        JSONObject agent = agentOf(state, user);
        JSONObject me = new JSONObject(true);
        me.put("imId", user.imId);
        me.put("nickName", user.nickname);
        me.put("headImg", user.headImg);
        JSONObject callIm = new JSONObject(true);
        callIm.put("resultType", agent != null ? 0 : 2);
        callIm.put("scence", scence);
        callIm.put("tag", agent != null && user.imLineId != null ? 2 : 0);
        callIm.put("queueLineId", agent != null ? "" : user.imLineId);
        callIm.put("transferId", "");
        callIm.put("waitFlag", agent != null ? 0 : 1);
        callIm.put("waitHintTxt", agent != null ? "" : "您前面还有" + state.imLine.indexOf(user) + "位，请稍候");
        callIm.put("platformMobile", state.seed.getJSONObject("im").getString("platformMobile"));
        callIm.put("cusImId", user.imId);
        callIm.put("imucPassword", user.imPassword);
        callIm.put("logLastTimeFlag", user.imHistory.isEmpty() ? "" : user.imHistory.get(user.imHistory.size() - 1).getString("sendTime"));
        callIm.put("toCusService", State.copy(agent));
        callIm.put("userInfo", me);
        return callIm;
    }

    /** The user of phone (a customer on another phone) asks for a session as the app's appCallIm does; the CallIM answer. */
    public static JSONObject callIm(StubServer server, String phone) {
        synchronized (server.state()) {
            return callIm(server.state(), server.state().userOf(phone), 0);
        }
    }

    /** The agent closes the session of phone's user (or takes it out of the line). */
    public static void close(StubServer server, String phone) {
        synchronized (server.state()) {
            end(server.state(), server.state().userOf(phone));
        }
    }

    /** Ends the user's session or place in line; the first in line take the places freed. */
    private static void end(State state, User user) {
        state.imLine.remove(user);
        user.imAgent = null;
        for (JSONObject agent = freeAgent(state); agent != null && !state.imLine.isEmpty(); agent = freeAgent(state)) {
            state.imLine.remove(0).imAgent = agent.getString("imId");
        }
    }

    /**
     * Hyphenate's callback (the chat stand-in posts it): a chat event {eventType "chat", msg_id, from, to,
     * timestamp, payload{msg}} joins the history of the user in it; a status event {user, status "offline"}
     * ends that user's session.
     */
    private static void callback(State state, HttpExchange exchange, byte[] body) throws IOException {
        JSONObject event = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        for (User user : state.usersByPhone.values()) {
            if (user.imId == null) {
                continue;
            }
            if ("chat".equals(event.getString("eventType"))
                    && (user.imId.equals(event.getString("from")) || user.imId.equals(event.getString("to")))) {
                keep(user, event.getString("msg_id"), event.getJSONObject("payload").getString("msg"),
                        event.getString("from"), event.getString("to"), event.getLongValue("timestamp"));
            } else if ("offline".equals(event.getString("status")) && user.imId.equals(event.getString("user"))) {
                end(state, user);
            }
        }
        StubServer.sendJson(exchange, StubServer.reply(0, "", null));
    }

    /** Keeps a chat message (msg, the JSON whose "type" gives its messageType) in the user's history. */
    private static void keep(User user, String msgId, String msg, String from, String to, long sendTime) {
        Integer type = MESSAGE_TYPES.get(JSON.parseObject(msg).getString("type"));
        if (type != null) {
            JSONObject record = new JSONObject(true);
            record.put("msgId", msgId);
            record.put("messageType", type);
            record.put("msg", msg);
            record.put("fromImId", from);
            record.put("toImId", to);
            record.put("sendTime", sendTime);
            user.imHistory.add(record);
        }
    }

    /** A msg the user typed while waiting in line or being handed over joins the history, stamped on arrival. */
    private static void keepWaiting(Call call, User user) {
        if (!call.str("msg").isEmpty()) {
            keep(user, call.state.nextId("m"), call.str("msg"), user.imId, user.imAgent, System.currentTimeMillis());
        }
    }

    /** GetChatRecord: the user's history, newest first, pageNum (from 1) of pageSize; counts are strings. */
    private static Object history(Call call) {
        User user = call.user();
        int pageSize = call.num("pageSize", 20);
        List<JSONObject> newestFirst = new ArrayList<>(user.imHistory);
        Collections.reverse(newestFirst);
        JSONObject record = new JSONObject(true);
        record.put("totalPages", String.valueOf(State.pageCount(newestFirst.size(), pageSize)));
        record.put("totalNumber", String.valueOf(newestFirst.size()));
        record.put("messages", State.slice(newestFirst, call.num("pageNum", 1), pageSize));
        return record;
    }

    /** IMTransfer: the agent the user's line (the app asks by its queueLineId) was handed to; empty while waiting. */
    private static Object transferStatus(Call call) {
        User user = call.user();
        if (!call.str("transferId").equals(user.imLineId)) {
            throw Call.fail(1404, "转接不存在");
        }
        keepWaiting(call, user);
        String agent = user.imAgent == null ? "" : user.imAgent;
        JSONObject transfer = new JSONObject(true);
        transfer.put("transferId", user.imLineId);
        transfer.put("cusServiceId", agent);
        transfer.put("cusImId", agent);
        return transfer;
    }

    /** IMQueueLine: how many wait ahead of the user in line (0 once an agent took it). */
    private static Object queueStatus(Call call) {
        User user = call.user();
        if (!call.str("lineQueueId").equals(user.imLineId)) {
            throw Call.fail(1404, "排队不存在");
        }
        keepWaiting(call, user);
        JSONObject queue = new JSONObject(true);
        queue.put("lineQueueId", user.imLineId);
        queue.put("waitQueueNum", String.valueOf(Math.max(0, call.state.imLine.indexOf(user))));
        return queue;
    }
}
