/*
 * Bridges received-message events through the shared RxBus to one listener per instance. The
 * static post publishes a ReceiveMsgEvent to every subscriber. Each instance subscribes in its
 * constructor, switches delivery to the Android main thread and passes the event's message list to
 * its listener. Callers must call dispose when finished, which ends the subscription and drops the
 * listener.
 */
package com.wellatra.library.groups.im.rxbus;

import com.wellatra.library.groups.common.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Bus类
 */
public class ReceiveMsgBus {

    /**
     * Subscription handle created by register; it is null after dispose has run.
     */
    private Disposable ReceiveMsgDispose;

    private IOnReceiveMsg listener;

    public ReceiveMsgBus(IOnReceiveMsg listener) {
        this.listener = listener;
        register();
    }

    /**
     * 发送收到消息事件
     *
     * @param receiveMsgEvent
     */
    public static void post(ReceiveMsgEvent receiveMsgEvent) {
        RxBus.getInstance().post(receiveMsgEvent);
    }

    private void register() {
        // Observing on the main thread lets the listener update views directly. The null check on
        // listener means a null listener given to the constructor is tolerated, and events are
        // then dropped.
        ReceiveMsgDispose = RxBus.getInstance().register(ReceiveMsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReceiveMsgEvent>() {
                    @Override
                    public void accept(ReceiveMsgEvent loginStateEvent) throws Exception {
                        if (listener != null) {
                            listener.onReceiveMsg(loginStateEvent.getMsgList());
                        }
                    }
                });
    }



    /**
     * 此方法必须执行，从而解绑释放Event事件的订阅
     */
    public void dispose() {
        // Checking and then nulling the handle makes a second dispose call do nothing.
        if (ReceiveMsgDispose != null) {
            ReceiveMsgDispose.dispose();
            ReceiveMsgDispose = null;
        }

        listener = null;
    }

    public interface IOnReceiveMsg {
        void onReceiveMsg(List<Object> msgList);
    }


    /**
     * Empty implementation of IOnReceiveMsg, for callers who want to override only what they need.
     */
    public static class SimpleOnReceiveMsgListener implements IOnReceiveMsg{
        @Override
        public void onReceiveMsg(List<Object> msgList) {

        }
    }

}
