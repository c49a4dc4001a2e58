package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 售后列表: 一页的数据在 refundList 里, 每项也是 AftersalesList
 */
public class AftersalesList extends BaseObj {
    //退款信息
    private RefundInfo refundInfo;
    //商品信息
    private GoodsInfo goodsInfo;
    //寄回商品的期限
    private SendPackage sendPackage;
    //修改申请的期限
    private SendPackage editApply;
    //售后列表(一页)
    private List<AftersalesList> refundList;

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

    public SendPackage getSendPackage() {
        return sendPackage;
    }

    public void setSendPackage(SendPackage sendPackage) {
        this.sendPackage = sendPackage;
    }

    public SendPackage getEditApply() {
        return editApply;
    }

    public void setEditApply(SendPackage editApply) {
        this.editApply = editApply;
    }

    public List<AftersalesList> getRefundList() {
        return refundList;
    }

    public void setRefundList(List<AftersalesList> refundList) {
        this.refundList = refundList;
    }

    /**
     * 退款信息
     */
    public static class RefundInfo {
        //退款单号
        private String refundNo;
        //退款金额
        private String refundBalance;
        //退款状态描述
        private String refundDesc;

        public String getRefundNo() {
            return refundNo;
        }

        public void setRefundNo(String refundNo) {
            this.refundNo = refundNo;
        }

        public String getRefundBalance() {
            return refundBalance;
        }

        public void setRefundBalance(String refundBalance) {
            this.refundBalance = refundBalance;
        }

        public String getRefundDesc() {
            return refundDesc;
        }

        public void setRefundDesc(String refundDesc) {
            this.refundDesc = refundDesc;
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
        //数量
        private String number;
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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSkuSummary() {
            return skuSummary;
        }

        public void setSkuSummary(String skuSummary) {
            this.skuSummary = skuSummary;
        }
    }

    /**
     * 截止时间
     */
    public static class SendPackage {
        //提示
        private String desc;
        //截止时间(秒)
        private long timestamp;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
