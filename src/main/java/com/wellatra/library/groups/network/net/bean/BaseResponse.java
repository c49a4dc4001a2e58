package com.wellatra.library.groups.network.net.bean;

/**
 * Reply of the httpclient requests: {@code {"code":0,"data":...}}; a code whose low 24 bits are 0
 * is success.
 */
public class BaseResponse<T> {
    /**
     * Success is tested on the low 24 bits only. For example, 0x1000000 (16777216) also counts as
     * success.
     */
    private long code;
    private T data;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
