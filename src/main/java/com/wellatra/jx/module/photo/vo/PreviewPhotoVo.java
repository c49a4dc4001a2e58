/*
 * Carries the arguments for a photo preview: the image addresses and the index of the image to
 * show, through plain getters and setters.
 */
package com.wellatra.jx.module.photo.vo;

import java.util.List;

/**
 * 图片预览的参数：图片地址和当前位置
 */
public class PreviewPhotoVo {
    private List<String> imageList;
    /**
     * Index into imageList. It stays 0 when never set, and nothing here checks it against the list
     * size.
     */
    private int position;

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
