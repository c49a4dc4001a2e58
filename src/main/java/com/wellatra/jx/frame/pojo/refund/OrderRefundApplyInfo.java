package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 取消订单页的信息
 */
public class OrderRefundApplyInfo extends BaseObj {
    //取消原因
    private RefundOrderReason refundOrderReason;
    //取消说明
    private RefundRemark refundRemark;

    public RefundOrderReason getRefundOrderReason() {
        return refundOrderReason;
    }

    public void setRefundOrderReason(RefundOrderReason refundOrderReason) {
        this.refundOrderReason = refundOrderReason;
    }

    public RefundRemark getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(RefundRemark refundRemark) {
        this.refundRemark = refundRemark;
    }

    /**
     * 取消说明
     */
    public static class RefundRemark {
        //标题
        private String title;
        //说明
        private List<String> contents;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContents() {
            return contents;
        }

        public void setContents(List<String> contents) {
            this.contents = contents;
        }
    }
}
