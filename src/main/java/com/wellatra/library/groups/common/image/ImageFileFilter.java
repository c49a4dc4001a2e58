/*
 * RxJava filter for the compress pipeline that keeps only files that exist. The exception is a
 * single-path job on a device whose manufacturer is "xiaomi", where a zero-length file raises
 * ImageFileSizeEmptyException so the retry logic can run.
 */
package com.wellatra.library.groups.common.image;

import android.os.Build;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.List;

class ImageFileFilter implements Predicate<File> {

    private List<String> imgPathList;

    public ImageFileFilter(List<String> imgPathList) {
        this.imgPathList = imgPathList;
    }

    @Override
    public boolean test(@NonNull File file) throws Exception {
        // File.length() is also 0 for a missing file, so in this case a missing file raises the
        // exception instead of being filtered out.
        if (imgPathList != null && imgPathList.size() == 1 && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && file.length() <= 0) {
            throw new ImageFileSizeEmptyException("MIUI系统bug 图片文件大小为0", file.getAbsolutePath());
        }
       return file.exists();
    }
}
