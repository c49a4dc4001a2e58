/*
 * One designer honor, a title with its icon image, held as a plain object with getters and
 * setters.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 设计师荣誉
 */
public class AwardInfo extends BaseObj {
    //荣誉名称
    private String title;
    //荣誉图标
    private String titleIconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public void setTitleIconUrl(String titleIconUrl) {
        this.titleIconUrl = titleIconUrl;
    }
}
