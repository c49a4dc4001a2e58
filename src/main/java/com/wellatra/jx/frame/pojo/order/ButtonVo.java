/*
 * Describes one order button: a type, its text, three colors for font, background and border, and
 * a segue followed on tap.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 订单按钮
 */
public class ButtonVo extends BaseObj {
    //按钮类型
    private String type;
    //按钮文字
    private String text;
    /**
     * Colors are Strings, so they must be parsed before use, and nothing here checks their format.
     */
    private String fontColor;
    /**
     * Background fill color, as a String.
     */
    private String backgroundColor;
    /**
     * Border color, as a String.
     */
    private String borderColor;
    //跳转
    private String segue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }
}
