/*
 * Holds a status string and a message string for a receipt confirmation check, both null until
 * set. The status is a plain string, so its values are not limited here.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 确认收货VO
 */
public class ConfirmReceiptVo extends BaseObj {
    private String checkConfirmStatus;
    private String checkMessage;

    public String getCheckConfirmStatus() {
        return checkConfirmStatus;
    }

    public void setCheckConfirmStatus(String checkConfirmStatus) {
        this.checkConfirmStatus = checkConfirmStatus;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }
}
