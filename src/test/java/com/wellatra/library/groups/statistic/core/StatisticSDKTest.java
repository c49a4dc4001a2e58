package com.wellatra.library.groups.statistic.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellatra.library.groups.LoopbackServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 56: a statistic record is cached in the DB, the service uploads the cache to the statistics
 * URL, and the cache is cleared only when the upload succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticSDKTest {

    private static final String PATH = "/wm/post/";

    private LoopbackServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        app = RuntimeEnvironment.getApplication();
        // requests are made only in the ":statistic" process
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = app.getPackageName() + ":statistic";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        StatisticSDK.getInstance().init(new StatisticConfiguration.Builder(app)
                .url(server.baseUrl() + "wm/post")
                .retryNum(0)
                .statisticParamConverterInterceptor((url, o) -> {
                    ((Map<String, String>) o).put("StatType", "xjxapp");
                    return o;
                })
                .build());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void recordTap() {
        Map<String, String> event = new HashMap<>();
        event.put("wmpagename", "Home");
        event.put("wmelementid", "banner 1");
        event.put("wmeventtype", "tap");
        StatisticSDK.getInstance().statistic(event);
    }

    /** Runs the service as the system would for the intent the SDK started. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(StatisticService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(StatisticService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void cachedRecordIsUploadedAndCleared() {
        server.answer(PATH, 200, "ok");

        recordTap();
        assertEquals(1, StatisticSDK.getInstance().getConfiguration().cache.getCount());
        runStartedService();

        LoopbackServer.Request upload = server.requests(PATH).get(0);
        assertEquals("gzip", upload.headers.getFirst("Content-Encoding"));
        JSONArray batch = JSON.parseArray(upload.body);
        assertEquals(1, batch.size());
        assertEquals("Home", batch.getJSONObject(0).getString("wmpagename"));
        assertEquals("banner+1", batch.getJSONObject(0).getString("wmelementid"));
        assertEquals("xjxapp", batch.getJSONObject(0).getString("StatType"));
        assertEquals(0, StatisticSDK.getInstance().getConfiguration().cache.getCount());
    }

    @Test
    public void failedUploadKeepsRecord() {
        server.answer(PATH, 500, "down");

        recordTap();
        runStartedService();

        assertEquals(1, server.requests(PATH).size());
        assertEquals(1, StatisticSDK.getInstance().getConfiguration().cache.getCount());
    }
}
