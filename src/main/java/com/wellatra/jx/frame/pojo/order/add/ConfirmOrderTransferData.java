/*
 * Bundles what the order confirmation screen hands to the payment screen: the server's order data,
 * the cart items that led here, which screen opened the confirmation, one order number or a list
 * of them, and where to go after payment. The class only stores and returns values, with no
 * checks, copies or derived fields, so each field stays null until its setter runs.
 */
package com.wellatra.jx.frame.pojo.order.add;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;

import java.util.List;

/**
 * 订单确认页将数据传到支付页面的传值对象
 */

public class ConfirmOrderTransferData extends BaseObj {

    //后台返回订单集合数据
    private ConfirmOrderVo confirmOrderVo;

    //购物车传过来的跳转列表
    private List<CartListInfo> cartGoodsLists;

    //订单确认界面从哪个界面进入的
    private String fromWhere;

    //订单号
    private String orderNo;

    //订单号集合
    private List<String> orderNoList;

    //左侧菜单 主页面scrollView itemGoods数据
    private String index;

    //在订单列表点击去支付的时候 支付结束后跳转的界面 同时跳转至我的订单或者微店首页
    private String finishPayUrl;

    //评价拒绝接单訊息
    private String appraiseMessage;

    public ConfirmOrderVo getConfirmOrderVo() {
        return confirmOrderVo;
    }

    public void setConfirmOrderVo(ConfirmOrderVo confirmOrderVo) {
        this.confirmOrderVo = confirmOrderVo;
    }

    public List<CartListInfo> getCartGoodsLists() {
        return cartGoodsLists;
    }

    /**
     * Keeps the caller's list reference itself, so later changes made to that list through the
     * caller also show through getCartGoodsLists.
     */
    public void setCartGoodsLists(List<CartListInfo> cartGoodsLists) {
        this.cartGoodsLists = cartGoodsLists;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * orderNo and orderNoList are set independently. Setting one neither fills nor clears the
     * other, so a reader must check which one was provided.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<String> getOrderNoList() {
        return orderNoList;
    }

    public void setOrderNoList(List<String> orderNoList) {
        this.orderNoList = orderNoList;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getFinishPayUrl() {
        return finishPayUrl;
    }

    public void setFinishPayUrl(String finishPayUrl) {
        this.finishPayUrl = finishPayUrl;
    }

    public String getAppraiseMessage() {
        return appraiseMessage;
    }

    public void setAppraiseMessage(String appraiseMessage) {
        this.appraiseMessage = appraiseMessage;
    }
}
