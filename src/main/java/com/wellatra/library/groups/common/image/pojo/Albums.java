/*
 * Plain mutable bean; nothing ties count to the list's size, so whoever fills an album must set
 * both.
 */
package com.wellatra.library.groups.common.image.pojo;

import java.util.List;

/**
 * A photo album (a media bucket): its name, image count and images.
 */
public class Albums {
    private String name;
    private int count;
    private List<ImageInfo> imageInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getImageInfoList.
     */
    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }
}
