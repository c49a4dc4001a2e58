/*
 * Wraps an app-wide RxBus event for the chat bubble. The static post sends an event from anywhere.
 * Each instance subscribes in its constructor, passes events to its listener on the main thread,
 * and stops on dispose.
 */
package com.wellatra.jx.module.im.rxbus;

import com.wellatra.library.groups.common.rxbus.IRxBusEvent;
import com.wellatra.library.groups.common.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 客服新消息气泡的Bus：收到新消息（isClear=false）或进入客服清除气泡（isClear=true）
 */
public class ReceiveMsgBubbleBus {

    private Disposable disposable;

    private IOnReceiveMsgBubble listener;

    public ReceiveMsgBubbleBus(IOnReceiveMsgBubble listener) {
        this.listener = listener;
        // Because it subscribes in the constructor, an instance receives events until dispose is
        // called; the owner must call dispose to release the listener.
        register();
    }

    public static void post(boolean isClear) {
        RxBus.getInstance().post(new ReceiveMsgBubbleEvent(isClear));
    }

    private void register() {
        disposable = RxBus.getInstance().register(ReceiveMsgBubbleEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReceiveMsgBubbleEvent>() {
                    @Override
                    public void accept(ReceiveMsgBubbleEvent event) throws Exception {
                        // Checked because dispose clears the listener.
                        if (listener != null) {
                            listener.onReceiveMsgBubble(event.isClear);
                        }
                    }
                });
    }

    /**
     * 解绑释放订阅
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Dropping the listener lets it be collected even if this bus object is still referenced.
        listener = null;
    }

    public interface IOnReceiveMsgBubble {
        void onReceiveMsgBubble(boolean isClear);
    }

    static class ReceiveMsgBubbleEvent implements IRxBusEvent {
        final boolean isClear;

        ReceiveMsgBubbleEvent(boolean isClear) {
            this.isClear = isClear;
        }
    }
}
