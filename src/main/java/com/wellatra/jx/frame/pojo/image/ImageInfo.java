/*
 * Describes one image from a local album: its id, file name, path, size, the id and name of the
 * bucket it belongs to, the time it was added and its rotation angle. Like Albums, which holds a
 * list of these, it is Serializable.
 */
package com.wellatra.jx.frame.pojo.image;

import java.io.Serializable;

/**
 * 本地相册中的一张图片
 */
public class ImageInfo implements Serializable {
    /**
     * Numeric id of the image; a primitive long, so it reads 0 until set.
     */
    private long id;
    /**
     * File name of the image, kept apart from the full path below.
     */
    private String name;
    //文件路径
    private String path;
    /**
     * Size of the image as a long; this class fixes no unit for it.
     */
    private long size;
    //相册id
    private String bucketId;
    //相册名称
    private String bucketName;
    //添加时间
    private long date;
    //旋转角度
    private int orientation;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Rotation angle as an int; no range check is done, so any value given is kept.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
