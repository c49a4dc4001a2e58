package com.wellatra.library.groups.common.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide event bus. A sticky event is also kept (the last one of its class) and handed to
 * each later {@link #register} of that class first.
 */
public final class RxBus {

    /**
     * Serialized so that post may be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    /**
     * Keyed by the exact class. register finds a sticky event only under that class, not under a
     * superclass.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    private RxBus() {
    }

    private static final class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        return Holder.INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        // A null event throws here. Each sticky post replaces the one before it.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    /**
     * Events of {@code eventType} posted from now on, after the kept sticky one if there is one.
     */
    public <T> Observable<T> register(Class<T> eventType) {
        Observable<T> events = bus.ofType(eventType);
        Object sticky = stickyEvents.get(eventType);
        return sticky == null ? events : events.startWith(eventType.cast(sticky));
    }
}
