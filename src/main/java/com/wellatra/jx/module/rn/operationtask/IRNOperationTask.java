/*
 * A unit of deferred work that RNOperationTaskManager queues and runs in executeAll.
 */
package com.wellatra.jx.module.rn.operationtask;

public interface IRNOperationTask {
    public void execute();
}
