package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 退款详情
 */
public class RefundDetail extends BaseObj {
    //退款信息
    private RefundInfo refundInfo;
    //商品信息
    private GoodsInfo goodsInfo;
    //退款明细
    private List<RefundDetailList> refundDetailList;

    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(RefundInfo refundInfo) {
        this.refundInfo = refundInfo;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<RefundDetailList> getRefundDetailList() {
        return refundDetailList;
    }

    public void setRefundDetailList(List<RefundDetailList> refundDetailList) {
        this.refundDetailList = refundDetailList;
    }

    /**
     * 退款信息
     */
    public static class RefundInfo {
        //退款金额
        private String refundBalance;
        //退款数量
        private String refundNumber;

        public String getRefundBalance() {
            return refundBalance;
        }

        public void setRefundBalance(String refundBalance) {
            this.refundBalance = refundBalance;
        }

        public String getRefundNumber() {
            return refundNumber;
        }

        public void setRefundNumber(String refundNumber) {
            this.refundNumber = refundNumber;
        }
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
     * 退款明细的一行
     */
    public static class RefundDetailList {
        //名称
        private String title;
        //内容
        private String subtitle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
