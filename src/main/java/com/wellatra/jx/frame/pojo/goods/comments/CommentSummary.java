/*
 * Summarises comments as an icon URL, a ratio and tips held as strings, a list of comment entries
 * and an int total. The total is stored on its own and never checked against the list size, so the
 * two can disagree.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * Description:评价概要
 */
public class CommentSummary extends BaseObj{
    /**
     * 图标地址
     */
    private String iconUrl;

    /**
     * 好评率
     */
    private String ratio;

    /**
     * 评论tips
     */
    private String tips;

    /**
     * 评论详情
     */
    private List<CommentInfo> infoList;

    /**
     * 评论总数
     */
    private int total;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRatio() {
        return ratio;
    }

    /**
     * The ratio is kept as text, so any formatting, such as a percent sign, is up to the caller;
     * nothing here parses it.
     */
    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<CommentInfo> getInfoList() {
        return infoList;
    }

    /**
     * Stores the list reference directly, so code holding that list shares its changes with this
     * object.
     */
    public void setInfoList(List<CommentInfo> infoList) {
        this.infoList = infoList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
