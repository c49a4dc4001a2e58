package com.wellatra.library.groups.im.pojo;

import java.io.Serializable;

/**
 * IM基础消息类
 *
 */
public class BaseMessageBody implements Serializable {

    /**
     * 纯文本消息
     */
    public static final int MSG_TYPE_TEXT = 0;
    /**
     * 图片消息
     */
    public static final int MSG_TYPE_IMAGE = 1;
    /**
     * 位置消息
     */
    public static final int MSG_TYPE_POSITION = 2;
    /**
     * 音频消息
     */
    public static final int MSG_TYPE_VOLUME = 3;
    /**
     * 系统消息
     */
    public static final int MSG_TYPE_LINE = 4;

    /**
     * 商品消息
     */
    public static final int MSG_TYPE_GOODS = 5;
    /**
     * 订单消息
     */
    public static final int MSG_TYPE_ORDER = 6;
}
