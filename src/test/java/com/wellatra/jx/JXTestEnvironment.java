package com.wellatra.jx;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The host's part (registered in META-INF/services), run by Robolectric before each test's
 * Application is created: SoLoader's test mode (Robolectric never sets nativeLibraryDir), the
 * replacement server with the jx.* properties, and synchronous Rx (io and main thread work runs on
 * the calling thread, so a request's result is on screen when the call returns; posted view work
 * still needs the main looper idled: shadowOf(Looper.getMainLooper()).idle()).
 */
public class JXTestEnvironment implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        JXTestServer.resetIfOverridden();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }
}
