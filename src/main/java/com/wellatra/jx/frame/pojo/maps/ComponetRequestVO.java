/*
 * Carries the request parameters for a component's see-more page: the page id, the component id
 * and the page size, all ints that read 0 until set.
 */
package com.wellatra.jx.frame.pojo.maps;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * "查看更多"页面的请求参数, 由segue的data带入
 */
public class ComponetRequestVO extends BaseObj {
    /**
     * Id of the page that holds the component.
     */
    private int pageId;
    private int componentId;
    /**
     * Number of items requested per page.
     */
    private int pageSize;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
