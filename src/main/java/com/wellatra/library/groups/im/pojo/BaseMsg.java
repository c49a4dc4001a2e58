/*
 * Adds to IMBaseMsg one message field whose generic type the caller chooses to match type.
 */
package com.wellatra.library.groups.im.pojo;

/**
 * 自定义消息，message随type变化：text为String，image为MsgImage，goods为MsgGoods，order为MsgOrder
 */
public class BaseMsg<T> extends IMBaseMsg {
    private T message;

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }
}
