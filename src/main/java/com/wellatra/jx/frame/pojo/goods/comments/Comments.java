/*
 * One comment with author, content, images, time and sku text, plus a follow-up with its own
 * content, images and time. Merchant replies to the first comment and to the follow-up are nested
 * lists of this same class.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 单条评价, 商家回复也用本类(只有 content)
 */
public class Comments extends BaseObj {
    //评价id
    private String appraisalId;
    //昵称
    private String nickName;
    //头像
    private String headImg;
    //等级图标
    private String levelUrl;
    //评价内容
    private String content;
    //评价图片
    private List<String> images;
    //评价时间
    private String createTime;
    //商品规格
    private String goodsSkuInfo;
    //商家回复
    private List<Comments> replies;
    //追评内容
    private String additionalContent;
    //追评图片
    private List<String> additionalImages;
    //追评时间
    private String additionalTimeFormat;
    //追评的商家回复
    private List<Comments> additionalReplies;

    public String getAppraisalId() {
        return appraisalId;
    }

    public void setAppraisalId(String appraisalId) {
        this.appraisalId = appraisalId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Image URLs; the list may be null as well as empty.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Kept as the string received; no date parsing happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The sku description of the bought goods as one display string.
     */
    public String getGoodsSkuInfo() {
        return goodsSkuInfo;
    }

    public void setGoodsSkuInfo(String goodsSkuInfo) {
        this.goodsSkuInfo = goodsSkuInfo;
    }

    /**
     * Replies are Comments objects, so code that reads them must allow every field other than
     * content to be null.
     */
    public List<Comments> getReplies() {
        return replies;
    }

    public void setReplies(List<Comments> replies) {
        this.replies = replies;
    }

    /**
     * The follow-up fields are independent of the first comment's fields and are null until set.
     */
    public String getAdditionalContent() {
        return additionalContent;
    }

    public void setAdditionalContent(String additionalContent) {
        this.additionalContent = additionalContent;
    }

    public List<String> getAdditionalImages() {
        return additionalImages;
    }

    public void setAdditionalImages(List<String> additionalImages) {
        this.additionalImages = additionalImages;
    }

    /**
     * Already-formatted text, so show it as is.
     */
    public String getAdditionalTimeFormat() {
        return additionalTimeFormat;
    }

    public void setAdditionalTimeFormat(String additionalTimeFormat) {
        this.additionalTimeFormat = additionalTimeFormat;
    }

    /**
     * Merchant replies to the follow-up, kept apart from replies, which belong to the first
     * comment.
     */
    public List<Comments> getAdditionalReplies() {
        return additionalReplies;
    }

    public void setAdditionalReplies(List<Comments> additionalReplies) {
        this.additionalReplies = additionalReplies;
    }
}
