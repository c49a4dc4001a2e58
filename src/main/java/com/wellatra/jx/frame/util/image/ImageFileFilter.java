/*
 * Stream filter for the compress pipeline that drops paths whose file does not exist, with a
 * special failure case for a single zero-length file on a xiaomi device.
 */
package com.wellatra.jx.frame.util.image;

import android.os.Build;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.List;

/**
 * package: com.wellatra.jx.frame.util.image
 * describe: 图片文件 过滤
 */
class ImageFileFilter implements Predicate<File> {

    private List<String> imgPathList;

    public ImageFileFilter(List<String> imgPathList) {
        this.imgPathList = imgPathList;
    }

    @Override
    public boolean test(@NonNull File file) throws Exception {
        // File.length() is also 0 for a missing file, so in this single-path xiaomi case a missing
        // file throws instead of being dropped.
        if (imgPathList != null && imgPathList.size() == 1 && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && file.length() <= 0) {
            throw new ImageFileSizeEmptyException("MIUI系统bug 图片文件大小为0", file.getAbsolutePath());
        }
        return file.exists();
    }
}
