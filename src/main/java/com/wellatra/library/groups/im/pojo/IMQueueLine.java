/*
 * Result of joining the queue: a wait sequence id and the number of people waiting, both Strings,
 * so the count must be parsed before comparing or incrementing it.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 进入排队实体类
 */
public class IMQueueLine implements Serializable {
    /**
     * “等待序号”
     */
    private String lineQueueId;
    /**
     * “等待人数”
     */
    private String waitQueueNum;

    public String getLineQueueId() {
        return lineQueueId;
    }

    public void setLineQueueId(String lineQueueId) {
        this.lineQueueId = lineQueueId;
    }

    public String getWaitQueueNum() {
        return waitQueueNum;
    }

    public void setWaitQueueNum(String waitQueueNum) {
        this.waitQueueNum = waitQueueNum;
    }
}
