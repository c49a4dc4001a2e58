/*
 * Holds what the mine page shows: nickname, head image, a flag for the bind-WeChat entry, the
 * coupon and unread-message counts, an image for reviews, a ComponentInfoVO shown when signed out,
 * and per-status order counts. Values are stored and returned as given, with no checks.
 */
package com.wellatra.jx.frame.pojo.mine;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;

import java.util.List;

/**
 * 我的页面信息
 */
public class MyInfo extends BaseObj {
    //昵称
    private String nickname;
    //头像
    private String headImg;
    //为空或 "1" 时不显示绑定微信
    private String bindWeChat;
    //优惠券数量
    private String coupon;
    //未读消息数
    private Integer unMessageCount;
    //评价有礼图片
    private String evaluationImgUrl;
    //未登录时显示的图片组件
    private ComponentInfoVO infoVO;
    //待付款、待发货、待收货的数量
    private List<Integer> orderStatus;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Kept as a String, not a boolean; comparing with "1".equals(value) avoids a throw when the
     * value is null.
     */
    public String getBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(String bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    /**
     * The coupon count is a String, so it can be shown as is but must be parsed before any
     * comparison.
     */
    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * Boxed Integer, so it can be null; unboxing it without a check throws.
     */
    public Integer getUnMessageCount() {
        return unMessageCount;
    }

    public void setUnMessageCount(Integer unMessageCount) {
        this.unMessageCount = unMessageCount;
    }

    public String getEvaluationImgUrl() {
        return evaluationImgUrl;
    }

    public void setEvaluationImgUrl(String evaluationImgUrl) {
        this.evaluationImgUrl = evaluationImgUrl;
    }

    public ComponentInfoVO getInfoVO() {
        return infoVO;
    }

    public void setInfoVO(ComponentInfoVO infoVO) {
        this.infoVO = infoVO;
    }

    /**
     * Counts by position: index 0 is pending payment, 1 is pending shipment and 2 is pending
     * receipt. A list shorter than three makes reading those indexes throw.
     */
    public List<Integer> getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(List<Integer> orderStatus) {
        this.orderStatus = orderStatus;
    }
}
