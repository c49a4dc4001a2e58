/*
 * Groups the app's shared constant values into nested classes. They include request codes for
 * order screens, order button types, payment types, component type ids, bottom-tab names, product
 * tag types, page ids, broadcast actions with notification channel ids, and cache and camera
 * paths. Most groups are plain inner classes holding only compile-time constants. APP_GLOBAL is
 * static because it computes its paths in a static initializer. That initializer runs once, on
 * first access to APP_GLOBAL.
 */
package com.wellatra.jx.frame.common;

import com.wellatra.library.groups.common.util.FileUtil;

/**
 * Title: Constants
 * Description:
 */
public class Constants {
    //--- 订单详情请求码 ---//
    public class ORDER_DETAIL {
        /**
         * Request codes for starting order screens for a result. The three values differ, so a
         * result can be matched back to the screen that produced it.
         */
        public static final int ORDER_DETAIL_REQUEST_CODE = 203;
        public static final int ORDER_PAY_REQUEST_CODE = 103;
        public static final int REQUEST_REFUND_REQUEST_CODE = 102;
    }
    //--- 按钮类型 ---//
    public class BUTTON_TYPE {
        //物流
        public static final String LOGISTICS = "logistics";
        //邀请好友
        public static final String INVITE_FRIENDS = "invitation";
        //拼团详情
        public static final String GROUPBUY_DETAILS = "ptdetail";
        //去支付
        public static final String PAYMENT = "pay";
        //去评价
        public static final String EVALUATION = "comment";
        //详情
        public static final String ORDER_DETAIL = "orderTail";
        //再次购买
        public static final String BUY_AGAIN = "buyagain";
        //评价详情
        public static final String EVALUATED_DETAIL = "evaluatedTail";
        //已评价
        public static final String HAS_EVALUATED = "hasEvaluated";
        //查看进度
        public static final String WATCH_PROGRESS = "watchProgress";
        //点击返回优惠券使用的Type
        public static final String COUPON_REDBAG = "couponRedbag";
        //取消订单
        public static final String CANCEL_ORDER = "cancel";
        //删除订单
        public static final String DELETE_ORDER = "delete";
        //延长收货
        public static final String EXTEND_RECEIPT = "plreceive";
        //确认收货
        public static final String CONFIRM_RECEIPT = "confirmgoods";
    }
    /**
     * Payment channel names as upper-case strings, which comparisons must match exactly.
     */
    public class PAYMENT_TYPE {
        public static final String WECHAT = "WECHAT";
        public static final String ALIPAY = "ALIPAY";
    }
    //--- 组件类型 ---//
    public class COMPONENT_CONSTANT {
        //图片
        public static final int PICTURE = 1;
        //图片列表
        public static final int IMAGES_LIST = 100;
        //图片轮播
        public static final int PIC_CYCLE = 101;
        //商品
        public static final int GOODS = 2;
        //公告
        public static final int NOTICE = 300;
        //标题栏
        public static final int TITLE_VIEW =  1000;
        //Home Page titleView
        public static final int HOME_PAGE_TITLE_VIEW = 1010;
        //单个商品
        public static final int GOOD_SINGLE =  200;
        //单个商品多页面
        public static final int GOOD_SINGLE_MORE_PAGE =  1001;
        //商品列表
        public static final int GOOD_LIST =  201;
        //商品列表 带背景边距
        public static final int GOOD_LIST_WITH_BG =  202;
        //双图 一行两个
        public static final int PIC_DOUBLE_ONE_LINE = 102;
        //轮播图单图
        public static final int PIC_CYCLE_SINGLE_ONE_LINE = 103;

        //双商品列表 一行两个
        public static final int GOOD_DOUBLE_ONE_LINE =  203;

        //商品 右图左文
        public static final int GOOD_RIGHT_PIC_LEFT_TEXT =  204;

    }
    /**
     *  底部Tablayout按钮描述信息
     * */
    public class TABLAYOUT_CONSTANT {

        /**
         * Bottom-tab identifiers. These are plain names, not display text.
         */
        public static final String BUYER_HOME = "Home";

        public static final String CATEGORY_BRANDHOME = "Category";

        public static final String CART = "Cart";

        public static final String MY = "Mine";

        public static final String MESSAGE = "Message";

    }
    /**
     *  商品信息Tag 类型
     * */
    public class TAGINFO_TYPE {

        // 元/起
        public static final int PRE_PRICE = 1;
        // 元/起
        public static final int BEHIND_PRICE = 2;
        // 市场价
        public static final int UNDER_PRICE = 3;
        // 商品名称前的Tag
        public static final int PRE_NAME = 4;
        // 商品名称后的Tag
        public static final int BEHIND_NAME = 5;
        // 厂商直供
        public static final int MANUFACTURER = 100;

    }
    //-----页面ID---
    public class  PAGE_ID {
        // 导购
        public static final int ENDORSEMENT_PAGE_ID = 2;
        // 礼券(空态)
        public static final int COUPONS_EMPTY_PAGE_ID = 9;
        // 特色:
        public static final int HOME_PAGE_ID = 1;
        // 我的顶部:
        public static final int MINE_TOP_PAGE_ID = 7;
        // 我的底部:
        public static final int MINE_BOTTOM_PAGE_ID = 8;
        // 吊顶购物车:
        public static final int CART_PAGE_ID = 4;
        // 吊顶礼券:
        public static final int TUXEDO_PAGE_ID = 5;
        // 支付有礼:
        public static final int PAY_PAGE_ID = 6;
        // 商品详情:
        public static final int GOODS_DETAIL_PAGE_ID = 3;
    }

    /**
     * 注意：
     * 1.要确保广播和  ACTION和值的唯一性
     * 2.广播需要在在各个页面或者入口vc里接受和处理
     * */
    public class ACTION {

        /**
         * Broadcast action strings that share the app's package prefix. The channel ids below are
         * short keys, not broadcast actions.
         */
        public static final String ACTION_SHOP_CART_COUNT_UPDATE = "com.wellatra.jx.SHOP_CART_COUNT_UPDATE";
        public static final String ACTION_TABHOST_MESSAGE_UPDATE = "com.wellatra.jx.TABHOST_MESSAGE_COUNT_UPDATE";
        public static final String ACTION_TABHOST_NEW_FRIEND_MESSAGE_UPDATE = "com.wellatra.jx.TABHOST_NEW_FRIEND_MESSAGE_COUNT_UPDATE";
        //专门给公告的
        public static final String  CHANNEL_ID_NOTIFY = "notify";
        //聚星官方服务
        public static final String  CHANNEL_ID_OFFICAL_SERVER = "officalserver";
        //专门给订单的
        public static final String  CHANNEL_ID_ORDER = "order";
        //专门给余额、积分、优惠券的
        public static final String  CHANNEL_ID_MY_ASSET = "asset";
        //专门给聚星会员权益的
        public static final String  CHANNEL_ID_RIGHT = "right";
    }

    /**
     * Must be a static nested class: before Java 16, a non-static inner class could not declare a
     * static initializer or static fields that are not compile-time constants.
     */
    public static class APP_GLOBAL {
        /**
         * 缓存的根目录
         */
        public static final String CACHE_ROOT;
        /**
         * 缓存图片的路径
         */
        public static final String CACHE_IMG;
        /**
         * 缓存缩略图的路径
         */
        public static final String CACHE_IMG_THUMB;

        /**
         * 调用系统相机拍出来的照片存放的目录 创建文件最好不用/
         */
        public static final String SYSTEM_CAMERA_IMG;

        static {
            // Computed once, on first use of APP_GLOBAL, so later changes to the data path are not
            // picked up.
            CACHE_ROOT = FileUtil.getDataPath();
            // Plain concatenation adds no separator. The result is only a subdirectory if
            // CACHE_ROOT ends in '/'.
            CACHE_IMG = CACHE_ROOT + "images/";
            // The leading dot makes the thumbnail directory hidden on Android's Unix-style file
            // system.
            CACHE_IMG_THUMB = CACHE_IMG + ".thumb/";

            SYSTEM_CAMERA_IMG = FileUtil.SDCARD + "/DCIM/Camera";
        }

        /**
         * Compile-time constants, unlike the paths above, and not set by the static block.
         */
        public static final String HTTP_PROTOCOL_PREFIX = "http://";
        public static final String HTTPS_PROTOCOL_PREFIX = "https://";
    }
}
