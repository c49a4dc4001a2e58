package com.wellatra.jx.frame.net.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.db.PostStasticsSimpleDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The error path of the push-statistics attribution: an attribution that can't be posted stays stored for a
 * later post (the attribution itself is tested through the speedy sign-in, SpeedyRegisterDialogTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushStatisticsClientTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ArrayList<String> actions(String action) {
        return new ArrayList<>(Collections.singletonList(action));
    }

    @Test
    public void aFailedPostKeepsItsActionStored() {
        // Kept so the finally block can restore the real sink for later tests.
        String sink = System.getProperty("jx.push_statistic_url");
        // the retries wait on this clock, which the test moves on
        TestScheduler clock = new TestScheduler();
        // JXTestEnvironment swaps only io and new-thread work, so the retry delays run on the
        // computation scheduler, here a clock that moves only when told.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // A loopback address no server answers, so every post fails.
            System.setProperty("jx.push_statistic_url", "http://127.0.0.1:9/appad-api/vd/app/action/batch/");
            // The config is reread and then the client is reinitialised, in that order, so the
            // client picks up the new URL.
            JXApplication.getInstance().getConfig().globalConfig(JXApplication.getInstance(), "release");
            PushStatisticsClient.getInstance().init();
            PushStatisticsClient.getInstance().pushChannelInfo("13800003333", actions("login"));
            // Moving the clock a minute lets the retries run out before the check.
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            assertEquals(actions("login"), PostStasticsSimpleDB.getActions(app));

            // a later post that gets through takes out only its own action
            System.setProperty("jx.push_statistic_url", sink);
            JXApplication.getInstance().getConfig().globalConfig(JXApplication.getInstance(), "release");
            PushStatisticsClient.getInstance().init();
            PushStatisticsClient.getInstance().pushChannelInfo("13800003333", actions("register"));
            // login is still stored: the successful post removed only register.
            assertEquals(actions("login"), PostStasticsSimpleDB.getActions(app));
        } finally {
            System.setProperty("jx.push_statistic_url", sink);
            // null restores the default computation scheduler for later tests.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
