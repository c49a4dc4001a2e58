/*
 * A process-wide queue of IRNOperationTask instances. Callers add or remove tasks, and executeAll
 * runs the queued tasks in insertion order and then empties the list. The single instance is built
 * by the enum holder when getInstance is first called, and the JVM's enum initialization runs that
 * only once.
 */
package com.wellatra.jx.module.rn.operationtask;

import java.util.ArrayList;

public class RNOperationTaskManager {

    private ArrayList<IRNOperationTask> mOperationTaskList;

    private RNOperationTaskManager(){
        mOperationTaskList = new ArrayList<>();
    }

    private enum Singleton {
        INSTANCE;
        private RNOperationTaskManager singleton;
        Singleton(){
            singleton = new RNOperationTaskManager();
        }
        public RNOperationTaskManager getInstance() {
            return singleton;
        }
    }

    public static RNOperationTaskManager getInstance(){
        return Singleton.INSTANCE.getInstance();
    }

    public void addOperation(IRNOperationTask irnOperationTask){
        // Null tasks are ignored instead of being queued.
        if(irnOperationTask != null){
            mOperationTaskList.add(irnOperationTask);
        }
    }

    public void removeOperation(IRNOperationTask irnOperationTask){
        if(irnOperationTask != null){
            // Removes only the first entry equal to the argument.
            mOperationTaskList.remove(irnOperationTask);
        }
    }

    public void executeAll(){
        // Tasks must not add or remove operations while this loop runs, because the ArrayList
        // iterator would throw ConcurrentModificationException.
        for(IRNOperationTask irnOperationTask : mOperationTaskList){
            irnOperationTask.execute();
        }
        // This is reached only if every task finished. If one throws, all queued tasks, including
        // those that already ran, stay in the list.
        mOperationTaskList.clear();
    }
}
