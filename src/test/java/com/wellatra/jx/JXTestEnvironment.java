package com.wellatra.jx;

import com.facebook.soloader.SoLoader;
import com.wellatra.library.groups.common.rxbus.RxBus;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part (registered in META-INF/services), run by Robolectric before each test's
 * Application is created: SoLoader's test mode (Robolectric never sets nativeLibraryDir), the
 * replacement server with the jx.* properties, and synchronous Rx (io and main thread work runs on
 * the calling thread, so a request's result is on screen when the call returns; posted view work
 * still needs the main looper idled: shadowOf(Looper.getMainLooper()).idle()), and a fresh
 * process-wide event bus (earlier tests' screens are never destroyed, so they would still get its
 * events, e.g. reload their orders on the order-changed event, and its sticky events would outlive them).
 */
public class JXTestEnvironment implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        // This must come before the Application reads the jx.* properties, which server() sets.
        JXTestServer.resetIfOverridden();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The init handler applies when AndroidSchedulers is first loaded, the other on every
        // call. Both are needed because an earlier test may already have loaded the class.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // The names must match RxBus's private fields. After a rename, this throws and every
            // test fails here.
            Field bus = RxBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            // Serialized, so events posted from several threads reach subscribers one at a time.
            bus.set(RxBus.getInstance(), PublishSubject.create().toSerialized());
            Field sticky = RxBus.class.getDeclaredField("stickyEvents");
            sticky.setAccessible(true);
            ((Map<?, ?>) sticky.get(RxBus.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
