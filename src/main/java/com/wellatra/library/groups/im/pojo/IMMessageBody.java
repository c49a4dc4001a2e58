/*
 * Serializable chat message bean with sender, recipient, timestamps, a type code and payload
 * fields; the generic T is the type of the parsed message field. Besides getters and setters,
 * isRecived compares a given IM ID with fromImId to tell incoming messages from outgoing ones.
 */
package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * 一条聊天消息。收到和发出的消息里message是解析好的BaseMsg（排队提示行为String）；
 * 聊天记录里只有msg（消息JSON原文），显示时再按messageType解析。
 */
public class IMMessageBody<T> implements Serializable {
    private String id;
    /**
     * 消息ID
     */
    private String msgId;
    /**
     * 消息类型：0 文本，1 图片，4 排队提示，5 商品，6 订单
     */
    private int messageType;
    /**
     * 消息JSON原文
     */
    private String msg;
    /**
     * T is not checked at runtime, so a mismatch with messageType only surfaces when a caller
     * casts the value.
     */
    private T message;
    private String fromImId;
    private String fromUserName;
    private String toImId;
    private String toUserName;
    /**
     * sendTime and createTime stay 0 until set; this class never fills them itself.
     */
    private long sendTime;
    private long createTime;
    /**
     * 本地标记：发送失败
     */
    private boolean sendFailed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public String getFromImId() {
        return fromImId;
    }

    public void setFromImId(String fromImId) {
        this.fromImId = fromImId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToImId() {
        return toImId;
    }

    public void setToImId(String toImId) {
        this.toImId = toImId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isSendFailed() {
        return sendFailed;
    }

    public void setSendFailed(boolean sendFailed) {
        this.sendFailed = sendFailed;
    }

    /**
     * 是否对方发来的消息：发送者不是自己
     *
     * @param ownImId 自己的IM ID
     */
    public boolean isRecived(String ownImId) {
        // A null ownImId counts every message as received; otherwise a null fromImId also counts
        // as received, because equals returns false against null. Example: ownImId "a" with
        // fromImId "a" gives false, and with "b" gives true.
        return ownImId == null || !ownImId.equals(fromImId);
    }
}
