package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 填写退货物流页的信息
 */
public class EditLogistics extends BaseObj {
    //商品信息
    private GoodsInfo goodsInfo;
    //退货收件信息
    private ReceiverInfo receiverInfo;

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public ReceiverInfo getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(ReceiverInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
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
     * 退货收件信息
     */
    public static class ReceiverInfo {
        //收件人
        private String receiverName;
        //电话
        private String receiverPhone;
        //地址
        private String receiverAddress;

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }
    }
}
