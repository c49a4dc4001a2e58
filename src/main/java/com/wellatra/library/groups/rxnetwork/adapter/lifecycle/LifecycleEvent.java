/*
 * Exposes lifecycle states as a BehaviorSubject, so new subscribers first receive the latest
 * state.
 */
package com.wellatra.library.groups.rxnetwork.adapter.lifecycle;

import io.reactivex.subjects.BehaviorSubject;

public interface LifecycleEvent {

    enum Event {
        CREATE, RESUME, PAUSE, DESTROY
    }

    BehaviorSubject<Event> getLifecycleSubject();
}
