package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 申请/修改退款页的信息
 */
public class EditRefund extends BaseObj {
    //商品信息
    private GoodsInfo goodsInfo;
    //退款信息
    private RefundInfo refundInfo;
    //退款原因
    private RefundOrderReason refundReasonInfo;
    //退货原因
    private RefundOrderReason returnGoodsInfo;
    //售后类型
    private List<RefundTypeInfo> refundTypeInfo;

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(RefundInfo refundInfo) {
        this.refundInfo = refundInfo;
    }

    public RefundOrderReason getRefundReasonInfo() {
        return refundReasonInfo;
    }

    public void setRefundReasonInfo(RefundOrderReason refundReasonInfo) {
        this.refundReasonInfo = refundReasonInfo;
    }

    public RefundOrderReason getReturnGoodsInfo() {
        return returnGoodsInfo;
    }

    public void setReturnGoodsInfo(RefundOrderReason returnGoodsInfo) {
        this.returnGoodsInfo = returnGoodsInfo;
    }

    public List<RefundTypeInfo> getRefundTypeInfo() {
        return refundTypeInfo;
    }

    public void setRefundTypeInfo(List<RefundTypeInfo> refundTypeInfo) {
        this.refundTypeInfo = refundTypeInfo;
    }

    /**
     * 商品信息
     */
    public static class GoodsInfo {
        //商品图片
        private List<String> goodsImages;
        //商品名称
        private String name;
        //规格
        private String skuSummary;

        public List<String> getGoodsImages() {
            return goodsImages;
        }

        public void setGoodsImages(List<String> goodsImages) {
            this.goodsImages = goodsImages;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSkuSummary() {
            return skuSummary;
        }

        public void setSkuSummary(String skuSummary) {
            this.skuSummary = skuSummary;
        }
    }

    /**
     * 退款信息
     */
    public static class RefundInfo {
        //可退数量
        private int refundNumber;
        //最多可退金额
        private String canRefundBalance;
        //邮费
        private String freightBalance;
        //退款金额
        private String refundBalance;
        //凭证图片
        private List<String> refundImageList;
        //说明
        private String refundRemark;

        public int getRefundNumber() {
            return refundNumber;
        }

        public void setRefundNumber(int refundNumber) {
            this.refundNumber = refundNumber;
        }

        public String getCanRefundBalance() {
            return canRefundBalance;
        }

        public void setCanRefundBalance(String canRefundBalance) {
            this.canRefundBalance = canRefundBalance;
        }

        public String getFreightBalance() {
            return freightBalance;
        }

        public void setFreightBalance(String freightBalance) {
            this.freightBalance = freightBalance;
        }

        public String getRefundBalance() {
            return refundBalance;
        }

        public void setRefundBalance(String refundBalance) {
            this.refundBalance = refundBalance;
        }

        public List<String> getRefundImageList() {
            return refundImageList;
        }

        public void setRefundImageList(List<String> refundImageList) {
            this.refundImageList = refundImageList;
        }

        public String getRefundRemark() {
            return refundRemark;
        }

        public void setRefundRemark(String refundRemark) {
            this.refundRemark = refundRemark;
        }
    }

    /**
     * 售后类型
     */
    public static class RefundTypeInfo {
        //1 退款 2 退货
        private int type;
        //是否选中
        private boolean selected;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
