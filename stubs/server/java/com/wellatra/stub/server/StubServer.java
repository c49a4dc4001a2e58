/*
 * Stand-in for the app's back-end, which can't be had: a small HTTP server on 127.0.0.1 answering the
 * client's calls (as the code in src/main/java makes them) with real logic on in-memory State seeded
 * from seed.json.
 * Every reply is HTTP 200; envelope calls get {"code": 0 or an error, "message": {"toast": ...}, "data": ...}.
 *
 * How an area adds endpoints: write one class per area (AccountHandlers, HomeHandlers, CartHandlers, ...)
 * with a static register(StubServer server) that calls
 *   server.post("/trade/cart/add", call -> ...)  for a BaseRequest-envelope call: the Endpoint gets a Call
 *       (data, session, system, the user session.token names, the shared State) and returns the reply's
 *       data; throw Call.fail(code, toast) for an error answer, call.user() when the call needs a user;
 *   server.raw("/prefix", (exchange, body) -> ...)  for anything else (multipart, plain JSON sinks, files);
 * and add its register to AREAS below. Keep what the area remembers in User (per account) or State.
 */
package com.wellatra.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

public class StubServer {
    public static final int DEFAULT_PORT = 8080;

    /** The areas, each registering its paths. */
    private static final List<Consumer<StubServer>> AREAS = new ArrayList<>();

    static {
        AREAS.add(AccountHandlers::register);
        AREAS.add(HomeHandlers::register);
        AREAS.add(CartHandlers::register);
        AREAS.add(TradeHandlers::register);
        AREAS.add(GoodsHandlers::register);
        AREAS.add(CouponHandlers::register);
        AREAS.add(AddressHandlers::register);
        AREAS.add(ImHandlers::register);
        AREAS.add(MessageHandlers::register);
        AREAS.add(FileHandlers::register);
        AREAS.add(DownloadHandlers::register);
        AREAS.add(PegasusHandlers::register);
        AREAS.add(StatisticsHandlers::register);
        AREAS.add(GroupShareHandlers::register);
        AREAS.add(OrderHandlers::register);
        AREAS.add(RefundHandlers::register);
    }

    public interface Endpoint {
        Object handle(Call call);
    }

    public interface Raw {
        void handle(HttpExchange exchange, byte[] body) throws IOException;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Raw> raws = new LinkedHashMap<>();
    /** The last envelope body each envelope path received, as it arrived. */
    private final Map<String, String> received = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State("http://127.0.0.1:" + port());
        for (Consumer<StubServer> area : AREAS) {
            area.accept(this);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            State.log("listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("port " + server.port());
        System.out.println("base url " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ (with the trailing '/', which the IM paths need). */
    public String baseUrl() {
        return state.host + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's state, for tests that look deeper (users, their carts, orders, ...). */
    public State state() {
        return state;
    }

    /** The last verification code sent to phone (it is also printed to the log), or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCode(phone);
        }
    }

    /** Signs phone in as a login with a code would: the UserInfo JSON (token, wid, phone, firstLogin, ...). */
    public JSONObject signIn(String phone) {
        synchronized (state) {
            boolean first = !state.usersByPhone.containsKey(phone);
            User user = state.userOf(phone);
            return state.userInfo(user, state.newToken(user), first);
        }
    }

    /** The statistics records that arrived (one flat map each, values URL-decoded). */
    public List<JSONObject> statistics() {
        synchronized (state) {
            return new ArrayList<>(state.statistics);
        }
    }

    /** The push-statistics bodies (SpreadAction) that arrived. */
    public List<JSONObject> pushStatistics() {
        synchronized (state) {
            return new ArrayList<>(state.pushStatistics);
        }
    }

    /** The last envelope body that arrived at path (as sent, unpacked from gzip), or null. */
    public String lastBody(String path) {
        return received.get(path);
    }

    /** Serves an envelope call at path. */
    public void post(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves every request at prefix or under prefix/ by handler. */
    public void raw(String prefix, Raw handler) {
        raws.put(prefix, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            byte[] body = readBody(exchange);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint != null) {
                received.put(path, new String(body, StandardCharsets.UTF_8));
                sendJson(exchange, answer(endpoint, path, body));
                return;
            }
            for (Map.Entry<String, Raw> raw : raws.entrySet()) {
                if (path.equals(raw.getKey()) || path.startsWith(raw.getKey() + "/")) {
                    synchronized (state) {
                        raw.getValue().handle(exchange, body);
                    }
                    return;
                }
            }
            State.log("no endpoint for " + exchange.getRequestMethod() + " " + path);
            sendJson(exchange, reply(1404, "接口不存在: " + path, null));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(Endpoint endpoint, String path, byte[] body) {
        JSONObject envelope;
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            Object parsed = text.isEmpty() ? new JSONObject() : JSON.parse(text);
            if (!(parsed instanceof JSONObject)) {
                return reply(1400, "请求格式错误", null);
            }
            envelope = (JSONObject) parsed;
        } catch (JSONException e) {
            return reply(1400, "请求格式错误", null);
        }
        // sign is MD5 over bytes the server can't rebuild: only its form is checked
        String sign = envelope.getString("sign");
        if (sign != null && !sign.matches("[0-9A-F]{32}")) {
            return reply(1401, "签名错误", null);
        }
        synchronized (state) {
            try {
                Call call = new Call(state, path, envelope);
                Object data = endpoint.handle(call);
                return reply(0, call.toast, data);
            } catch (ApiError e) {
                State.log(path + " -> " + e.code + " " + e.toast);
                return reply(e.code, e.toast, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return reply(1500, "服务器异常", null);
            }
        }
    }

    static JSONObject reply(int code, String toast, Object data) {
        JSONObject message = new JSONObject(true);
        message.put("toast", toast);
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        byte[] body = out.toByteArray();
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if ((encoding != null && encoding.contains("gzip")) || (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b)) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                out.reset();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                body = out.toByteArray();
            }
        }
        return body;
    }

    static void sendJson(HttpExchange exchange, Object json) throws IOException {
        send(exchange, "application/json; charset=UTF-8",
                JSON.toJSONString(json, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                        .getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
