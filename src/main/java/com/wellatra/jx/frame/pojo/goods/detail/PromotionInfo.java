/*
 * Holds a promotion picture URL and a segue string. Both are plain nullable fields, read back
 * exactly as set, with no validation or formatting.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

public class PromotionInfo extends BaseObj {
    private String pictureUrl;

    private String segue;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }
}
