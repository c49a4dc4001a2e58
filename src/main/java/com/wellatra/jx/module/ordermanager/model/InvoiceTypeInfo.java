/*
 * Pairs each invoice choice with its server string code and its display label.
 */
package com.wellatra.jx.module.ordermanager.model;

/**
 * 发票类型: the invoiceType of CreateOrderInvoiceDto.
 */
public enum InvoiceTypeInfo {
    /**
     * Choosing no invoice is itself a value, code "0", rather than a null invoice type.
     */
    NO_NEED_INVOICE("0", "不需要发票"),
    PAPER_INVOICE("1", "纸质发票");

    private final String type;
    private final String title;

    InvoiceTypeInfo(String type, String title) {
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
