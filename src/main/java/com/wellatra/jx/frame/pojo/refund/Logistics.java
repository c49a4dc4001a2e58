/*
 * Plain data holder for one shipment's logistics. It keeps carrier and delivery-type codes with a
 * readable message, a tracking number, a nested ExpressGoods summary and a list of RefundStatus
 * entries as tracking steps. Every accessor reads or assigns its field directly, so nulls pass
 * through and lists are stored by reference, not copied.
 */
package com.wellatra.jx.frame.pojo.refund;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 物流信息
 */

public class Logistics extends BaseObj {

    private String deliveryCompanyCode;
    private String deliveryType;
    private String deliveryTypeMessage;
    private String expressNo;
    /**
     * Nested summary of the shipped goods; null until set.
     */
    private ExpressGoods expressGoods;
    /**
     * Tracking steps reuse the RefundStatus shape, so each step carries its title, subtitle,
     * description and time fields.
     */
    private List<RefundStatus> expressDetailList;

    public String getDeliveryCompanyCode() {
        return deliveryCompanyCode;
    }

    public void setDeliveryCompanyCode(String deliveryCompanyCode) {
        this.deliveryCompanyCode = deliveryCompanyCode;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryTypeMessage() {
        return deliveryTypeMessage;
    }

    public void setDeliveryTypeMessage(String deliveryTypeMessage) {
        this.deliveryTypeMessage = deliveryTypeMessage;
    }

    public ExpressGoods getExpressGoods() {
        return expressGoods;
    }

    public void setExpressGoods(ExpressGoods expressGoods) {
        this.expressGoods = expressGoods;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public List<RefundStatus> getExpressDetailList() {
        return expressDetailList;
    }

    public void setExpressDetailList(List<RefundStatus> expressDetailList) {
        this.expressDetailList = expressDetailList;
    }

    /**
     * Static nested type, so instances need no enclosing Logistics.
     */
    public static class ExpressGoods {

        /**
         * Amount is kept as text, so the holder does no numeric parsing or validation.
         */
        private String orderGoodsAmount;
        /**
         * The list is stored by reference.
         */
        private List<String> goodsImages;

        public String getOrderGoodsAmount() {
            return orderGoodsAmount;
        }

        public void setOrderGoodsAmount(String orderGoodsAmount) {
            this.orderGoodsAmount = orderGoodsAmount;
        }

        public List<String> getGoodsImages() {
            return goodsImages;
        }

        public void setGoodsImages(List<String> goodsImages) {
            this.goodsImages = goodsImages;
        }
    }
}
