/*
 * Extends the shared component fields with all the content a page component may carry: a column
 * count, image and goods lists, a title, a see-more link, a head image and notices. The class
 * keeps no link between componentType and these fields. Each one is stored as given, and any field
 * never set stays null or 0.
 */
package com.wellatra.jx.frame.pojo.maps;

import java.util.List;

/**
 * 页面组件 (homePageInfo 的 components): componentType 决定显示方式
 */
public class ComponentInfoVO extends ComponentBaseVO {
    //每屏显示的列数
    private float column;
    //图片集合 (广告, 轮播)
    private List<ImageInfoVO> images;
    //商品集合
    private List<GoodsInfoVO> goodsList;
    //标题
    private TitleInfoVO titleInfo;
    //查看更多
    private LinkMoreVO linkMore;
    //头部图
    private HeadImgInfoVO headImgInfo;
    //公告
    private List<ComponentBaseVO> messages;

    /**
     * Held as a float, so fractional values such as 2.5 are possible.
     */
    public float getColumn() {
        return column;
    }

    public void setColumn(float column) {
        this.column = column;
    }

    public List<ImageInfoVO> getImages() {
        return images;
    }

    public void setImages(List<ImageInfoVO> images) {
        this.images = images;
    }

    public List<GoodsInfoVO> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfoVO> goodsList) {
        this.goodsList = goodsList;
    }

    public TitleInfoVO getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(TitleInfoVO titleInfo) {
        this.titleInfo = titleInfo;
    }

    public LinkMoreVO getLinkMore() {
        return linkMore;
    }

    public void setLinkMore(LinkMoreVO linkMore) {
        this.linkMore = linkMore;
    }

    public HeadImgInfoVO getHeadImgInfo() {
        return headImgInfo;
    }

    public void setHeadImgInfo(HeadImgInfoVO headImgInfo) {
        this.headImgInfo = headImgInfo;
    }

    /**
     * Each notice reuses ComponentBaseVO, so every notice carries its own title, picture, segue
     * and index.
     */
    public List<ComponentBaseVO> getMessages() {
        return messages;
    }

    public void setMessages(List<ComponentBaseVO> messages) {
        this.messages = messages;
    }
}
