package com.wellatra.jx.module.home.popmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.jx.AppLauncher;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.library.groups.common.rxbus.RxBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The pop-up tests' start and the host's part around the pop-ups: the app launched to its main page (kept
 * as a controller, so the test can pause and resume it as the system does under a pop-up), and the pop-ups
 * the queue starts from the application.
 */
public final class PopUps {

    private PopUps() {
    }

    /**
     * PopActivityManager and the sticky bus events are process singletons that outlive a Robolectric test:
     * the queue of an earlier test is cleared (its bus listener released) and the sticky events dropped, as
     * in a fresh process.
     */
    public static void freshProcess() throws Exception {
        Field instance = PopActivityManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        PopActivityManager old = (PopActivityManager) instance.get(null);
        if (old != null) {
            old.clearData();
        }
        instance.set(null, null);
        Field sticky = RxBus.class.getDeclaredField("stickyEvents");
        sticky.setAccessible(true);
        ((Map<?, ?>) sticky.get(RxBus.getInstance())).clear();
    }

    /** A fresh process started from the launcher up to the main page (Home selected). */
    public static ActivityController<MainActivity> launch() throws Exception {
        freshProcess();
        return open();
    }

    /** The app opened from the launcher up to the main page, in the process as it is. */
    public static ActivityController<MainActivity> open() throws Exception {
        Intent launcher = AppLauncher.launcherIntent(null, null);
        Activity first = BrowseTestHelper.start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        BrowseTestHelper.idle();
        return main;
    }

    /** The pop-up the queue started over main, shown (main paused under it); null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> popUp(ActivityController<MainActivity> main) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        main.pause();
        ActivityController<T> pop = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        BrowseTestHelper.idle();
        return pop;
    }

    /** After the pop-up finished itself: it goes and the main page comes back to the front. */
    public static void closed(ActivityController<? extends Activity> pop, ActivityController<MainActivity> main) {
        pop.pause().stop().destroy();
        main.resume();
        BrowseTestHelper.idle();
    }
}
