/*
 * Maps each invoice title kind to the string code sent to the server and the label shown to the
 * user.
 */
package com.wellatra.jx.module.ordermanager.model;

/**
 * 发票抬头类型: the invoiceTitleType of CreateOrderInvoiceDto.
 */
public enum InvoiceTitleTypeInfo {
    /**
     * Codes start at "1", so they are not the enum ordinals.
     */
    PERSONAL("1", "个人"),
    COMPANY("2", "单位");

    private final String type;
    private final String title;

    InvoiceTitleTypeInfo(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
