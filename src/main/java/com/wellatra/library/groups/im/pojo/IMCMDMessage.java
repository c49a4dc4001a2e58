/*
 * Serializable command message carrying a type string, text, a transfer id, three party records, a
 * creation time and a mutable processed flag. The type field is meant to be compared with the four
 * constant strings, but nothing in the class restricts it to those values.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * CMD消息实体类
 */
public class IMCMDMessage implements Serializable {
    /**
     * All four type values share one prefix and differ only after the colon, so a comparison must
     * use the full string.
     */
    public static final String TYPE_TRANSFER_IN = "imuc-cus:transfer_in";
    public static final String TYPE_TRANSFER_OUT = "imuc-cus:transfer_out";
    /**
     * The separators differ: the transfer pair uses underscores while this pair uses hyphens, so
     * the values cannot be built from one common pattern.
     */
    public static final String TYPE_LINE_QUEUE_END = "imuc-cus:line-queue-end";
    public static final String TYPE_CUS_SERVICE_END = "imuc-cus:cus-service-end";

    /**
     * Defaults to false; setProcessed writes it directly with no guard, so it can be set back to
     * false.
     */
    private boolean isProcessed;
    private String type;
    private String msg;
    private String transferId;
    private IMUserInfo supply;
    private IMUserInfo fromCusService;
    private IMUserInfo toCusService;
    /**
     * A primitive long, so an unset time reads as 0 rather than null; this class does not fix the
     * unit.
     */
    private long createTime;

    public boolean isProcessed() {
        return isProcessed;
    }

    public void setProcessed(boolean processed) {
        isProcessed = processed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }


    public IMUserInfo getSupply() {
        return supply;
    }

    public void setSupply(IMUserInfo supply) {
        this.supply = supply;
    }


    public IMUserInfo getFromCusService() {
        return fromCusService;
    }

    public void setFromCusService(IMUserInfo fromCusService) {
        this.fromCusService = fromCusService;
    }

    public IMUserInfo getToCusService() {
        return toCusService;
    }

    public void setToCusService(IMUserInfo toCusService) {
        this.toCusService = toCusService;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
