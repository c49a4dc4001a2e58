package com.wellatra.library.groups.common.rxbus.unread;

import com.wellatra.library.groups.common.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Listens on the RxBus for the unread-count events of {@link #getEventClass()} (the last sticky
 * one first) and hands each count to the listener on the main thread. {@link #onResume()} asks for
 * a fresh count; {@link #dispose()} must be called to stop listening.
 */
public abstract class BaseUnReadMsgBus<E extends BaseUnReadMsgEvent> {

    private Disposable disposable;
    private SimpleUnReadMsgCountListener onUnReadMsgCountListener;

    public BaseUnReadMsgBus() {
        this(null);
    }

    public BaseUnReadMsgBus(SimpleUnReadMsgCountListener onUnReadMsgCountListener) {
        this.onUnReadMsgCountListener = onUnReadMsgCountListener;
        // getEventClass() runs inside this constructor, before subclass fields are set, so it must
        // return a constant. Listening starts at once.
        disposable = RxBus.getInstance().register(getEventClass())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<E>() {
                    @Override
                    public void accept(E event) throws Exception {
                        // Goes through onUnReadMsgCount so that subclasses can intercept the
                        // count.
                        onUnReadMsgCount(event.getValue());
                    }
                });
    }

    protected abstract Class<E> getEventClass();

    /**
     * Fetches the count; the answer is expected to be posted as an event of {@link #getEventClass()}.
     */
    protected abstract void requestUnReadMessageCount();

    protected void onUnReadMsgCount(int count) {
        if (onUnReadMsgCountListener != null) {
            onUnReadMsgCountListener.onUnReadMsgCountListener(count, getCountStr(count));
        }
    }

    /**
     * "" for no unread, "99+" above 99.
     */
    protected String getCountStr(int count) {
        // 0 or below gives "", 5 gives "5", and 100 gives "99+".
        if (count <= 0) {
            return "";
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public void setOnUnReadMsgCountListener(SimpleUnReadMsgCountListener onUnReadMsgCountListener) {
        this.onUnReadMsgCountListener = onUnReadMsgCountListener;
    }

    public void onResume() {
        requestUnReadMessageCount();
    }

    /**
     * A second call does nothing. After this no count reaches any listener, even if a new one is
     * set.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        onUnReadMsgCountListener = null;
    }

    /**
     * Does nothing; override what is needed.
     */
    public static class SimpleUnReadMsgCountListener {
        public void onUnReadMsgCountListener(int count, String countStr) {
        }
    }
}
