/*
 * Stand-in for the app's back-end (stubs/server): the resource config of the Pegasus library
 * (library.groups.pegasus). Its client posts a plain PegasusBaseObject {"sourceType": ...} (no envelope) to
 * /PegasusService/checkPegasusConfig and reads {"code", "data": [PegasusSourceVo {pageName, version, url}]}:
 * the resources State.pegasus holds for that source type (none for another). Each resource's url, under
 * /pegasus, serves the resource at its current version as text: "pageName version".
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

final class PegasusHandlers {
    private PegasusHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state();
        state.pegasus.putAll(State.copy(state.seed.getJSONObject("pegasus")));
        server.raw("/PegasusService/checkPegasusConfig", (exchange, body) -> {
            JSONObject param = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            JSONArray resources = param == null ? null : state.pegasus.getJSONArray(param.getString("sourceType"));
            StubServer.sendJson(exchange, StubServer.reply(0, "", resources == null ? new JSONArray() : resources));
        });
        server.raw("/pegasus", (exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            for (Object resources : state.pegasus.values()) {
                for (Object item : (JSONArray) resources) {
                    JSONObject resource = (JSONObject) item;
                    if (path.equals(URI.create(resource.getString("url")).getPath())) {
                        StubServer.send(exchange, "text/plain; charset=UTF-8", (resource.getString("pageName") + " "
                                + resource.getString("version")).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            exchange.sendResponseHeaders(404, -1);
        });
    }
}
