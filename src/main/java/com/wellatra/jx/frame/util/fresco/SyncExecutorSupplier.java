package com.wellatra.jx.frame.util.fresco;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

/**
 * Runs every pipeline stage on the calling thread (sync loading).
 */
@Deprecated
public class SyncExecutorSupplier implements ExecutorSupplier {

    private final Executor executor = SyncThreadExecutorService.newInstance();

    @Override
    public Executor forLocalStorageRead() {
        return executor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return executor;
    }

    @Override
    public Executor forDecode() {
        return executor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return executor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return executor;
    }
}
