/*
 * Holds an order's invoice details for display: the invoice type, a message for that type, the
 * invoice title and the content.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 订单发票信息
 */
public class ReceiptDetailVo extends BaseObj {
    //发票类型
    private String receiptType;
    /**
     * Text that goes with receiptType, kept as its own field so both the type code and its text
     * can be carried.
     */
    private String receiptTypeMessage;
    //发票抬头
    private String receiptHead;
    //发票内容
    private String receiptContent;

    /**
     * The type is a String code; receiptTypeMessage is not derived from it here.
     */
    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getReceiptTypeMessage() {
        return receiptTypeMessage;
    }

    public void setReceiptTypeMessage(String receiptTypeMessage) {
        this.receiptTypeMessage = receiptTypeMessage;
    }

    public String getReceiptHead() {
        return receiptHead;
    }

    public void setReceiptHead(String receiptHead) {
        this.receiptHead = receiptHead;
    }

    public String getReceiptContent() {
        return receiptContent;
    }

    public void setReceiptContent(String receiptContent) {
        this.receiptContent = receiptContent;
    }
}
