/*
 * Callback invoked with the pressed bottom button and its order.
 */
package com.wellatra.jx.module.ordermanager.vo;

import com.wellatra.jx.frame.pojo.order.OrderInfo;

public interface BottomClicks {
    void click(BottomBtnObj btn, OrderInfo item);
}
