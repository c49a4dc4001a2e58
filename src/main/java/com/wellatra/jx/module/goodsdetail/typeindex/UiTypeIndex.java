package com.wellatra.jx.module.goodsdetail.typeindex;

/***
 * UI ItemType 和 GroupType 标识
 *
 */
public class UiTypeIndex {

    /***
     * 活动
     */
    public static final int PROMOTION = 100;

    /**
     * Separator item between sections.
     */
    public static final int SEPRATE = 101;

    //----------------------GROUP----------------------
    /***
     * 商品的价格， 描述
     */
    public static final int HEADER_INFO = 102;
    /***
     * 商品多项规则 如颜色 尺寸
     */
    public static final int PRODUCTSPEC = 103;
    /***
     * 商品设计师
     */
    public static final int DESIGNER = 104;
    /***
     * 商品 点评 分享 关注文字
     */
    public static final int GROUP_RULE = 105;
    /***
     * 评论
     */
    public static final int COMMENTS = 106;
    /***
     * 商品详情分组头， 图文详情
     */
    public static final int GOODS_DESCRIPT = 107;

    /**
     * Content item under the GOODS_DESCRIPT group header.
     */
    public static final int DESCRIPT_INFO = 108;

    /***
     * 推荐商品
     */
    public static final int RECOMMEND = 109;

    /***
     * 头部活动
     */
    public static final int TOP_ACTIVITY = 110;

    /***
     * GROUP HEADER
     */
    public final static int GROUP_HRADER = 111;
}
