/*
 * Robolectric tests of the statistics pipeline. Records are produced in the app process, either by
 * tapping a real screen or by calling the SDK directly. runServiceInItsProcess then makes the
 * current process look like the ":statistic" one, runs the given setup and starts StatisticService
 * from the intent the SDK queued. The tests check what the test server or a LoopbackServer
 * received, and how many records the configured cache still holds.
 */
package com.wellatra.library.groups.statistic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.login.LoginActivity;
import com.wellatra.library.groups.LoopbackServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's StatisticsClient records what the user sees and taps in the DB cache; the upload
 * service, in its own ":statistic" process, sends the cache with the app's parameters to the statistics
 * URL and clears it only when the upload succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticSDKTest {

    /**
     * Shared by the helper and the tests; its shadow holds the queue of started services that the
     * helper drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The host's part: the service runs in the ":statistic" process, whose Application sets the SDK up
     * again (init), then the service is run for the intent the SDK started.
     */
    private StatisticService runServiceInItsProcess(Runnable init) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.processName = app.getPackageName() + ":statistic";
        // The only running process is this pid, named with the ":statistic" suffix, so any
        // process-name lookup during setup sees the service's process; this has to happen before
        // init.run().
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        init.run();
        Intent intent = null;
        // Drains every queued start, keeping the last StatisticService intent; the queue is left
        // empty, so a later call finds only the starts its own setup made.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (StatisticService.class.getName().equals(started.getComponent().getClassName())) {
                intent = started;
            }
        }
        // Fails the test when setup queued no start of StatisticService.
        assertNotNull(intent);
        // Runs onCreate and then onStartCommand with flags 0 and startId 1, the order a real start
        // takes.
        return Robolectric.buildService(StatisticService.class, intent).create().startCommand(0, 1).get();
    }

    private static JSONObject received(String page, String element) {
        List<JSONObject> records = JXTestServer.server().statistics();
        // Scans from the newest record backwards, so the latest upload for a page and element
        // wins; returns null when none matches.
        for (int i = records.size() - 1; i >= 0; i--) {
            JSONObject record = records.get(i);
            if (page.equals(record.getString("wmpagename")) && element.equals(record.getString("wmelementid"))) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void aBrowsedScreenIsUploadedWithTheAppsParameters() {
        LoginActivity login = BrowseTestHelper.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.phoneLoginBtn).performClick();
        String page = JXApplication.getInstance().getPageName();
        // Before the service runs, the tap is only in the cache and has not reached the server.
        assertTrue(StatisticSDK.getInstance().getConfiguration().cache.getCount() > 0);
        assertNull(received(page, "phonelogin"));

        StatisticService service = runServiceInItsProcess(() -> StatisticsClient.getInstance().init());
        // the foreground service's notification has a channel, without which Android 8.1 refuses it
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()));

        JSONObject tap = received(page, "phonelogin");
        assertNotNull(tap);
        assertEquals("tap", tap.getString("wmeventtype"));
        // the parameters JXStatisticParamConverterInterceptor adds
        assertEquals("xjxapp", tap.getString("StatType"));
        assertEquals("android", tap.getString("wmplatform"));
        assertEquals(Util.getVersionName(app), tap.getString("wmappversion"));
        assertFalse(tap.getString("deviceId").isEmpty());
        // A successful upload leaves the cache empty.
        assertEquals(0, StatisticSDK.getInstance().getConfiguration().cache.getCount());
    }

    @Test
    public void failedUploadKeepsRecord() throws Exception {
        try (LoopbackServer down = new LoopbackServer()) {
            // Every upload gets a 500. With retryNum(0) the service makes exactly one attempt,
            // which is what the request count checks.
            down.answer("/wm/post/", 500, "down");
            Map<String, String> event = new HashMap<>();
            event.put("wmpagename", "Home");
            StatisticSDK.getInstance().statistic(event);
            runServiceInItsProcess(() -> StatisticSDK.getInstance().init(new StatisticConfiguration.Builder(app)
                    .url(down.baseUrl() + "wm/post").retryNum(0).build()));

            assertEquals(1, down.requests("/wm/post/").size());
            // The failed upload leaves the one record in the cache.
            assertEquals(1, StatisticSDK.getInstance().getConfiguration().cache.getCount());
        }
    }

    @Test
    public void recordsHandedToTheServiceInTheSameMillisecondAreAllUploaded() throws Exception {
        try (LoopbackServer statistics = new LoopbackServer()) {
            // The upload fails at first, so the records handed over below cannot be sent yet.
            statistics.answer("/wm/post/", 500, "down");
            StatisticService service = runServiceInItsProcess(() -> {
                StatisticSDK.getInstance().init(new StatisticConfiguration.Builder(app).url(statistics.baseUrl() + "wm/post").retryNum(0).build());
                StatisticSDK.getInstance().onResume();
            });
            // two records the cache could not keep, handed on while the upload fails
            service.onStartCommand(new Intent().putExtra("paramJson", "{\"wmpagename\":\"Home\"}"), 0, 2);
            service.onStartCommand(new Intent().putExtra("paramJson", "{\"wmpagename\":\"Cart\"}"), 0, 3);

            // Once the server answers 200, an intent with no paramJson triggers another upload.
            // Its body, the last request, must hold both pages, showing neither record was
            // dropped.
            statistics.answer("/wm/post/", 200, "ok");
            service.onStartCommand(new Intent(), 0, 4);
            List<LoopbackServer.Request> requests = statistics.requests("/wm/post/");
            String uploaded = requests.get(requests.size() - 1).body;
            assertTrue(uploaded, uploaded.contains("Home") && uploaded.contains("Cart"));
        }
    }
}
