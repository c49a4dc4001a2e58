package com.wellatra.library.groups.common.rxbus;

/**
 * Marks a class as an event posted on the {@link RxBus}.
 */
public interface IRxBusEvent {
}
