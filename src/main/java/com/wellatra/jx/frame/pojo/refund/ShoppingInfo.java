package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 退货物流信息(提交与返回)
 */
public class ShoppingInfo extends BaseObj {
    //退款单号
    private String refundNo;
    //物流公司
    private String expressCompany;
    //物流单号
    private String expressNumber;
    //说明
    private String remark;
    //凭证图片
    private List<String> freightImageList;

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getFreightImageList() {
        return freightImageList;
    }

    public void setFreightImageList(List<String> freightImageList) {
        this.freightImageList = freightImageList;
    }
}
