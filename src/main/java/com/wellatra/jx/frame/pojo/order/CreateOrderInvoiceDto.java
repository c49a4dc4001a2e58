/*
 * Collects the invoice details sent with a new order: invoice type, title type, company name,
 * taxpayer id, content and remark. All are Strings, stored without checks.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 下单发票信息
 */
public class CreateOrderInvoiceDto extends BaseObj {
    //发票类型
    private String invoiceType;
    //抬头类型
    private String invoiceTitleType;
    //单位名称
    private String invoiceCompanyName;
    //纳税人识别号
    private String companyIdentificationNo;
    //发票内容
    private String invoiceContent;
    //备注
    private String invoiceRemark;

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Title type as a String; the company name and taxpayer id are separate fields and are not
     * cleared here when the title type changes.
     */
    public String getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public void setInvoiceTitleType(String invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public String getInvoiceCompanyName() {
        return invoiceCompanyName;
    }

    public void setInvoiceCompanyName(String invoiceCompanyName) {
        this.invoiceCompanyName = invoiceCompanyName;
    }

    /**
     * Kept as text, so leading zeros and letters in the taxpayer number are preserved.
     */
    public String getCompanyIdentificationNo() {
        return companyIdentificationNo;
    }

    public void setCompanyIdentificationNo(String companyIdentificationNo) {
        this.companyIdentificationNo = companyIdentificationNo;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    /**
     * A free-text remark; null if never set.
     */
    public String getInvoiceRemark() {
        return invoiceRemark;
    }

    public void setInvoiceRemark(String invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }
}
