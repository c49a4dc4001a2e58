/*
 * Top-level menu object for display categories, holding a list of CategoryList entries, each
 * pairing a name with its ids.
 */
package com.wellatra.jx.frame.pojo.category;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 展示分类菜单
 */
public class DisplayCates extends BaseObj {
    //展示分类列表
    private List<CategoryList> categoryList;

    public List<CategoryList> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryList> categoryList) {
        this.categoryList = categoryList;
    }
}
