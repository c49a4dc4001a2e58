/*
 * Holds a page's components, title, current page number and page id, the same fields
 * HomePageInfoVO has without its total counts. Values pass through plain accessors.
 */
package com.wellatra.jx.frame.pojo.maps;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 页面额外需要的数据信息
 */
public class ExtraGoodsInfoVo extends BaseObj {

    //页面组件信息
    private List<ComponentInfoVO> components;
    //页面标题信息
    private String pageTitle;

    //当前页数
    private int currentPageNum;

    /**
     * Primitive int, 0 until set, same as currentPageNum.
     */
    private int pageId;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public List<ComponentInfoVO> getComponents() {
        return components;
    }

    /**
     * Stores the list reference as given; a null argument leaves the field null.
     */
    public void setComponents(List<ComponentInfoVO> components) {
        this.components = components;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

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
