/*
 * Result of a customer-service transfer, holding the transfer id, the service agent id and that
 * agent's IM id as three independent Strings with null defaults and no cross-checks.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 客服转接实体类
 */
public class IMTransfer implements Serializable {
    /**
     * 转接ID
     */
    private String transferId;
    /**
     * 客服ID
     */
    private String cusServiceId;
    /**
     * 客服IM ID
     */
    private String cusImId;

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public String getCusServiceId() {
        return cusServiceId;
    }

    public void setCusServiceId(String cusServiceId) {
        this.cusServiceId = cusServiceId;
    }

    /**
     * Shares its name with the field in CallIM, but nothing here keeps the two values in step when
     * a transfer changes the agent.
     */
    public String getCusImId() {
        return cusImId;
    }

    public void setCusImId(String cusImId) {
        this.cusImId = cusImId;
    }

}
