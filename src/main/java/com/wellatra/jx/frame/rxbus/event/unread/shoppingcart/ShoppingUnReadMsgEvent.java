/*
 * Package-private event that carries the cart count and lets the bus pick out its own events by
 * class.
 */
package com.wellatra.jx.frame.rxbus.event.unread.shoppingcart;

import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgEvent;

class ShoppingUnReadMsgEvent extends BaseUnReadMsgEvent {
    public ShoppingUnReadMsgEvent(int value) {
        super(value);
    }
}
