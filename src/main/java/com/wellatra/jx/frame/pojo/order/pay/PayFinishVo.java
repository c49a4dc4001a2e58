/*
 * Holds the result of a payment status query: a status string, a message, and a jump target used
 * on success.
 */
package com.wellatra.jx.frame.pojo.order.pay;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 支付结果查询
 */
public class PayFinishVo extends BaseObj {
    //0 失败 1 成功 2 处理中
    private String status;
    /**
     * Message text returned with the status.
     */
    private String message;
    //成功后跳转
    private String jumpInfo;

    /**
     * The status is a String, so compare it with "1".equals(status) rather than ==, which only
     * checks whether two references are the same object.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(String jumpInfo) {
        this.jumpInfo = jumpInfo;
    }
}
