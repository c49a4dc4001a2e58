/*
 * Carries one page of components with the page title, the total component count, the total and
 * current page numbers and a page id. The setters store values as given and compute nothing.
 */
package com.wellatra.jx.frame.pojo.home;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;

import java.util.List;

/**
 * 首页用的实体
 */
public class HomePageInfoVO extends BaseObj {
    //页面组件信息
    private List<ComponentInfoVO> components;
    //页面标题信息
    private String pageTitle;
    //页面组件的总数量
    private int totalComponentNum;
    //总页数
    private int totalPageNum;
    //当前页数
    private int currentPageNum;

    /**
     * Like the counters above, a primitive int that reads 0 until set.
     */
    private int pageId;

    public List<ComponentInfoVO> getComponents() {
        return components;
    }

    /**
     * Stores the caller's list reference directly; no check ties its size to totalComponentNum or
     * the page numbers.
     */
    public void setComponents(List<ComponentInfoVO> components) {
        this.components = components;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getTotalComponentNum() {
        return totalComponentNum;
    }

    public void setTotalComponentNum(int totalComponentNum) {
        this.totalComponentNum = totalComponentNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    /**
     * Nothing here keeps currentPageNum at or below totalPageNum; callers must compare them
     * themselves.
     */
    public void setCurrentPageNum(int currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
