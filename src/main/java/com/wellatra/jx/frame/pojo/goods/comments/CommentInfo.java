/*
 * Selectable comment filter tag with an int type, title text and a selected flag.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 评价分类标签
 */
public class CommentInfo extends BaseObj {
    //评价类型
    private int type;
    //标签文字
    private String title;
    //是否选中
    private boolean select;

    public int getType() {
        return type;
    }

    /**
     * Primitive int, 0 until set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Primitive flag, false until set.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
