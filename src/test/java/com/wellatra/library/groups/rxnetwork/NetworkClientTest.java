package com.wellatra.library.groups.rxnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.library.groups.LoopbackServer;
import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor;
import com.wellatra.library.groups.rxnetwork.pojo.Application;
import com.wellatra.library.groups.rxnetwork.pojo.BaseRequest;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.rxnetwork.pojo.Session;
import com.wellatra.library.groups.rxnetwork.pojo.SystemParam;
import com.wellatra.library.groups.rxnetwork.subscribers.ResponseSubscriber;
import com.wellatra.library.groups.rxnetwork.util.NetMD5Util;
import com.wellatra.library.groups.wjson.exception.WJSONException;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Job 63: requests through NetworkClient carry the signed envelope, replies are decoded and
 * checked by code, transport errors are retried.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private static final String KEY = "test-key";
    private static final String DETAIL = "/goods/goods/goodsDetail";
    private static final String COUNT = "/trade/cart/count";

    public interface Api {
        @POST(DETAIL)
        Flowable<BaseResponse<Goods>> goodsDetail(@Body Object body);

        @POST(COUNT)
        Flowable<BaseResponse<Goods>> cartCount();
    }

    public static class Goods {
        private String name;
        private int stock;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }

    /** Wraps each body as the app's NetworkRequestBodyConverterInterceptor does. */
    private final RequestBodyConverterInterceptor envelope = (url, param) -> {
        BaseRequest<Object> request = new BaseRequest<>();
        request.setData(param);
        Session session = new Session();
        session.setToken("t-abc");
        session.setWid("1001");
        request.setSession(session);
        SystemParam system = new SystemParam();
        system.setAppIdentifier("com.wellatra.jx");
        system.setApplication(Application.ANDROID);
        system.setPageName("GoodsDetail");
        request.setSystem(system);
        request.setSign(NetMD5Util.md5(request.toJson() + KEY).toUpperCase());
        return request;
    };

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Api api(int retryNum) {
        return new NetworkClient.Builder()
                .baseUrl(server.baseUrl())
                .forceBody()
                .requestBodyConverterInterceptor(envelope)
                .retryNum(retryNum)
                .build()
                .create(Api.class);
    }

    @Test
    public void sendsSignedEnvelopeAndDecodesReply() throws Exception {
        server.answer(DETAIL, 200, "{\"code\":0,\"message\":{\"toast\":\"\"},\"data\":{\"name\":\"Tea\",\"stock\":3}}");

        Outcome<BaseResponse<Goods>> outcome = Outcome.of(api(0).goodsDetail(Collections.singletonMap("goodsId", "g1")));

        assertEquals("Tea", outcome.data.getData().getName());
        assertEquals(3, outcome.data.getData().getStock());
        LoopbackServer.Request request = server.requests(DETAIL).get(0);
        assertEquals("POST", request.method);
        assertTrue(request.headers.getFirst("Content-Type").startsWith("application/json"));
        JSONObject body = JSON.parseObject(request.body);
        assertEquals("g1", body.getJSONObject("data").getString("goodsId"));
        assertEquals("t-abc", body.getJSONObject("session").getString("token"));
        assertEquals("ANDROID", body.getJSONObject("system").getString("application"));
        String sign = body.getString("sign");
        String unsigned = request.body.replace(",\"sign\":\"" + sign + "\"", "");
        assertEquals(NetMD5Util.md5(unsigned + KEY).toUpperCase(), sign);
    }

    @Test
    public void forceBodySendsEnvelopeWithoutData() throws Exception {
        server.answer(COUNT, 200, "{\"code\":0,\"data\":{\"stock\":7}}");
        server.answer(DETAIL, 200, "{\"code\":0,\"data\":{\"stock\":1}}");

        assertEquals(7, Outcome.of(api(0).cartCount()).data.getData().getStock());
        assertEquals(1, Outcome.of(api(0).goodsDetail(null)).data.getData().getStock());

        for (LoopbackServer.Request request : new LoopbackServer.Request[]{server.requests(COUNT).get(0), server.requests(DETAIL).get(0)}) {
            JSONObject body = JSON.parseObject(request.body);
            assertFalse(body.containsKey("data"));
            assertEquals("1001", body.getJSONObject("session").getString("wid"));
        }
    }

    @Test
    public void nonZeroCodeIsMaskedAndFails() throws Exception {
        server.answer(DETAIL, 200, "{\"code\":" + (0x01000000 + 1001) + ",\"message\":{\"toast\":\"sold out\"}}");

        Outcome<BaseResponse<Goods>> outcome = Outcome.of(api(0).goodsDetail(Collections.emptyMap()));

        assertNull(outcome.data);
        assertEquals("1001", outcome.code);
        assertEquals("sold out", outcome.message);
        assertEquals(1001, outcome.failed.getCode());
    }

    @Test
    public void httpErrorIsRetriedThenReported() throws Exception {
        server.answer(DETAIL, 500, "{}");

        Outcome<BaseResponse<Goods>> outcome = Outcome.of(api(1).goodsDetail(Collections.emptyMap()));

        assertEquals(2, server.requests(DETAIL).size());
        assertTrue(outcome.error instanceof HttpException);
        assertEquals(500, ((HttpException) outcome.error).code());
    }

    @Test
    public void unparsableReplyIsNotRetried() throws Exception {
        server.answer(DETAIL, 200, "{not json");

        Outcome<BaseResponse<Goods>> outcome = Outcome.of(api(3).goodsDetail(Collections.emptyMap()));

        assertEquals(1, server.requests(DETAIL).size());
        assertTrue(outcome.error instanceof WJSONException);
    }

    /** What a ResponseSubscriber was told, once it finished. */
    static final class Outcome<T> extends ResponseSubscriber<T> {
        private final CountDownLatch finished = new CountDownLatch(1);
        T data;
        T failed;
        String code;
        String message;
        Throwable error;

        static <T> Outcome<T> of(Flowable<T> flowable) throws InterruptedException {
            Outcome<T> outcome = new Outcome<>();
            flowable.subscribe(outcome);
            assertTrue("no answer", outcome.finished.await(10, TimeUnit.SECONDS));
            return outcome;
        }

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(String errorCode, String message, T data, Throwable e) {
            this.code = errorCode;
            this.message = message;
            this.failed = data;
            this.error = e;
        }

        @Override
        public void onFinish() {
            finished.countDown();
        }
    }
}
