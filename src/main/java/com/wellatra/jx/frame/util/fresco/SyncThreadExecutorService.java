/*
 * An Executor that runs each command immediately on the calling thread; newInstance returns a new
 * object on every call.
 */
package com.wellatra.jx.frame.util.fresco;

import java.util.concurrent.Executor;

@Deprecated
public class SyncThreadExecutorService implements Executor {

    private SyncThreadExecutorService() {
    }

    public static SyncThreadExecutorService newInstance() {
        return new SyncThreadExecutorService();
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
