/*
 * Event carrying the total unread message count, handed unchanged to BaseUnReadMsgEvent's
 * constructor.
 */
package com.wellatra.jx.frame.rxbus.event.unread.message;

import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgEvent;

/**
 * 全部未读消息数
 */
class UnReadMsgEvent extends BaseUnReadMsgEvent {
    public UnReadMsgEvent(int value) {
        super(value);
    }
}
