/*
 * One bottom-bar button on the goods detail page: type, label, extra text and whether it can be
 * clicked.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 商品详情底部按钮
 */
public class GoodsDetailButtons extends BaseObj {
    //按钮类型 1:立即购买
    private Integer type;
    //按钮名称
    private String btnName;
    //按钮附加文字
    private String addition;
    //是否可点击
    private boolean enable;

    /**
     * Boxed, so it is null when unset; compare with equals, because unboxing a null throws.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    /**
     * Extra text shown with the button label; null until set.
     */
    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * Primitive, false until set.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
