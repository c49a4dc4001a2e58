/*
 * Holds the fields that page components and their items share: which component they belong to (id,
 * type and name), a title, a picture URL, a height-to-width ratio, a segue route followed on tap,
 * and a position index. ComponentInfoVO extends it with its content, and its messages list reuses
 * this type for each notice.
 */
package com.wellatra.jx.frame.pojo.maps;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 页面组件的公共信息: 所属组件, 图片, 宽高比, 跳转(segue)
 */
public class ComponentBaseVO extends BaseObj {
    //组件id
    private int componentId;
    //组件类型
    private int componentType;
    //组件名称
    private String componentName;
    //标题
    private String title;
    //图片
    private String pictureUrl;
    //高宽比
    private float ratio;
    //跳转路由
    private String segue;
    //在组件中的位置, -1 头部图, -2 底部图
    private int index;

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Height divided by width, so a view's height is its width times ratio; for example, width 300
     * and ratio 0.5 give a height of 150.
     */
    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    /**
     * Besides positions inside the component, this can hold -1 for the head image and -2 for the
     * bottom image, so callers must not use a negative value as a list index.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
