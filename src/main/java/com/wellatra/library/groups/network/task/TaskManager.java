/*
 * Keeps one weakly held controller per identification and forwards request results to it on the
 * main thread. A controller must be registered before its results arrive, because refreshUI looks
 * it up at call time and silently drops the result when none is registered or the registered one
 * has been garbage-collected.
 */
package com.wellatra.library.groups.network.task;

import android.os.Handler;
import android.os.Looper;

import com.wellatra.library.groups.network.enity.MSG;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands request results to the registered {@link IUIController} of the same identification, on
 * the main thread. Controllers are held weakly.
 */
public final class TaskManager {

    /**
     * A later registration under the same identification replaces the earlier one; the weak
     * references let a controller be collected while it is still registered.
     */
    private final Map<String, WeakReference<IUIController>> controllers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskManager() {
    }

    private static final class Holder {
        private static final TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance() {
        return Holder.INSTANCE;
    }

    public void registerUIController(IUIController controller) {
        controllers.put(controller.getIdentification(), new WeakReference<>(controller));
    }

    public void refreshUI(String identification, final int requestId, final MSG msg) {
        WeakReference<IUIController> reference = controllers.get(identification);
        final IUIController controller = reference == null ? null : reference.get();
        // Resolving the controller before posting means the posted runnable holds it strongly
        // until it runs, so it cannot be collected in between.
        if (controller == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                controller.refreshUI(requestId, msg);
            }
        });
    }
}
