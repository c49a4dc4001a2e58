package com.wellatra.library.groups.im.listener;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

/***
 *
 * 业务回调
 */

public interface IBusinessListener {

    /**
     * 客人收到新消息时候
     * @param msgType 消息类型
     * @param msgBody 消息内容
     */
    void receiveNewMsg(int msgType, String msgBody);

    /**
     *
     * @param indexPathUrl 大图后缀地址
     * @param clickMsgBodyIndex 点开小图指向大图时
     */
    void toPreviewSinglePhoto(Activity activity, List<String> indexPathUrl , int clickMsgBodyIndex);

    /**
     *
     * 去系统相册选择照片
     */
    void toSystemAlbum(Activity activity, int requestCode);

    /**
     *
     * 客服端发出货品，在商详页展示
     */
    void goodsTurnOut(Activity activity, String goodsId);

    /**
     *
     * 客服端发出订单，在订单详情展示
     */
    void orderTurnOut(Activity activity, String orderId, String orderNo);

    /**
     *
     * 清除新消息气泡
     */
    void clearNewMsgBubble();

    /**
     *
     * 获取用户信息
     */
    HashMap<String, String> getUserInfo();
}
