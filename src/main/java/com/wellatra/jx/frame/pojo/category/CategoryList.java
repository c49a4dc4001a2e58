/*
 * One display category: a name and the list of category ids grouped under it.
 */
package com.wellatra.jx.frame.pojo.category;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 展示分类
 */
public class CategoryList extends BaseObj {
    //分类名称
    private String categoryName;
    //分类id
    private List<String> categoryIds;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Null until set, so check it before iterating.
     */
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
