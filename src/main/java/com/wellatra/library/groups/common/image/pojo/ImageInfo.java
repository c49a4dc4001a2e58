/*
 * Mutable bean describing one image: its id, name, path, size, bucket, date and orientation, read
 * and written only through plain getters and setters with no checks.
 */
package com.wellatra.library.groups.common.image.pojo;

/**
 * One image of the media store.
 */
public class ImageInfo {
    /**
     * Primitive fields stay 0 and String fields stay null until their setter runs.
     */
    private long id;
    private String name;
    private String path;
    private long size;
    /**
     * The bucket fields tie the image to a media bucket, the unit an Albums object stands for.
     */
    private String bucketId;
    private String bucketName;
    private long date;
    /**
     * Kept as a plain int; no range or unit is enforced here.
     */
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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
