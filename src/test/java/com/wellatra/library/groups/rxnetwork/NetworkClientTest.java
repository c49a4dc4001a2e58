/*
 * Has two kinds of tests. One sends a request through the app's NetworkClientManager to
 * JXTestServer and checks the signed request body the server recorded. The others build a library
 * NetworkClient against a fresh LoopbackServer, whose canned replies drive ResponseSubscriber's
 * failure paths. Outcome subscribes, blocks up to ten seconds for onFinish and keeps what the
 * callbacks received. retryNum sets how many extra requests an HTTP error causes: a 500 with 1 is
 * requested twice, while an unparsable reply with 3 is requested only once.
 */
package com.wellatra.library.groups.rxnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.interceptor.NetworkRequestBodyConverterInterceptor;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.goodsdetail.GoodsDetailApi;
import com.wellatra.library.groups.LoopbackServer;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.rxnetwork.subscribers.ResponseSubscriber;
import com.wellatra.library.groups.rxnetwork.util.NetMD5Util;
import com.wellatra.library.groups.wjson.exception.WJSONException;

import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's requests (NetworkClientManager with NetworkRequestBodyConverterInterceptor) carry
 * the signed envelope to the server; the library's own error paths: a non-zero code, HTTP errors retried,
 * a broken reply not retried.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /**
     * The same path serves both Api's annotation and the canned replies.
     */
    private static final String DETAIL = "/goods/goods/goodsDetail";

    /**
     * The smallest call the library client needs; Goods has no fields because no test reads the
     * data.
     */
    public interface Api {
        @POST(DETAIL)
        Flowable<BaseResponse<Goods>> goodsDetail(@Body Object body);
    }

    public static class Goods {
    }

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        // A server per test makes requests(DETAIL) count only this test's calls; tearDown closes
        // it.
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Each call builds a new client with the given retry count.
     */
    private Api api(int retryNum) {
        return new NetworkClient.Builder()
                .baseUrl(server.baseUrl())
                .retryNum(retryNum)
                .build()
                .create(Api.class);
    }

    /** The envelope of the app's client, as the server received it, with its sign checked. */
    private static JSONObject received(String path) throws Exception {
        String body = JXTestServer.server().lastBody(path);
        JSONObject envelope = JSON.parseObject(body);
        // KEY is a static field of the interceptor, read by reflection, so key.get takes null.
        Field key = NetworkRequestBodyConverterInterceptor.class.getDeclaredField("KEY");
        key.setAccessible(true);
        String sign = envelope.getString("sign");
        // The sign covers the body without its sign member. For example, {"a":1,"sign":"X"}
        // becomes {"a":1}, and the upper-cased MD5 of that text plus the key must equal X.
        String unsigned = body.replace(",\"sign\":\"" + sign + "\"", "");
        assertEquals(NetMD5Util.md5(unsigned + key.get(null)).toUpperCase(), sign);
        return envelope;
    }

    @Test
    public void theAppsCallsCarryTheSignedEnvelope() throws Exception {
        // A fresh phone sign-in yields the token and wid the session block must carry.
        UserInfo user = BrowseTestHelper.signIn(BrowseTestHelper.newPhone());
        GoodsDetailApi api = NetworkClientManager.getInstance().create(GoodsDetailApi.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", "g1");

        BaseResponse<BuzGoodsDetailInfo> detail = api.getGoodsDetail(params).blockingFirst();
        assertEquals("脆甜多汁 产地直发", detail.getData().getGoods().getCommon().getSubName());
        JSONObject envelope = received("/goods/goods/goodsDetail");
        assertEquals("g1", envelope.getJSONObject("data").getString("goodsId"));
        assertEquals(user.getToken(), envelope.getJSONObject("session").getString("token"));
        assertEquals(user.getWid(), envelope.getJSONObject("session").getString("wid"));
        JSONObject system = envelope.getJSONObject("system");
        assertEquals("com.wellatra.jx", system.getString("appIdentifier"));
        assertEquals("ANDROID", system.getString("application"));
        assertEquals(Util.getVersionName(RuntimeEnvironment.getApplication()), system.getString("appVersion"));
        assertFalse(system.getString("deviceId").isEmpty());

        // a call without a body still sends the envelope (forceBody)
        assertEquals(0, api.queryCartCount(null).blockingFirst().getData().getTotalNum());
        // A null body still produces an envelope, just one with no data member.
        assertFalse(received("/trade/cart/count").containsKey("data"));
    }

    @Test
    public void nonZeroCodeIsMaskedAndFails() throws Exception {
        // The reply code is 0x01000000 + 1001. The assertions expect onFailure to get "1001" as
        // the code, message.toast as the message, and the parsed response, whose getCode is 1001,
        // as its data, with onSuccess never called.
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

        // With retryNum 1, the server sees the first request plus one retry: two in all.
        Outcome<BaseResponse<Goods>> outcome = Outcome.of(api(1).goodsDetail(Collections.emptyMap()));

        assertEquals(2, server.requests(DETAIL).size());
        assertTrue(outcome.error instanceof HttpException);
        assertEquals(500, ((HttpException) outcome.error).code());
    }

    @Test
    public void unparsableReplyIsNotRetried() throws Exception {
        server.answer(DETAIL, 200, "{not json");

        // Even with three retries allowed, a parse failure leads to a single request and a
        // WJSONException.
        Outcome<BaseResponse<Goods>> outcome = Outcome.of(api(3).goodsDetail(Collections.emptyMap()));

        assertEquals(1, server.requests(DETAIL).size());
        assertTrue(outcome.error instanceof WJSONException);
    }

    /** What a ResponseSubscriber was told, once it finished. */
    static final class Outcome<T> extends ResponseSubscriber<T> {
        /**
         * onFinish counts this down, and of waits on it; a latch makes the callbacks' writes
         * visible after await returns.
         */
        private final CountDownLatch finished = new CountDownLatch(1);
        T data;
        T failed;
        String code;
        String message;
        Throwable error;

        /**
         * If onFinish is not called within ten seconds, the test fails with "no answer".
         */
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
