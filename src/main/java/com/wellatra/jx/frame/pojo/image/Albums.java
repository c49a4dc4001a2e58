/*
 * Groups local images into an album with a name, a count and the ImageInfo list. It implements
 * Serializable instead of extending BaseObj, so Java serialization can pass it along whole.
 */
package com.wellatra.jx.frame.pojo.image;

import java.io.Serializable;
import java.util.List;

/**
 * 本地相册
 */
public class Albums implements Serializable {
    //相册名称
    private String name;
    //图片数
    private int count;
    //图片
    private List<ImageInfo> imageInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * count is set separately from imageInfoList, so nothing here keeps it equal to the list size.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }
}
