/*
 * Stand-in for the app's back-end (stubs/server): the HTTP side of the customer-service chat
 * (jxIm/api-client/*). The chat itself runs over Hyphenate; this hands out the user's Hyphenate account,
 * connects the user to the seed's service agent, and answers history, queue and transfer queries.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ImHandlers {
    private ImHandlers() {
    }

    static void register(StubServer server) {
        server.post("/jxIm/api-client/getImUserInfo", ImHandlers::imUserInfo);
        server.post("/jxIm/api-client/appCallIm", ImHandlers::callIm);
        server.post("/jxIm/api-client/getImUserMessage", ImHandlers::history);
        server.post("/jxIm/api-client/queryTransferStatus", ImHandlers::transferStatus);
        server.post("/jxIm/api-client/queryLineQueueStatus", ImHandlers::queueStatus);
    }

    /** The user's Hyphenate account, made on first use. */
    private static void ensureAccount(Call call, User user) {
        if (user.imId == null) {
            user.imId = "jx_" + user.wid;
            user.imPassword = call.state.nextId("im") + Long.toHexString(System.nanoTime());
        }
    }

    /** CallIM{cusImId, imucPassword}; empty (never null, the client needs data) for a visitor. */
    private static Object imUserInfo(Call call) {
        JSONObject callIm = new JSONObject(true);
        if (call.user != null) {
            ensureAccount(call, call.user);
            callIm.put("cusImId", call.user.imId);
            callIm.put("imucPassword", call.user.imPassword);
        }
        return callIm;
    }

    /** CallIM: served (resultType 0) by the seed's agent. */
    private static Object callIm(Call call) {
        User user = call.user();
        ensureAccount(call, user);
        JSONObject im = call.state.seed.getJSONObject("im");
        JSONObject me = new JSONObject(true);
        me.put("imId", user.imId);
        me.put("nickName", user.nickname);
        me.put("headImg", user.headImg);
        JSONObject callIm = new JSONObject(true);
        callIm.put("resultType", 0);
        callIm.put("scence", call.num("scence", 0));
        callIm.put("tag", 0);
        callIm.put("queueLineId", "");
        callIm.put("transferId", "");
        callIm.put("waitFlag", 0);
        callIm.put("waitHintTxt", "");
        callIm.put("platformMobile", im.getString("platformMobile"));
        callIm.put("cusImId", user.imId);
        callIm.put("imucPassword", user.imPassword);
        callIm.put("logLastTimeFlag", user.imHistory.isEmpty() ? "" : user.imHistory.get(user.imHistory.size() - 1).getString("sendTime"));
        callIm.put("toCusService", State.copy(im.getJSONObject("service")));
        callIm.put("userInfo", me);
        return callIm;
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

    /** IMTransfer: the transfer goes to the seed's agent. */
    private static Object transferStatus(Call call) {
        call.user();
        String agent = call.state.seed.getJSONObject("im").getJSONObject("service").getString("imId");
        JSONObject transfer = new JSONObject(true);
        transfer.put("transferId", call.str("transferId"));
        transfer.put("cusServiceId", agent);
        transfer.put("cusImId", agent);
        return transfer;
    }

    /** IMQueueLine: nobody waits ahead (the agent is free). */
    private static Object queueStatus(Call call) {
        call.user();
        JSONObject queue = new JSONObject(true);
        queue.put("lineQueueId", call.str("lineQueueId"));
        queue.put("waitQueueNum", "0");
        return queue;
    }
}
