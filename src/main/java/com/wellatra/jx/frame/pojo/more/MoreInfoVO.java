/*
 * Holds one page of a component's see-more result: a page title, a TitleInfoVO, a ratio for the
 * goods images, the goods list and the total page count.
 */
package com.wellatra.jx.frame.pojo.more;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.pojo.maps.TitleInfoVO;

import java.util.List;

/**
 * 组件查看更多的商品
 */
public class MoreInfoVO extends BaseObj {
    //页面标题
    private String title;
    //标题组件
    private TitleInfoVO titleInfo;
    //商品图片高宽比
    private float ratio;
    //商品
    private List<GoodsInfoVO> goodsList;
    //总页数
    private int totalPageNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TitleInfoVO getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(TitleInfoVO titleInfo) {
        this.titleInfo = titleInfo;
    }

    /**
     * Height divided by width for each goods image; for example, 1.5 on a cell 200 wide gives a
     * height of 300.
     */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public List<GoodsInfoVO> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfoVO> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Total number of pages; a caller paging forward can stop once its current page reaches this
     * value. It reads 0 when never set.
     */
    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }
}
