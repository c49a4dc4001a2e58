/*
 * Holds the latest logistics entry: its text and the time it was processed, both as Strings.
 */
package com.wellatra.jx.frame.pojo.order.logistics;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 最新物流信息
 */
public class ExpressDetail extends BaseObj {
    //物流信息
    private String title;
    //时间
    private String processTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The time is a String, so it is shown as sent and not parsed here.
     */
    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }
}
