/*
 * Stand-in for the app's back-end (stubs/server): the statistics sink (plain JSON, no envelope: an array
 * of flat maps in batch mode or one map, values URL-encoded, maybe gzipped) at /wm/post/, and the push
 * statistics sink (one SpreadAction map) at /appad/batch/. What arrives is kept in State for tests.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class StatisticsHandlers {
    private StatisticsHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        server.raw("/wm/post", (exchange, body) -> {
            for (Object record : records(body)) {
                JSONObject decoded = new JSONObject(true);
                for (Map.Entry<String, Object> entry : ((JSONObject) record).entrySet()) {
                    decoded.put(entry.getKey(), entry.getValue() instanceof String ? decode((String) entry.getValue()) : entry.getValue());
                }
                state.statistics.add(decoded);
            }
            ok(exchange);
        });
        StubServer.Raw pushStatistics = (exchange, body) -> {
            for (Object record : records(body)) {
                state.pushStatistics.add((JSONObject) record);
            }
            ok(exchange);
        };
        server.raw("/appad", pushStatistics);
        // the path PUSH_STATISTIC_BASE_URL has (appad-api/vd/app/action/batch/), which the tests use
        server.raw("/appad-api", pushStatistics);
    }

    /** The maps of a body holding one map or a list of them; anything else holds none. */
    private static List<?> records(byte[] body) {
        try {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                return Collections.singletonList(json);
            }
            if (json instanceof List) {
                ((List<?>) json).removeIf(item -> !(item instanceof JSONObject));
                return (List<?>) json;
            }
        } catch (JSONException e) {
            State.log("statistics body is not JSON: " + e.getMessage());
        }
        return Collections.emptyList();
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static void ok(HttpExchange exchange) throws IOException {
        StubServer.sendJson(exchange, StubServer.reply(0, "", null));
    }
}
