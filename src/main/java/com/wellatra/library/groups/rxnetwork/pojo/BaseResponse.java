package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * Reply envelope: {@code {"code":0,"message":{"toast":""},"data":{...}}}. Only a code whose low
 * 24 bits are 0 means success (see ResponseSubscriber).
 */
public class BaseResponse<T> {
    /**
     * A long, so codes beyond the int range are read without overflow.
     */
    private long code;
    private Message message;
    /**
     * Null when the reply has no data key.
     */
    private T data;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
