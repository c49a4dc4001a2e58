/*
 * IOException that carries the path of a zero-length image, so the error handler in ImageProcess
 * can still return that path to its listener.
 */
package com.wellatra.jx.frame.util.image;

import java.io.IOException;

/**
 * package: com.wellatra.jx.frame.util.image
 * describe: 图片文件大小为0 异常
 */
class ImageFileSizeEmptyException extends IOException {

    private String imgPath;

    public ImageFileSizeEmptyException(String detailMessage, String imgPath) {
        super(detailMessage);
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
