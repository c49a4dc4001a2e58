/*
 * Holds the description block on a goods detail page: a subtitle, an image shown inline, an image
 * for a popup, and a list of BtnInfo buttons. Plain accessors store and return each value as
 * given.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.fightgroup.BtnInfo;

import java.util.List;

/**
 * 商品说明
 */
public class ProductSpec extends BaseObj {
    //小标题
    private String subtitle;
    //说明图片
    private String logo;
    //弹窗图片
    private String dialogImgUrl;
    //按钮
    private List<BtnInfo> btnAction;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDialogImgUrl() {
        return dialogImgUrl;
    }

    public void setDialogImgUrl(String dialogImgUrl) {
        this.dialogImgUrl = dialogImgUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here; it is null
     * until set.
     */
    public List<BtnInfo> getBtnAction() {
        return btnAction;
    }

    public void setBtnAction(List<BtnInfo> btnAction) {
        this.btnAction = btnAction;
    }
}
