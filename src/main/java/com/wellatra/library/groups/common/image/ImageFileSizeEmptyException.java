/*
 * IOException that records which image path had zero length, so the compress error handler can
 * still return that path.
 */
package com.wellatra.library.groups.common.image;

import java.io.IOException;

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
