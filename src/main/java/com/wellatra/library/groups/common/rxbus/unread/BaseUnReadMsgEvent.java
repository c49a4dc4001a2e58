/*
 * Immutable carrier of one unread count; BaseUnReadMsgBus listens for it or a subclass and reads
 * getValue.
 */
package com.wellatra.library.groups.common.rxbus.unread;

import com.wellatra.library.groups.common.rxbus.IRxBusEvent;

/**
 * An unread count posted on the RxBus.
 */
public class BaseUnReadMsgEvent implements IRxBusEvent {
    private final int value;

    public BaseUnReadMsgEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
