/*
 * Describes one button in an order's bottom bar: its label, colours, a segue value, a type code
 * and the name of its click action. The action name is either given directly or, with the
 * six-argument constructor, looked up from the type code. Handlers can therefore dispatch on
 * clickMethodName rather than on raw codes.
 */
package com.wellatra.jx.module.ordermanager.vo;

/**
 * 多种订单状态底部按钮
 */
public class BottomBtnObj {
    public String btnName;
    /**
     * Set only by the constructors and has no setter, so changing type later does not update it.
     */
    public String clickMethodName;
    public String backgroundColor;
    public String borderColor;
    public String textColor;
    /**
     * Private unlike the other fields, so outside code reaches it only through getSegue and
     * setSegue.
     */
    private String segue;
    public String type;

    /**
     * Takes the action name as given, with no check against type, so a caller can pair any code
     * with any action.
     */
    public BottomBtnObj(String type, String name, String bgColor, String textColor,
                        String bordercolor, String segue, String method) {
        this.btnName = name;
        backgroundColor = bgColor;
        this.textColor = textColor;
        clickMethodName = method;
        this.segue = segue;
        this.borderColor = bordercolor;
        this.type = type;

    }

    public BottomBtnObj(String type, String name, String bgColor, String textColor,
                        String bordercolor, String segue) {
        this.btnName = name;
        backgroundColor = bgColor;
        this.textColor = textColor;
        this.segue = segue;
        this.borderColor = bordercolor;
        this.type = type;

        // Derived from type: for example, type "1" gives "pay", both "9" and "10" give "comment",
        // and an unrecognised type such as "15" leaves it empty.
        clickMethodName = getClickMethodName(type);
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Returns this so calls can be chained, which the other setters do not allow.
     */
    public BottomBtnObj setTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * 按钮类型对应的点击方法名，未知类型返回空串
     */
    private String getClickMethodName(String clickType) {
        String methodName = "";
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException
        // here; callers must pass a non-null code.
        switch (clickType) {
            case "5":                          //  "再次购买"
                methodName = "buyagain";
                break;
            case "8":                          //  "确认收货"
                methodName = "confirmgoods";
                break;
            case "2":                          //  "拼团：邀请好友"
                methodName = "invitation";
                break;
            case "1":                          //  "付款"
                methodName = "pay";
                break;
            case "6":
                methodName = "plreceive";
                break;
            case "3":                          //  "拼团：详情"
                methodName = "ptdetail";
                break;
            case "9":                          //  "评价"
            // Falls through from case "9", so both codes map to the same action.
            case "10":
                methodName = "comment";
                break;
            case "1000"://优惠券红包
                methodName = "couponRedbag";
                break;
            case "0":                          //  "取消"
                methodName = "cancel";
                break;
            case "4":                          //   "删除订单"
                methodName = "delete";
                break;
            case "13":
                methodName = "hasEvaluated";
                break;
            case "14":
                methodName = "evaluatedTail";
                break;
            case "7":                    // "查看物流"
                methodName = "logistics";
                break;
            case "11":                          //   "订单详情"
                methodName = "orderTail";
                break;
            case "12":                          //   "查看进度"
                methodName = "watchProgress";
                break;
            default:
                break;
        }
        return methodName;

    }

}
